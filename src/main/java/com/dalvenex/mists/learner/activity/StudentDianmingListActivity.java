/*
 * Takes roll call for one record: onCreate reads the stored token and the intent's id, builds the
 * views and runs HttpTask, which loads the students and the record's header fields. Every loaded
 * student starts out with setD(true). The counters txt_y and txt_w are recomputed from isD after
 * each load and after each adapter click. Pressing txt_wancheng turns the current marks into a
 * form body through commitData and sends it with CurriculumRollRunnable. On success the activity
 * closes; on failure it stays open so the marks can be sent again.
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
import com.dalvenex.mists.learner.adapter.StudentdianmingListRecyclerAdapter;
import com.dalvenex.mists.learner.bean.StudentDianmingBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.CurriculumRollRunnable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentDianmingListActivity extends BaseActivity {
    private ImageButton btn_back;
    private XRecyclerView recyclerView;
    private TextView txt_y, txt_w, txt_1, txt_2, txt_3, txt_4, txt_wancheng;
    private StudentdianmingListRecyclerAdapter adapter;
    /**
     * The adapter gets this same list instance in initView, so HttpTask must clear and refill it
     * rather than assign a new list.
     */
    private List<StudentDianmingBean> studyReportBeanList = new ArrayList<>();
    String id = "";


    private SharedPreferences tSharedPreferences;
    private String token;
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_student_dianming);
        tSharedPreferences = getSharedPreferences("loginUser",
                Activity.MODE_PRIVATE);
        // Falls back to an empty string when no token is stored; both the list request and the
        // submit form then carry that empty value.
        token = tSharedPreferences.getString("token","");
        intent = getIntent();
        id = intent.getStringExtra("id");
        initView();
        // initView must run first, because onPostExecute writes into the text views and the
        // adapter that initView creates.
        new HttpTask().execute();
    }


    private void initView() {
        txt_1 = findViewById(R.id.txt_1);
        txt_2 = findViewById(R.id.txt_2);
        txt_3 = findViewById(R.id.txt_3);
        txt_4 = findViewById(R.id.txt_4);
        txt_y = findViewById(R.id.txt_y);
        txt_w = findViewById(R.id.txt_w);
        txt_wancheng = findViewById(R.id.txt_wancheng);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StudentDianmingListActivity.this.finish();
            }
        });
        txt_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The body is built when the button is pressed, so it reflects the marks the rows
                // hold at that moment; before HttpTask finishes the list is empty and data is sent
                // as [].
                CurriculumRollRunnable runnable = new CurriculumRollRunnable(commitData());
                runnable.setListener(new CurriculumRollRunnable.OnListener() {
                    @Override
                    public void success(String msg) {
                        Toast.makeText(StudentDianmingListActivity.this, msg, Toast.LENGTH_SHORT).show();
                        // Closing only on success leaves the marks on screen after a failed
                        // submit, so the user can press again.
                        StudentDianmingListActivity.this.finish();
                    }

                    @Override
                    public void fail(String msg) {
                        Toast.makeText(StudentDianmingListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                runnable.GetRes();
            }
        });
        this.recyclerView = (XRecyclerView) this.findViewById(R.id.recyclerview);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new StudentdianmingListRecyclerAdapter(this, this.studyReportBeanList);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setPullRefreshEnabled(false);
        this.recyclerView.setLoadingMoreEnabled(false);
        this.adapter.setReOnClickLListener(new StudentdianmingListRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position) {
                int presentCount = 0;
                for (int i = 0; i < studyReportBeanList.size(); i++) {
                    if (studyReportBeanList.get(i).isD()) {
                        presentCount++;
                    }
                }
                // Concatenating with an empty string turns the count into text; setText with a
                // bare int would be read as a string resource id.
                txt_y.setText("" + presentCount);
                txt_w.setText("" + (studyReportBeanList.size() - presentCount));
            }
        });


    }

    /**
     * Builds the submit form from token, id and data, where data is a JSON array with one object
     * per row, in list order. Example: rows with ids 11 and 12, only the first marked, give data
     * [{"studentId":"11","rollStatus":"1"},{"studentId":"12","rollStatus":"2"}]. Returns null if
     * building the array throws JSONException.
     */
    private FormBody commitData() {
        FormBody body = null;
        try {
            JSONArray rollArray = new JSONArray();
            for (int i = 0; i < studyReportBeanList.size(); i++) {
                JSONObject jo = new JSONObject();
                // Every unmarked row is sent as 2, so each row appears in the array with one of
                // the two values.
                String rollStatus = "2";
                if (studyReportBeanList.get(i).isD()) {
                    rollStatus = "1";
                }
                jo.put("studentId", studyReportBeanList.get(i).getId());
                jo.put("rollStatus", rollStatus);
                // 把JSONObject加入JSONArray
                rollArray.put(jo);
            }

            // FormBody URL-encodes each value, so the whole JSON array travels as the single form
            // field data.
            body = new FormBody.Builder()
                    .add("token", token)
                    .add("id", id)
                    .add("data", rollArray.toString())
                    .build();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // Same path as on the details screen; for example, token abc and id 7 give
            // xieheApplicationStudentList?token=abc&id=7.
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
                String msg = jsonObj.getString("msg");
                // data is read before code is checked, so a response without data lands in the
                // catch block even when its code is not 2000.
                JSONObject data = jsonObj.getJSONObject("data");
                if ("2000".equals(code)) {
                    StudentDianmingBean studyReportBean;
                    // Rows are parsed into a fresh list first, so a JSONException partway through
                    // leaves the displayed rows untouched.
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
                            // Every student starts marked, so a fresh load shows everyone in txt_y
                            // and 0 in txt_w; the server's rollStatus is stored but does not set
                            // the mark.
                            studyReportBean.setD(true);
                            studyReportBeans.add(studyReportBean);
                        }
                    }

                    txt_4.setText(data.getString("address"));
                    txt_3.setText(data.getString("curriculumTitle"));
                    txt_2.setText(data.getString("times"));
                    txt_1.setText(data.getString("datas"));
                    // Header fields are filled before the rows are swapped in, so a missing header
                    // key aborts the update before the list changes.
                    studyReportBeanList.clear();
                    studyReportBeanList.addAll(studyReportBeans);
                    recyclerView.refreshComplete();
                    adapter.notifyDataSetChanged();
                    int yes = 0;
                    // With 5 rows of which 4 are marked, txt_y shows 4 and txt_w shows 1.
                    for (int i = 0; i < studyReportBeanList.size(); i++) {
                        if (studyReportBeanList.get(i).isD()) {
                            yes++;
                        }
                    }
                    txt_y.setText("" + yes);
                    txt_w.setText("" + (studyReportBeanList.size() - yes));
                } else {
                    // A non-2000 code shows the server's msg briefly and keeps the previous rows
                    // and counts.
                    Toast.makeText(StudentDianmingListActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
                // Places the error toast at the bottom, raised by a fifth of the display height,
                // e.g. 384 px on a screen 1920 px tall.
                int length = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(StudentDianmingListActivity.this,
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

    private String getData() {
        // String concatenation turns a missing intent extra into the literal text null in the
        // query.
        return "&id=" + id;
    }
}
