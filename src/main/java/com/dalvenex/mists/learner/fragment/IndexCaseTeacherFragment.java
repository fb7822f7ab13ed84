package com.dalvenex.mists.learner.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.SearchCaseTeacherActivity;
import com.dalvenex.mists.learner.adapter.IndexCaseTeacherListRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.IndexBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.twebview.TWebView;
import com.dalvenex.mists.learner.view.TipsDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexCaseTeacherFragment extends Fragment implements XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private IndexCaseTeacherListRecyclerViewAdapter indexListRecyclerViewAdapter;
    private List<IndexBean> indexBeanList;
    /**
     * Query token for every request. It is loaded from the "loginUser" preferences in initView and
     * reloaded in onResume, and it is empty when nothing is stored.
     */
    private String token="";
    private SharedPreferences sharedPreferences;
    private int count=0;
    private LinearLayout lin_top;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_mz_teacher_index,container,false);
        initView(view);
        return view;
    }

    /**
     * Has to run before any HttpTask result or onResume, because it assigns sharedPreferences,
     * recyclerView, the adapter and indexBeanList, which those later steps use.
     */
    private void initView(View view) {
        sharedPreferences= getActivity().getSharedPreferences("loginUser",Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token","");
        lin_top=(LinearLayout)view.findViewById(R.id.lin_top);
        lin_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),SearchCaseTeacherActivity.class);
                startActivity(intent);
            }
        });
        // This exact list object goes to the adapter's constructor, so later loads empty and
        // refill it rather than replacing the field.
        indexBeanList=new ArrayList<>();
        recyclerView=(XRecyclerView)view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        indexListRecyclerViewAdapter=new IndexCaseTeacherListRecyclerViewAdapter(getActivity(),indexBeanList,true);
        recyclerView.setAdapter(indexListRecyclerViewAdapter);
        recyclerView.setPullRefreshEnabled(true);
        // Only pull-down refresh is active, because a single response carries the whole index;
        // onLoadMore is therefore left empty.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        // Initial load. onResume follows onCreateView in the lifecycle, so it sends a second
        // request when the fragment first appears.
        HttpTask task=new HttpTask();
        task.execute();
    }

    @Override
    public void onRefresh() {
        HttpTask task=new HttpTask();
        task.execute();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * An AsyncTask instance runs only once, so every trigger builds a new HttpTask. The network
     * call happens in doInBackground, and parsing plus the UI update happen on the main thread in
     * onPostExecute.
     */
    private class HttpTask extends AsyncTask<String,Integer,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            OkHttpClientRequest request=OkHttpClientRequest.get();
            // The token is appended without encoding. type=4 is the only difference from the
            // learner fragment's request to the same path.
            return request.GetRequest("index?token="+token+"&type=4");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try{
                Logs.logE("result","result");
                // Rows are gathered in the local indexBeans first, so a JSONException from any
                // absent key or mistyped value, including "msg", abandons the rebuild and leaves
                // the list on screen unchanged.
                JSONObject jsonObject1=new JSONObject(s);
                String code=jsonObject1.getString("code");
                String msg=jsonObject1.getString("msg");
                if("2000".equals(code)){
                    JSONObject jsonObject=jsonObject1.getJSONObject("data");
                    JSONArray jsonArray=jsonObject.getJSONArray("banner");
                    JSONArray jsonArray1=jsonObject.getJSONArray("hospitalcase");
                    List<IndexBean> indexBeans=new ArrayList<>();
                    List<IndexBean.BannerBean> bannerBeans=new ArrayList<>();
                    // A single banner row collects all banners. Each pass appends to bannerBeans
                    // and sets itemType 0 again, so two banners yield one row holding two entries.
                    // The row is skipped when no banners arrived.
                    IndexBean indexBean=new IndexBean();
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject2=jsonArray.getJSONObject(i);
                        IndexBean.BannerBean bannerBean=new IndexBean.BannerBean();
                        bannerBean.setUrls(jsonObject2.getString("urls"));
                        bannerBean.setImg(jsonObject2.getString("img"));
                        bannerBean.setShareImg(jsonObject2.getString("shareImg"));
                        bannerBean.setShareImportant(jsonObject2.getString("shareImportant"));
                        bannerBean.setShareTitle(jsonObject2.getString("shareTitle"));
                        bannerBean.setType(jsonObject2.getInt("type"));
                        bannerBeans.add(bannerBean);
                        indexBean.setItemType(0);
                        indexBean.setBannerBeanList(bannerBeans);
                    }
                    if(jsonArray.length()>0)
                        indexBeans.add(indexBean);
                    if (jsonArray1.length()>0){
                        IndexBean indexBean1=new IndexBean();
                        indexBean1.setItemType(1);
                        indexBean1.setItemTitle("最新发布的案例");
                        indexBeans.add(indexBean1);
                    }
                    // All cases go into one itemType 3 row as KeJian items, built from the
                    // hospitalcase fields. It is added after its itemType 1 header only when at
                    // least one case exists.
                    IndexBean indexBeanKJ=new IndexBean();
                    List<IndexBean.KeJian> keJianList=new ArrayList<>();
                    for (int i=0;i<jsonArray1.length();i++){
                        JSONObject jsonObject2=jsonArray1.getJSONObject(i);
                        IndexBean.KeJian keJian=new IndexBean.KeJian();
                        keJian.setCoursewareId(jsonObject2.getString("hospitalcaseId"));
                        keJian.setCoursewarImg(jsonObject2.getString("hospitalCaseImg"));
                        keJian.setCoursewaTtitle(jsonObject2.getString("hospitalCaseTitle"));
                        keJianList.add(keJian);
                    }
                    indexBeanKJ.setItemType(3);
                    indexBeanKJ.setKeJianList(keJianList);
                    if (keJianList.size()>0)
                        indexBeans.add(indexBeanKJ);
                    JSONArray jsonArray2=jsonObject.getJSONArray("news");
                    if(jsonArray2.length()>0){
                        IndexBean indexBeanNews=new IndexBean();
                        indexBeanNews.setItemType(1);
                        indexBeanNews.setItemTitle("新闻资讯");
                        indexBeans.add(indexBeanNews);
                        for (int i=0;i<jsonArray2.length();i++){
                            JSONObject jsonObject2=jsonArray2.getJSONObject(i);
                            IndexBean indexBeanNew=new IndexBean();
                            indexBeanNew.setNewsId(jsonObject2.getInt("newsId"));
                            indexBeanNew.setNewsTitle(jsonObject2.getString("newsTitle"));
                            indexBeanNew.setViewnum(jsonObject2.getInt("viewnum"));
                            indexBeanNew.setCreatetime(jsonObject2.getString("createtime"));
                            indexBeanNew.setUrls(jsonObject2.getString("urls"));
                            indexBeanNew.setNewsImportant(jsonObject2.getString("newsImportant"));
                            // The starting type 7 means the item has no image. Each image then
                            // sets 8 plus its index, so one image ends at 8, two at 9 and three at
                            // 10.
                            indexBeanNew.setItemType(7);
                            List<String> strings=new ArrayList<>();
                            JSONArray jsonArray3=jsonObject2.getJSONArray("img");
                            for(int j=0;j<jsonArray3.length();j++){
                                strings.add(jsonArray3.get(j).toString());
                                indexBeanNew.setItemType(j+8);
                            }
                            indexBeanNew.setImgList(strings);
                            indexBeans.add(indexBeanNew);
                        }
                    }
                    // An itemType 11 row always closes the list after a successful parse. If
                    // banner, case and news arrays are all empty, this row is the only entry.
                    IndexBean indexBeanZW=new IndexBean();
                    indexBeanZW.setItemType(11);
                    indexBeans.add(indexBeanZW);
                    indexBeanList.clear();
                    indexBeanList.addAll(indexBeans);
                    recyclerView.refreshComplete();
                    indexListRecyclerViewAdapter.notifyDataSetChanged();
                }
                // Reached for every code, so the pull indicator stops even when the code is not
                // "2000"; after a successful rebuild refreshComplete has already run once.
                recyclerView.refreshComplete();
            }catch (JSONException e){
                e.printStackTrace();
                recyclerView.refreshComplete();
                // The task can finish after the fragment has left its activity; without this check
                // the Toast code would dereference a null activity.
                if (getActivity() == null) return;
                // Lifts the Toast off the bottom edge by a fifth of the display height. On a
                // 1920-pixel-tall display the offset is 384 pixels.
                int height=getActivity().getWindowManager().getDefaultDisplay().getHeight();
                // Shows the JSONException message itself, so the user sees which key or conversion
                // failed. The list keeps its previous rows.
                Toast toast3 = Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
                toast3.setGravity(Gravity.BOTTOM, 0, height/5);
                toast3.show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        token = sharedPreferences.getString("token","");
        HttpTask task=new HttpTask();
        task.execute();

    }
    /**
     * Builds and shows a TipsDialog with msg. Only the left button's callback acts, opening url in
     * TWebView; the right callback is empty.
     */
    public void goD(final String url, String msg) {
        final TipsDialog tipsDialog=new TipsDialog(getActivity(),"提示",R.color.tip_blue,msg,"确定",R.color.tip_black,"稍后填写",R.color.tip_black);
        tipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
            @Override
            public void btnRight() {

            }

            @Override
            public void btnLeft() {
                TWebView.get().isShow(getActivity(),url,"参会指南","","","");
            }
        });
        tipsDialog.show();
    }
}
