/*
 * Shows one roll-call record: onCreate reads the stored login token and the intent's id, builds
 * the views, then runs HttpTask, which fetches that record's students and fills both the list and
 * the header text fields. The activity's bean list is shared with the adapter, so HttpTask refills
 * it in place and then notifies the adapter. Tapping a student opens a PopSelectKeListView seeded
 * with that student's rollStatus. Choosing a status sends it through
 * EditXieheApplicationStudentRunnable, and on success HttpTask runs again so the rows and the
 * present count match the server.
 */
package com.dalvenex.mists.learner.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.StudentdianmingdetailsListRecyclerAdapter;
import com.dalvenex.mists.learner.bean.StudentDianmingBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.EditXieheApplicationStudentRunnable;
import com.dalvenex.mists.learner.view.PopSelectKeListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentDianmingDetailsListActivity extends BaseActivity {
    private ImageButton btn_back;
    private XRecyclerView recyclerView;
    private TextView txt_y, txt_1, txt_2, txt_3, txt_4, txt_5, txt_6;
    private StudentdianmingdetailsListRecyclerAdapter adapter;
    /**
     * The adapter gets this same list instance in initView, so it must be cleared and refilled,
     * never reassigned, or the adapter keeps showing the old rows.
     */
    private List<StudentDianmingBean> studyReportBeanList = new ArrayList<>();
    /**
     * Record id from the launching intent; getData appends it to the request as the id query
     * parameter.
     */
    String id = "";


    private SharedPreferences tSharedPreferences;
    private String token;
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_student_dianming_details);
        tSharedPreferences = getSharedPreferences("loginUser",
                Activity.MODE_PRIVATE);
        // Falls back to an empty string when nothing is stored under token, so the request still
        // goes out, with an empty token value.
        token = tSharedPreferences.getString("token","");
        intent = getIntent();
        id = intent.getStringExtra("id");
        // initView must run before HttpTask, because onPostExecute writes into the text views and
        // the adapter that initView creates.
        initView();
        new HttpTask().execute();
    }


    private void initView() {
        txt_1 = findViewById(R.id.txt_1);
        txt_2 = findViewById(R.id.txt_2);
        txt_3 = findViewById(R.id.txt_3);
        txt_4 = findViewById(R.id.txt_4);
        txt_5 = findViewById(R.id.txt_5);
        txt_6 = findViewById(R.id.txt_6);
        txt_y = findViewById(R.id.txt_y);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StudentDianmingDetailsListActivity.this.finish();
            }
        });
        this.recyclerView = (XRecyclerView) this.findViewById(R.id.recyclerview);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new StudentdianmingdetailsListRecyclerAdapter(this, this.studyReportBeanList);
        this.recyclerView.setAdapter(this.adapter);
        // Pull-to-refresh and load-more are both off, so the list reloads only through HttpTask;
        // the refreshComplete calls below just reset the widget's state.
        this.recyclerView.setPullRefreshEnabled(false);
        this.recyclerView.setLoadingMoreEnabled(false);
        this.adapter.setReOnClickLListener(new StudentdianmingdetailsListRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int index) {
                // The tapped row's current status and its index are both handed to the popup.
                String state=studyReportBeanList.get(index).getRollStatus();
                PopSelectKeListView popwindow = new PopSelectKeListView(StudentDianmingDetailsListActivity.this, StudentDianmingDetailsListActivity.this,state,index);
                popwindow.showMenuWindow(new PopSelectKeListView.PopwindowInterface() {
                    @Override
                    public void conchoose(int position,String rollStatus) {
                        // The row is looked up by the position the popup reports, not by the
                        // tapped index; the third argument is passed empty.
                        EditXieheApplicationStudentRunnable runnable = new EditXieheApplicationStudentRunnable(token, studyReportBeanList.get(position).getId(), "", rollStatus);
                        runnable.setListener(new EditXieheApplicationStudentRunnable.OnListener() {
                            @Override
                            public void success(String msg) {
                                Toast.makeText(StudentDianmingDetailsListActivity.this, msg, Toast.LENGTH_SHORT).show();
                                // Reloads the whole list instead of patching one row, so the
                                // present count in the header is recomputed too.
                                new HttpTask().execute();
                            }

                            @Override
                            public void fail(String msg) {
                                Toast.makeText(StudentDianmingDetailsListActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                        runnable.GetRes();
                    }
                });
            }
        });


    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // The path carries the token and, through getData, the record id; for example, token
            // abc and id 7 give xieheApplicationStudentList?token=abc&id=7.
            String url = "xieheApplicationStudentList?token=" + token + getData();
            return OkHttpClientRequest.get().GetRequest(url);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            //在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用
            try {
                Logs.logE("result", "result");
                JSONObject jsonObj = new JSONObject(result);
                String code = jsonObj.getString("code");
                jsonObj.getString("msg");
                // data is read before code is checked, so a response without data goes to the
                // catch block whatever its code; any code other than 2000 otherwise leaves the
                // screen as it was.
                JSONObject data = jsonObj.getJSONObject("data");
                if ("2000".equals(code)) {
                    StudentDianmingBean studyReportBean;
                    // Rows are parsed into a fresh list first, so a JSONException partway through
                    // leaves the displayed list untouched.
                    List<StudentDianmingBean> studyReportBeans = new ArrayList<>();
                    JSONArray array = data.getJSONArray("list");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            studyReportBean = new StudentDianmingBean();
                            studyReportBean.setId(jsonObject.getString("id"));
                            studyReportBean.setStudyCode(jsonObject.getString("studyCode"));
                            studyReportBean.setTrueName(jsonObject.getString("trueName"));
                            studyReportBean.setUserPhone(jsonObject.getString("userPhone"));
                            studyReportBean.setRollStatus(jsonObject.getString("rollStatus"));
                            studyReportBean.setVideoStatus(jsonObject.getString("videoStatus"));
                            studyReportBean.setCommentStatus(jsonObject.getString("commentStatus"));
                            studyReportBeans.add(studyReportBean);
                        }
                    }
                    studyReportBeanList.clear();
                    studyReportBeanList.addAll(studyReportBeans);
                    recyclerView.refreshComplete();
                    adapter.notifyDataSetChanged();
                    int presentCount=0;
                    // Counts rows whose rollStatus is exactly 1; with statuses 1, 2, 1 the header
                    // shows (2/3).
                    for(int i=0;i<studyReportBeanList.size();i++){
                        if(studyReportBeanList.get(i).getRollStatus().equals("1")){
                            presentCount++;
                        }
                    }
                    txt_y.setText("到课情况("+presentCount+"/"+studyReportBeanList.size()+")");
                    txt_4.setText(data.getString("address"));
                    txt_3.setText(data.getString("curriculumTitle"));
                    txt_2.setText(data.getString("times"));
                    txt_1.setText(data.getString("datas"));
                    txt_5.setText(data.getString("teacherName"));
                    txt_6.setText(data.getString("rollTimes"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
                // Places the error toast at the bottom, raised by a fifth of the display height,
                // e.g. 384 px on a screen 1920 px tall.
                int length = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(StudentDianmingDetailsListActivity.this,
                        e.getMessage(),
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, length / 5);
                toast.show();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * String concatenation turns a missing intent extra into the literal text null in the query.
     */
    private String getData() {
        return "&id=" + id;
    }
}
