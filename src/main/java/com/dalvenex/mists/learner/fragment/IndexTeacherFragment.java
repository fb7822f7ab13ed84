/*
 * Builds the teacher home screen from the same layout as the learner one, but swaps the top bar:
 * lin_top is hidden, lin_topview is shown, and the search area opens
 * StudentChooseTableListActivity. An HttpTask fetches the index JSON with type=2 in the background
 * and, on the main thread, turns banners, courses and news into typed rows in a list shared with
 * the adapter. Loads start at view creation, on every resume and on each pull-down, and each
 * successful one replaces the whole list. When parsing fails, the error message is also shown in a
 * toast.
 */
package com.dalvenex.mists.learner.fragment;

import android.Manifest;
import android.app.Activity;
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
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.LoginActivity;
import com.dalvenex.mists.learner.activity.NoticesListActivity;
import com.dalvenex.mists.learner.activity.StudentChooseTableListActivity;
import com.dalvenex.mists.learner.activity.SysActivity;
import com.dalvenex.mists.learner.adapter.IndexLearnerListRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.IndexBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.twebview.TWebView;
import com.dalvenex.mists.learner.view.TipsDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */

public class IndexTeacherFragment extends Fragment implements XRecyclerView.LoadingListener{
    
    private TextView rels;
    private RelativeLayout rel_edit;
    private RelativeLayout rel_t;
    private ImageButton img_b;
    private ImageButton img_t;
    /**
     * Handle on the "loginUser" preferences file, reused by onResume to re-read the token.
     */
    private SharedPreferences tSharedPreferences;
    /**
     * An empty string means no login: the notice and camera handlers then open LoginActivity, and
     * the request is still sent with an empty token parameter.
     */
    private String token = "";

    private int counter = 0;
    private ImageView img,img_h;
    /**
     * This instance is the one the adapter holds, so a load changes its contents and never
     * replaces the reference.
     */
    private List<IndexBean> indexBeanList;
    private XRecyclerView recyclerView;
    private IndexLearnerListRecyclerViewAdapter indexListRecyclerViewAdapter;

