/*
 * Shows the learner home screen: a pull-to-refresh list built from one index request, plus header
 * buttons for search, feedback, notices and a camera-gated screen. initView reads the saved token
 * and isOpen flag from the loginUser preferences, wires the buttons, gives the adapter the shared
 * indexBeanList and starts HttpTask, and onRefresh and onResume start it again. HttpTask fetches
 * the index JSON off the main thread, then on the main thread turns banners, survey, appointments,
 * courseware and news into typed rows, swaps them into the shared list and notifies the adapter.
 * An empty token means logged out: buttons then open LoginActivity and the survey prompt is
 * skipped.
 */
package com.dalvenex.mists.learner.fragment;

import android.Manifest;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.LoginActivity;
import com.dalvenex.mists.learner.activity.NoticesListActivity;
import com.dalvenex.mists.learner.activity.OpinionActivity;
import com.dalvenex.mists.learner.activity.SearchActivity;
import com.dalvenex.mists.learner.activity.SysActivity;
import com.dalvenex.mists.learner.adapter.IndexListRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.IndexBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.twebview.TWebView;
import com.dalvenex.mists.learner.view.GoCPDialog;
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
public class IndexFragment extends Fragment implements XRecyclerView.LoadingListener {

    private ImageButton  img_b,img_t,img_yijian;
    private ImageView   img_h;
    private ImageView img;
    /**
     * Session token from the loginUser preferences; empty means not logged in. It is read in
     * initView and again in every onResume, so a login made in another screen takes effect when
     * this fragment comes back.
     */
    private String token = "";
    private XRecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter, so it is only cleared and refilled in place,
     * never replaced.
     */
    private List<IndexBean> indexBeanList;
    private IndexListRecyclerViewAdapter indexListRecyclerViewAdapter;
    private SharedPreferences tSharedPreferences;
    private TextView rels;
    /**
     * Counts index responses that asked for a survey while logged in; the prompt dialog appears
     * only while it is still zero, so at most once per fragment instance.
     */
    private int surveyPromptCount = 0;//调查提示弹框
    private RelativeLayout rel_edit;
    /**
     * Cached copy of the stored camera-consent flag; the scan button reads the stored value again
     * on each click.
     */
    private boolean isOpen;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = layoutInflater.inflate(R.layout.fragment_index, viewGroup, false);
        initView(v);
        return v;
    }


    private void initView(View v) {
        // Preferences must be loaded before the click handlers and HttpTask run, because they all
        // read token.
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        isOpen =  tSharedPreferences.getBoolean("isOpen", false);


        rels = (TextView) v.findViewById(R.id.rels);
        rel_edit = (RelativeLayout) v.findViewById(R.id.rel_edit);

        img_b = (ImageButton) v.findViewById(R.id.img_b);
        img_t = (ImageButton) v.findViewById(R.id.img_t);
        img_h = (ImageView) v.findViewById(R.id.img_h);
        img_yijian = (ImageButton) v.findViewById(R.id.img_yijian);


        rel_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

        img_yijian.setVisibility(View.VISIBLE);
        img_yijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // token is read when the button is clicked, not when the listener is made, so it
                // reflects the latest onResume.
                if("".equals(token)){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), OpinionActivity.class);
                    startActivity(intent);
                }
            }
        });


        img_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("".equals(token)){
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
                if("".equals(token)){
                    //没登录  跳转登录界面
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else{

                    // Read from storage again because the permission callback below writes true,
                    // and the cached field would not see that.
                    isOpen =  tSharedPreferences.getBoolean("isOpen", false);
                    // Until the flag is stored, the user first goes through GoCPDialog, and only
                    // its OK button leads to the camera request.
                    if(!isOpen){
                        GoCPDialog goCPDialog = new GoCPDialog(getActivity());
                        goCPDialog.setOnClick(new GoCPDialog.WanShanClick() {
                            @Override
                            public void btnOK() {
                                // The flag is written only when the camera permission is granted,
                                // so a refusal leaves it false and the dialog appears again on the
                                // next click.
                                new RxPermissions(getActivity()).request(Manifest.permission.CAMERA).subscribe(aBoolean -> {
                                    Logs.logE("eeeee","request permission result:" + aBoolean);
                                    if(aBoolean){
                                        SharedPreferences tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = tSharedPreferences.edit();
                                        editor.putBoolean("isOpen", true);
                                        editor.commit();
                                        //请求权限成功
                                        Intent intent = new Intent(getActivity(), SysActivity.class);
                                        startActivity(intent);
                                    }else{
                                        Toast toast = Toast.makeText(getActivity(), "请打开摄像头权限", Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                });

                            }
                        });
                        goCPDialog.show();

                    }else{
                        // Flag already stored: skip the dialog and request the camera permission
                        // directly; the permission may have been revoked since, so it is asked for
                        // every time.
                        new RxPermissions(getActivity()).request(Manifest.permission.CAMERA).subscribe(aBoolean -> {
                            Logs.logE("eeeee","request permission result:" + aBoolean);
                            if(aBoolean){
                                SharedPreferences tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = tSharedPreferences.edit();
                                editor.putBoolean("isOpen", true);
                                editor.commit();
                                //请求权限成功
                                Intent intent = new Intent(getActivity(), SysActivity.class);
                                startActivity(intent);
                            }else{
                                Toast toast = Toast.makeText(getActivity(), "请打开摄像头权限", Toast.LENGTH_LONG);
                                toast.show();
                            }
                        });

                    }

                }
            }
        });

        // The adapter keeps this exact list, so HttpTask must change its contents rather than
        // assign a new one.
        indexBeanList = new ArrayList<IndexBean>();
        recyclerView = (XRecyclerView) v.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        indexListRecyclerViewAdapter = new IndexListRecyclerViewAdapter(getActivity(), indexBeanList);
        recyclerView.setAdapter(indexListRecyclerViewAdapter);

        recyclerView.setPullRefreshEnabled(true);
        // Only pull-to-refresh is used; the index is loaded as one page, so onLoadMore stays
        // empty.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);

        // Together with onResume this starts a request on first display as well, and each request
        // rebuilds the whole list.
        new HttpTask().execute();
    }

    @Override
    public void onRefresh() {
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the token so a login or logout made in another screen changes both the request
        // and the button behaviour.
        token = tSharedPreferences.getString("token", "");
        new HttpTask().execute();
    }


    /*异步加载*/
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread and reads the token field at that moment; the raw response
            // text goes to onPostExecute on the main thread.
            return OkHttpClientRequest.get().GetRequest("index?token=" + token);
        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment may have been detached while the request ran; without a host activity
            // the views and toasts below must not be touched.
            if (getActivity() == null) {
                return;
            }

            try {
                Logs.logE("result", "result");
                // A response that is not a JSON object, or any required key missing below, throws
                // JSONException and jumps to the catch block, leaving the previous list on screen.
                JSONObject jsonObject = new JSONObject(result);
                String resultCode = jsonObject.getString("code");//返回的结果码

                // The value is ignored, but a response without msg still throws and ends in the
                // catch block.
                jsonObject.getString("msg");

                // Rows are rebuilt only when code is the string 2000; any other code leaves the
                // list as it was and only stops the refresh spinner.
                if ("2000".equals(resultCode)) {
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");

                    // Cleared first so a test address from an earlier response does not remain
                    // when this one has no testUrl.
                    LearnerApplication.testUrl = "";
                    //test测试接口相关
                    if(jsonObjectData.has("testUrl")){
                        LearnerApplication.testUrl =jsonObjectData.getString("testUrl");//测试接口
                    }
                    //判断消息中心是否有未读消息
                    if(jsonObjectData.has("existUnread")){
                        if(jsonObjectData.getBoolean("existUnread")){
                            //显示标志
                            img_h.setVisibility(View.VISIBLE);
                        }else{
                            //不显示标志
                            img_h.setVisibility(View.GONE);
                        }
                    }
                    JSONArray jsonArray = jsonObjectData.getJSONArray("banner");
                    JSONArray jsonArrayAppointment = jsonObjectData.getJSONArray("appointment");
                    JSONArray jsonArrayCourseware = jsonObjectData.getJSONArray("courseware");

                    // Rows are collected here and copied into indexBeanList only after every
                    // section parsed, so a parse error never leaves a half-built list.
                    List<IndexBean> indexTemp = new ArrayList<IndexBean>();

                    List<IndexBean.BannerBean> bannerBeanList = new ArrayList<IndexBean.BannerBean>();
                    // One row of type 0 holds all banners as a list; it is added only if at least
                    // one banner exists.
                    IndexBean bannerIndexBean = new IndexBean();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        //广告
                        IndexBean.BannerBean bannerBean = new IndexBean.BannerBean();
                        bannerBean.setUrls(object.getString("urls"));
                        bannerBean.setImg(object.getString("img"));
                        bannerBean.setShareImg(object.getString("shareImg"));
                        bannerBean.setShareImportant(object.getString("shareImportant"));
                        bannerBean.setShareTitle(object.getString("shareTitle"));
                        bannerBean.setType(object.getInt("type"));
                        bannerBeanList.add(bannerBean);
                        bannerIndexBean.setItemType(0);
                        bannerIndexBean.setBannerBeanList(bannerBeanList);

                    }

                    //调研
                    JSONObject surveyObject = jsonObjectData.getJSONObject("survey");
                    // Survey status and address are stored on the banner row, so they reach the
                    // list only when there is at least one banner.
                    bannerIndexBean.setSurveyStatus(surveyObject.getInt("surveyStatus"));
                    bannerIndexBean.setSurveyUrls(surveyObject.getString("urls"));
                    //包含字段surveyType，并且用户已登录
                    if(surveyObject.has("surveyType") && !"".equals(token)){
                        if(surveyObject.getString("surveyType").equals("1")){
                            if(surveyPromptCount==0){
                                goD(surveyObject.getString("urls"), "请您完善调研表，感谢你的参与！");
                            }
                            surveyPromptCount++;
                        }
                        if(surveyObject.getString("surveyType").equals("2")){
                            if(surveyPromptCount==0){
                                goD(surveyObject.getString("urls"), "请您填写调研表，感谢你的参与！");
                            }
                            surveyPromptCount++;
                        }

                    }


                    if(jsonArray.length()>0){
                        indexTemp.add(bannerIndexBean);
                    }

                    // A type 1 heading row is added only when its section has items, so empty
                    // sections show neither heading nor rows.
                    if(jsonArrayAppointment.length() > 0){
                        //title
                        IndexBean appointmentIndexBean = new IndexBean();
                        appointmentIndexBean.setItemType(1);
                        appointmentIndexBean.setItemTitle("我的预约");
                        indexTemp.add(appointmentIndexBean);
                    }

                    // Each appointment becomes its own type 2 row, placed right after its heading.
                    for (int i = 0; i < jsonArrayAppointment.length(); i++) {
                        IndexBean appointmentIndexBean = new IndexBean();
                        JSONObject object = jsonArrayAppointment.getJSONObject(i);
                        appointmentIndexBean.setItemType(2);
                        appointmentIndexBean.setAppointmentTime(object.getString("appointmentTime"));
                        appointmentIndexBean.setAppointmentType(object.getInt("appointmentType"));
                        appointmentIndexBean.setHelpStartTime(object.getString("helpStartTime"));
                        appointmentIndexBean.setTrainItemTitle(object.getString("trainItemTitle"));
                        indexTemp.add(appointmentIndexBean);
                    }

                    //最新课件
                    if(jsonArrayCourseware.length()>0){
                        //title
                        IndexBean coursewareIndexBean = new IndexBean();
                        coursewareIndexBean.setItemType(1);
                        coursewareIndexBean.setItemTitle("最新课件");
                        indexTemp.add(coursewareIndexBean);
                    }

                    // All courseware goes into one type 3 row holding the whole list, unlike
                    // appointments which get one row each.
                    IndexBean kejianIndexBean = new IndexBean();
                    List<IndexBean.KeJian> keJianList = new ArrayList<IndexBean.KeJian>();
                    for (int i = 0; i < jsonArrayCourseware.length(); i++) {
                        JSONObject object = jsonArrayCourseware.getJSONObject(i);
                        IndexBean.KeJian  keJian  = new IndexBean.KeJian();
                        keJian.setCoursewareId(object.getString("coursewareId"));
                        keJian.setCoursewarImg(object.getString("coursewareImg"));
                        keJian.setCoursewaTtitle(object.getString("coursewareTitle"));
                        keJian.setDepartType(object.getInt("departType"));
                        keJianList.add(keJian);
                    }

                    kejianIndexBean.setItemType(3);
                    kejianIndexBean.setKeJianList(keJianList);
                    if(keJianList.size()>0){
                        indexTemp.add(kejianIndexBean);
                    }

                    //新闻动态
                    JSONArray jsonArrayNews = jsonObjectData.getJSONArray("news");
                    if(jsonArrayNews.length()>0){
                        //title
                        IndexBean newsIndexBean = new IndexBean();
                        newsIndexBean.setItemType(1);
                        newsIndexBean.setItemTitle("培训动态");
                        indexTemp.add(newsIndexBean);

                        for (int i = 0; i < jsonArrayNews.length(); i++) {

                            JSONObject object = jsonArrayNews.getJSONObject(i);
                            IndexBean newsIn = new IndexBean();
                            newsIn.setNewsId(object.getInt("newsId"));
                            newsIn.setNewsTitle(object.getString("newsTitle"));
                            newsIn.setViewnum(object.getInt("viewnum"));
                            newsIn.setCreatetime(object.getString("createtime"));
                            newsIn.setUrls(object.getString("urls"));
                            newsIn.setNewsImportant(object.getString("newsImportant"));
                            // Default for a news item with no images; the loop below raises it
                            // according to the image count.
                            newsIn.setItemType(7);
                            List<String> strings = new ArrayList<String>();
                            JSONArray imgArray = object.getJSONArray("img");
                            for (int j = 0; j < imgArray.length(); j++) {
                                strings.add(imgArray.get(j).toString());
                                // The row type ends as 7 plus the image count, capped at 10, because
                                // each image overwrites it: no images gives 7, one gives 8, three or
                                // more gives 10. Type 11 is used for the trailing row below.
                                newsIn.setItemType(Math.min(8+j, 10));
                            }

                            newsIn.setImgList(strings);

                            indexTemp.add(newsIn);
                        }
                    }

                    // A type 11 row always ends the list, so even a response with no sections
                    // yields one row.
                    IndexBean emptyIndexBean = new IndexBean();
                    emptyIndexBean.setItemType(11);
                    indexTemp.add(emptyIndexBean);


                    // Clear and addAll keep the adapter's list reference while swapping in the new
                    // rows.
                    indexBeanList.clear();
                    indexBeanList.addAll(indexTemp);
                    recyclerView.refreshComplete();
                    indexListRecyclerViewAdapter.notifyDataSetChanged();

                }
                // Also stops the spinner when code is not 2000, so pull-to-refresh never stays
                // stuck.
                recyclerView.refreshComplete();

            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
                // Checked again before reading the window size and showing the toast, which both
                // need the host activity.
                if (getActivity() == null) {
                    return;
                }
                // The toast sits a fifth of the screen height above the bottom; on a
                // 1920-pixel-high display that is 1920 / 5 = 384 pixels.
                int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }

        }

        @Override
        protected void onCancelled() {

        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {

        }
    }

    // 问卷提示 弹框
    public void goD(final String url, String message) {
        // Shows the survey prompt with the given message; the survey address is captured for the
        // left button.
        TipsDialog tipsDialog = new TipsDialog(getActivity(), "提示", R.color.tip_blue, message, "确定", R.color.tip_black,"稍后填写",R.color.tip_black);
        tipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
            @Override
            public void btnLeft() {
                //跳转到详情页
                TWebView.get().isShow(getActivity(), url, "参会指南", "", "", "");
            }

            @Override
            public void btnRight() {

            }
        });
        tipsDialog.show();
    }

}
