/*
 * Shows one learner's training and exam report history for a single case. The case id, case type
 * and title arrive as intent extras, and the login token comes from the "loginUser" preferences.
 * An AsyncTask fetches the report list on a background thread and parses it on the UI thread.
 * onCreate must run initView before starting the task, because onPostExecute writes to the views
 * and the adapter that initView creates. Parsed rows are appended to studyReportBeanList, the list
 * the adapter was built with, and notifyDataSetChanged then shows them.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.TrainListRecyclerAdapter;
import com.dalvenex.mists.learner.bean.TrainListBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    private TextView text_title;
    private ImageButton btn_back;
    private LinearLayout linnodata;
    private SharedPreferences tSharedPreferences;
    private String token;
    private XRecyclerView recyclerView;
    private TextView txt_1,txt_2;
    private TrainListRecyclerAdapter adapter;
    /**
     * Rows shown by the adapter; onPostExecute appends each successful response here and then
     * notifies the adapter built around it in initView.
     */
    private List<TrainListBean> studyReportBeanList = new ArrayList<>();
    private Intent intent = new Intent();
    private String id = "";
    private String hospitalCaseType = "";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_trainlist);
        //获取SharedPreferences对象
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        // Falls back to an empty string when no token was saved, and the request is still sent
        // with that empty token.
        token = tSharedPreferences.getString("token","");
        intent = getIntent();
        id = intent.getStringExtra("id");
        hospitalCaseType = intent.getStringExtra("hospitalCaseType");
        title = intent.getStringExtra("title");
        initView();
        HttpTask task = new HttpTask();
        task.execute();
    }
    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        linnodata = (LinearLayout) findViewById(R.id.linnodata);
        text_title = (TextView) findViewById(R.id.text_title);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Case type "2" switches the header to the exam-record title; any other type keeps
        // whatever title the layout sets.
        if("2".equals(hospitalCaseType)) {
            text_title.setText("考核记录");
        }
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        txt_1 = (TextView) findViewById(R.id.txt_1);
        txt_2 = (TextView) findViewById(R.id.txt_2);
        txt_1.setText("案例名称："+title);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TrainListRecyclerAdapter(this, studyReportBeanList,hospitalCaseType);
        recyclerView.setAdapter(adapter);
        // With pull-to-refresh and load-more both disabled, the task started in onCreate is the
        // normal fetch; the listener methods below still start a task whenever the view calls
        // them.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void onRefresh() {
        // An AsyncTask instance can execute only once, so each call builds a new task.
        HttpTask task = new HttpTask();
        task.execute();

    }

    @Override
    public void onLoadMore() {
        HttpTask task = new HttpTask();
        task.execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // Relative request path; the token and the intent extras are concatenated into the
            // query exactly as they are.
            String url = "hospitalCaseStudyReportList?token="+ token+"&hospitalCaseId="+id+"&hospitalCaseType="+hospitalCaseType;
            String response = null;
            response = OkHttpClientRequest.get().GetRequest(url);
            return response;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                // "code", "msg" and "data" are all read before the code check, so a response
                // missing any of them goes to the catch block even if its code is not "2000".
                JSONObject obj = new JSONObject(result);
                String code = obj.getString("code");
                String msg = obj.getString("msg");
                JSONObject data = obj.getJSONObject("data");
                // Only code "2000" updates the screen; any other code leaves the views and the
                // list unchanged and shows no message.
                if("2000".equals(code)){
                    // Case type "2" shows only the exam count; other types show both counts, e.g.
                    // studyNum 3 and examNum 1 put 3 and 1 into the summary line.
                    if("2".equals(hospitalCaseType)){
                        txt_2.setText("考核："+data.getString("examNum")+"次");
                    }else{
                        txt_2.setText("训练："+data.getString("studyNum")+"次  考核"+data.getString("examNum")+"次");
                    }
                    List<TrainListBean> dataList = new ArrayList<TrainListBean>();
                    JSONArray dataArray = data.getJSONArray("list");
                    // Every field except score is required; a missing one throws partway through
                    // the loop, and because rows are only added to the shared list after the loop,
                    // none of this response is shown.
                    if(dataArray.length()>0){
                        for(int i=0;i<dataArray.length();i++){
                            JSONObject reportObject = dataArray.getJSONObject(i);
                            TrainListBean dataBean = new TrainListBean();
                            dataBean.setUserCaseReportId(reportObject.getString("userCaseReportId"));
                            dataBean.setHospitalCaseSubmitType(reportObject.getString("hospitalCaseSubmitType"));
                            dataBean.setSubmitTime(reportObject.getString("submitTime"));
                            dataBean.setCommentStatus(reportObject.getInt("commentStatus"));
                            dataBean.setUserCaseReportTitle(reportObject.getString("userCaseReportTitle"));
                            // Score is optional; when the key is absent the bean keeps its own
                            // default.
                            if(reportObject.has("score")) {
                                dataBean.setScore(reportObject.getString("score"));
                            }
                            dataList.add(dataBean);
                        }
                    }
                    // Visibility depends only on this response's rows: an empty list hides the
                    // recycler view and shows the no-data panel.
                    if(dataList.size()>0){
                        recyclerView.setVisibility(View.VISIBLE);
                        linnodata.setVisibility(View.GONE);
                    }else{
                        recyclerView.setVisibility(View.GONE);
                        linnodata.setVisibility(View.VISIBLE);
                    }
                    //将新数据添加到调用该方法的动态数组中
                    studyReportBeanList.addAll(dataList);
                    //刷新完成 也将上拉加载更多
                    recyclerView.refreshComplete();
                    //重新调用recyclerAdapter将新数据显示
                    adapter.notifyDataSetChanged();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Ends the loading state on failure as well, so the list view does not stay stuck
                // waiting.
                recyclerView.refreshComplete();
                int height = TrainListActivity.this.getWindowManager().getDefaultDisplay().getHeight();
                // 结果显示
                Toast toast = Toast.makeText(TrainListActivity.this, e.getMessage()
                        , Toast.LENGTH_LONG);
                // Lifts the toast a fifth of the screen height above the bottom; a 1920 px tall
                // display gives a 384 px offset.
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }
}