    private LinearLayout lin_top;
    private LinearLayout lin_topview;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_index, parent, false);

        //首页
        initView(view);

        return view;
    }

    /**
     * Must run before any HttpTask, because it creates the list, adapter and recycler view that
     * onPostExecute updates, and the preferences that onResume reads.
     */
    private void initView(View view) {
        tSharedPreferences=this.getActivity().getSharedPreferences("loginUser", Activity.MODE_PRIVATE);
        token=tSharedPreferences.getString("token","");
        rels = (TextView) view.findViewById(R.id.rels);
        rel_edit = (RelativeLayout) view.findViewById(R.id.rel_edit);
        rel_t = (RelativeLayout) view.findViewById(R.id.rel_t);
        img_b = (ImageButton) view.findViewById(R.id.img_b);
        img_t = (ImageButton) view.findViewById(R.id.img_t);
        lin_top = (LinearLayout) view.findViewById(R.id.lin_top);
        lin_topview = (LinearLayout) view.findViewById(R.id.lin_topview);
        // Hides the default top bar in favour of lin_topview. The notice button, camera button,
        // rel_t and rels also start hidden, and no code here shows them again.
        lin_top.setVisibility(View.GONE);
        lin_topview.setVisibility(View.VISIBLE);
        img_t.setVisibility(View.GONE);
        img_b.setVisibility(View.GONE);
        rel_t.setVisibility(View.GONE);


        rels.setVisibility(View.GONE);

        img_h = (ImageView)view.findViewById(R.id.img_h);
        rel_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StudentChooseTableListActivity.class);
                startActivity(intent);
            }
        });
        img_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The token is checked at click time, so the value refreshed in onResume applies
                // without rebuilding the view.
                if ("".equals(token)){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), NoticesListActivity.class);
                    startActivity(intent);

                }
            }
        });
        img_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("".equals(token)){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else{
                    // Requests CAMERA on click; SysActivity opens only when the subscriber
                    // receives true, and a denial gets a long toast asking for the camera
                    // permission.
                    RxPermissions rxPermission = new RxPermissions(getActivity());
                    rxPermission.request(Manifest.permission.CAMERA)
                            .subscribe(granted -> {
                                Logs.logE("eeeee","request permission result:" + granted);
                                if (granted) {
                                    Intent intent = new Intent(getActivity(), SysActivity.class);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getActivity(),"请打开摄像头权限",Toast.LENGTH_LONG).show();
                                }
                            });

                }
            }
        });

        //初始化列表数据
        indexBeanList = new ArrayList<>();
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        indexListRecyclerViewAdapter = new IndexLearnerListRecyclerViewAdapter(getActivity(), indexBeanList,true);


        recyclerView.setAdapter(indexListRecyclerViewAdapter);
        // A pull-down calls onRefresh; loading more is off, so onLoadMore is left empty.
        recyclerView.setPullRefreshEnabled(true); // 下拉
        recyclerView.setLoadingMoreEnabled(false);   //上啦
        recyclerView.setLoadingListener(this);

        // First load. onResume follows onCreateView and starts another task, so the first showing
        // of the fragment sends two requests.
        new HttpTask().execute();

    }

    @Override
    public void onRefresh() {
        // Each pull-down starts a fresh task; onPostExecute calls refreshComplete to stop the
        // spinner.
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the token so a login or logout done elsewhere affects the next request and the
        // button checks.
        token=tSharedPreferences.getString("token","");
        //请求首页网络数据

        new HttpTask().execute();
    }

    /**
     * The body returned by doInBackground off the main thread is handed to onPostExecute on the
     * main thread, where all view updates happen.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {

            // Same endpoint as the learner screen, with the current token and a fixed type=2.
            return OkHttpClientRequest.get().GetRequest("index?token="+token+"&type=2");
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Logs.logE("result", "result");
                // A malformed body or any missing key throws JSONException, and the catch block
                // stops the refresh and shows a toast while the old rows stay.
                JSONObject jsonObject = new JSONObject(s);

                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");

                // Only "2000" rebuilds the list; other codes just stop the refresh. "code" and
                // "msg" must both exist or the catch block runs.
                if ("2000".equals(code)) {
                    JSONObject dataJSONObject = jsonObject.getJSONObject("data");
                    JSONArray bannerJSONArray = dataJSONObject.getJSONArray("banner");
                    JSONArray curriculumJSONArray = dataJSONObject.getJSONArray("curriculum");

                    // The new rows are gathered here first, so a failure partway through leaves
                    // the displayed list untouched.
                    List<IndexBean> beans = new ArrayList<>();

                    //======轮播图=======
                    List<IndexBean.BannerBean> bannerBeans = new ArrayList<>();
                    // One row carries all banners. The type and the same list are re-set on each
                    // pass, which ends as if set once, and the row is added only when at least one
                    // banner arrived.
                    IndexBean bannerRow = new IndexBean();
                    for (int i=0;i<bannerJSONArray.length();i++){

                        JSONObject jsonObjectBanner = bannerJSONArray.getJSONObject(i);
                        IndexBean.BannerBean bannerBean = new IndexBean.BannerBean();
                        bannerBean.setUrls(jsonObjectBanner.getString("urls"));
                        bannerBean.setImg(jsonObjectBanner.getString("img"));
                        bannerBean.setShareImg(jsonObjectBanner.getString("shareImg"));
                        bannerBean.setShareImportant(jsonObjectBanner.getString("shareImportant"));
                        bannerBean.setShareTitle(jsonObjectBanner.getString("shareTitle"));
                        bannerBean.setType(jsonObjectBanner.getInt("type"));
                        bannerBeans.add(bannerBean);
                        bannerRow.setItemType(0);
                        bannerRow.setBannerBeanList(bannerBeans);

                    }
                    if (bannerJSONArray.length()>0)
                        beans.add(bannerRow);

                    //====标题=====
                    if (curriculumJSONArray.length()>0){
                        IndexBean courseTitleRow = new IndexBean();
                        courseTitleRow.setItemType(1);
                        courseTitleRow.setItemTitle("最新发布的课程");
                        beans.add(courseTitleRow);
                    }

                    //====课件(最新发布在线课程)=====
                    IndexBean courseRow = new IndexBean();
                    List<IndexBean.KeJian> onlencourseList = new ArrayList<>();
                    for (int i=0;i<curriculumJSONArray.length();i++){
                        JSONObject jsonObjectOnlc = curriculumJSONArray.getJSONObject(i);
                        IndexBean.KeJian onLeneCourse = new IndexBean.KeJian();

                        onLeneCourse.setCoursewareId(jsonObjectOnlc.getString("curriculumId"));
                        onLeneCourse.setCoursewarImg(jsonObjectOnlc.getString("img"));
                        onLeneCourse.setCoursewaTtitle(jsonObjectOnlc.getString("curriculumTitle"));
                        onlencourseList.add(onLeneCourse);
                    }
                    courseRow.setItemType(3);
                    courseRow.setKeJianList(onlencourseList);
                    if (onlencourseList.size()>0)
                        beans.add(courseRow);


                    //===新闻资讯=========
                    JSONArray newsJSONArray = dataJSONObject.getJSONArray("news");
                    if (newsJSONArray.length()>0){
                        IndexBean newsTitleRow = new IndexBean();
                        newsTitleRow.setItemType(1);
                        newsTitleRow.setItemTitle("新闻资讯");
                        beans.add(newsTitleRow);
                        for (int i = 0; i < newsJSONArray.length(); i++) {
                            JSONObject jsonObjectNews = newsJSONArray.getJSONObject(i);
                            IndexBean news = new IndexBean();
                            news.setNewsId(jsonObjectNews.getInt("newsId"));
                            news.setNewsTitle(jsonObjectNews.getString("newsTitle"));
                            news.setViewnum(jsonObjectNews.getInt("viewnum"));
                            news.setCreatetime(jsonObjectNews.getString("createtime"));
                            news.setUrls(jsonObjectNews.getString("urls"));
                            news.setNewsImportant(jsonObjectNews.getString("newsImportant"));


                            // With an empty img array the row keeps type 7. imgList holds every
                            // image even when the type stops at 10, so five images give type 10
                            // with five entries.
                            news.setItemType(7);
                            List<String> imgList=new ArrayList<>();
                            JSONArray imgArray = jsonObjectNews.getJSONArray("img");
                            for (int j = 0; j <imgArray.length() ; j++) {
                                imgList.add(imgArray.get(j).toString());
                                // The row type follows the image count: no images keeps 7, one
                                // image gives 8, two give 9, three or more give 10.
                                news.setItemType(Math.min(8+j, 10));
                            }
                            news.setImgList(imgList);


                            beans.add(news);
                        }
                    }


                    // The type 11 closing row is appended on every "2000" response, even when all
                    // three arrays are empty.
                    IndexBean endRow = new IndexBean();
                    endRow.setItemType(11);
                    beans.add(endRow);

                    // Clearing and refilling keeps the adapter's list instance, and
                    // notifyDataSetChanged redraws all rows.
                    indexBeanList.clear();
                    indexBeanList.addAll(beans);

                    recyclerView.refreshComplete();
                    indexListRecyclerViewAdapter.notifyDataSetChanged();
                }
                // Also runs for codes other than "2000", so the spinner stops for any code.
                recyclerView.refreshComplete();

            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
                // onPostExecute can run after the fragment has left its activity; without one
                // there is no window manager or toast context, so it returns after stopping the
                // spinner.
                if (getActivity() == null) {
                    return;
                }
                WindowManager wm = getActivity().getWindowManager();

                // The screen height in pixels sets the toast's offset.
                int height = wm.getDefaultDisplay().getHeight();
                // The toast text is the exception's own message.
                Toast toast = Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
                // Bottom gravity with a y offset of height/5 lifts the toast a fifth of the screen
                // above the bottom edge; on a 1920 px tall display, 1920/5 gives 384 px.
                toast.setGravity(Gravity.BOTTOM,0,height/5);//在某个位置显示
                toast.show();
            }
        }



        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {
        }
    }


    /**
     * Shows a TipsDialog with message str. The left callback opens url in TWebView under the fixed
     * title "参会指南", and the right callback is empty.
     */
    public void goD(String url, String str) {
        TipsDialog tipsDialog=new TipsDialog(this.getActivity(),"提示", R.color.tip_blue,str,
                "确定", R.color.tip_black,
                "稍后填写",R.color.tip_black);
        tipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
            @Override
            public void btnRight() {
            }
            @Override
            public void btnLeft() {
                TWebView.get().isShow(getActivity(), url, "参会指南","","","");

            }
        });
        tipsDialog.show();
    }
}
