/*
 * Shows a teacher one student's reports for a single case, filtered by how each report was
 * submitted. The case id, the student's userId and name, the case type, the title and an int "p"
 * that picks the starting filter all arrive as intent extras. txt_3 shows the current filter and,
 * when tapped, opens a popup with three options. Choosing an option stores its id in
 * hospitalCaseSubmitType and starts a new HttpTask. Every successful response replaces the list
 * contents (clear, then addAll), so switching filters never stacks old rows under new ones. A JSON
 * failure ends the loading state and shows a toast.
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
import com.dalvenex.mists.learner.adapter.TrainListTeacherRecyclerAdapter;
import com.dalvenex.mists.learner.bean.LabelOrderBean;
import com.dalvenex.mists.learner.bean.TrainListBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.view.LabelSmallLearnerStudentInfoPopupWindow;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainListTeacherActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    private TextView text_title,txt_0,txt_1,txt_2,txt_3;
    private ImageButton btn_back;
    private LinearLayout linnodata;
    private SharedPreferences tSharedPreferences;
    private String token;
    private XRecyclerView recyclerView;
    private TrainListTeacherRecyclerAdapter adapter;
    private List<TrainListBean> studyReportBeanList = new ArrayList<>();
    private Intent intent = new Intent();
    private String id = "";
    private String hospitalCaseType = "";
    private String trueName = "";
    private String title = "";
    private String userId = "";

    /**
     * Filter sent with each request: "0" for training plus exam, "1" for training, "2" for exam,
     * the same ids the popup options carry.
     */
    private String hospitalCaseSubmitType = "0";
    /**
     * Starting filter from the "p" extra, numbered differently from the submit type.
     */
    private int submitMode = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_trainlist_teacher);
        //获取SharedPreferences对象
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token","");
        intent = getIntent();
        id = intent.getStringExtra("id");
        userId = intent.getStringExtra("userId");
        trueName = intent.getStringExtra("trueName");
        hospitalCaseType = intent.getStringExtra("hospitalCaseType");
        // Defaults to 0 when the caller sends no "p", which selects the training filter below.
        submitMode = intent.getIntExtra("p",0);
        title = intent.getStringExtra("title");
        initView();
        // These checks must run after initView, because txt_3 is only assigned there. Mapping: p 0
        // gives "1", p 1 gives "2" and p 2 gives "0". Any other p keeps the default "0" while
        // txt_3 keeps the layout's text.
        if(submitMode==0){
            hospitalCaseSubmitType = "1";
            txt_3.setText("提交为训练");
        }
        if(submitMode==1){
            hospitalCaseSubmitType = "2";
            txt_3.setText("提交为考核");
        }
        if(submitMode==2){
            hospitalCaseSubmitType = "0";
            txt_3.setText("训练+考核");
        }

        HttpTask task = new HttpTask();
        task.execute();
    }

    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        linnodata = (LinearLayout) findViewById(R.id.linnodata);
        text_title = (TextView) findViewById(R.id.text_title);
        txt_0 = (TextView) findViewById(R.id.txt_0);
        txt_3 = (TextView) findViewById(R.id.txt_3);
        txt_1 = (TextView) findViewById(R.id.txt_1);
        txt_2 = (TextView) findViewById(R.id.txt_2);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Exam cases hide both the filter control and the count line; onPostExecute still writes
        // txt_2, but the text stays hidden.
        if("2".equals(hospitalCaseType)) {
            text_title.setText("考核记录");
            txt_3.setVisibility(View.GONE);
            txt_2.setVisibility(View.GONE);
        }
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        txt_1.setText("学员名称："+trueName);
        txt_0.setText("案例名称："+title);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TrainListTeacherRecyclerAdapter(this, studyReportBeanList,hospitalCaseType);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        // Builds the option list on every tap; each option's id is exactly the submit type the
        // server query receives.
        txt_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<LabelOrderBean> listorder = new ArrayList<LabelOrderBean>();
                LabelOrderBean labelOrderBean1 = new LabelOrderBean();
                labelOrderBean1.setId("0");
                labelOrderBean1.setTitle("训练+考核");
                listorder.add(labelOrderBean1);
                LabelOrderBean labelOrderBean2 = new LabelOrderBean();
                labelOrderBean2.setId("1");
                labelOrderBean2.setTitle("提交为训练");
                listorder.add(labelOrderBean2);
                LabelOrderBean labelOrderBean3 = new LabelOrderBean();
                labelOrderBean3.setId("2");
                labelOrderBean3.setTitle("提交为考核");
                listorder.add(labelOrderBean3);
                LabelSmallLearnerStudentInfoPopupWindow labelSmallLearnerStudentInfoPopupWindow = new LabelSmallLearnerStudentInfoPopupWindow(TrainListTeacherActivity.this, TrainListTeacherActivity.this,listorder);
                labelSmallLearnerStudentInfoPopupWindow.showMenuWindow(new LabelSmallLearnerStudentInfoPopupWindow.LabelChooseItemInterface() {
                    @Override
                    public void conchoose(LabelOrderBean item) {
                        // The chosen id goes into the query unchanged, and a new task reloads the
                        // list with it.
                        hospitalCaseSubmitType = item.getId();
                        txt_3.setText(item.getTitle());
                        HttpTask task = new HttpTask();
                        task.execute();
                    }
                }, txt_3);
            }
        });
    }

    @Override
    public void onRefresh() {
        // An AsyncTask instance can execute only once, so each callback creates a new task.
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
            // Differs from the learner's list query by adding type=1, the student's userId and the
            // current submit-type filter; the values are concatenated as they are.
            String url = "hospitalCaseStudyReportList?token="+ token+"&type=1&hospitalCaseId="+id+"&hospitalCaseType="+hospitalCaseType
                    +"&userId="+userId+"&hospitalCaseSubmitType="+hospitalCaseSubmitType;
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
                // All three top-level keys are read before the code check, so a response without a
                // "data" object is reported through the catch block.
                JSONObject obj = new JSONObject(result);
                String code = obj.getString("code");
                String msg = obj.getString("msg");
                JSONObject data = obj.getJSONObject("data");
                // Only code "2000" changes the screen; other codes leave the previous rows and
                // counts in place with no message.
                if("2000".equals(code)){
                    if("2".equals(hospitalCaseType)){
                        txt_2.setText("考核："+data.getString("examNum")+"次");
                    }else{
                        // Non-exam cases show two lines, the study count and studyExamNum, e.g.
                        // "3" and "1" become two lines with 3 and 1.
                        txt_2.setText("训练："+data.getString("studyNum")+"次\n考核："+data.getString("studyExamNum")+"次");
                    }
                    List<TrainListBean> dataList = new ArrayList<TrainListBean>();
                    JSONArray dataArray = data.getJSONArray("list");
                    if(dataArray.length()>0){
                        for(int i=0;i<dataArray.length();i++){
                            JSONObject reportObject = dataArray.getJSONObject(i);
                            TrainListBean dataBean = new TrainListBean();
                            dataBean.setUserCaseReportId(reportObject.getString("userCaseReportId"));
                            dataBean.setHospitalCaseSubmitType(reportObject.getString("hospitalCaseSubmitType"));
                            dataBean.setSubmitTime(reportObject.getString("submitTime"));
                            dataBean.setCommentStatus(reportObject.getInt("commentStatus"));
                            // examStatus is required here in addition to the fields the learner
                            // list reads, so a report without it aborts the whole response.
                            dataBean.setExamStatus(reportObject.getInt("examStatus"));
                            // The student name comes from the intent, not the response, so every
                            // row carries the same name.
                            dataBean.setName(trueName);
                            dataBean.setUserCaseReportTitle(reportObject.getString("userCaseReportTitle"));
                            if(reportObject.has("score")) {
                                dataBean.setScore(reportObject.getString("score"));
                            }
                            dataList.add(dataBean);
                        }
                    }
                    // Visibility follows this response alone, so choosing a filter with no matches
                    // switches to the no-data panel.
                    if(dataList.size()>0){
                        recyclerView.setVisibility(View.VISIBLE);
                        linnodata.setVisibility(View.GONE);
                    }else{
                        recyclerView.setVisibility(View.GONE);
                        linnodata.setVisibility(View.VISIBLE);
                    }
                    //将新数据添加到调用该方法的动态数组中
                    studyReportBeanList.clear();
                    // The earlier clear matters because several tasks fill this list: without it,
                    // each filter change or callback would append its rows after the previous
                    // ones.
                    studyReportBeanList.addAll(dataList);
                    //刷新完成 也将上拉加载更多
                    recyclerView.refreshComplete();
                    //重新调用recyclerAdapter将新数据显示
                    adapter.notifyDataSetChanged();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Ends the loading state on a parse failure as well as on success.
                recyclerView.refreshComplete();
                int height = TrainListTeacherActivity.this.getWindowManager().getDefaultDisplay().getHeight();
                // 结果显示
                Toast toast = Toast.makeText(TrainListTeacherActivity.this, e.getMessage()
                        , Toast.LENGTH_LONG);
                // Places the toast one fifth of the screen height above the bottom edge, e.g. 384
                // px on a 1920 px tall display.
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }
}
