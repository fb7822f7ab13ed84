/*
 * Shows a read-only student list for the record in the "id" extra. It is fetched once from
 * onCreate, with only that id as a parameter and no token or filters. onPostExecute parses each
 * row into a StudentDianmingBean marked with setD(true), fills four header text views, then
 * replaces the list shared with the adapter. Response handling follows the same code "2000" check
 * and the same toast on JSONException.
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
import com.dalvenex.mists.learner.adapter.StudentTypeListRecyclerAdapter;
import com.dalvenex.mists.learner.bean.StudentDianmingBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//学生列表
public class StudentTypeListActivity extends BaseActivity {
    private Intent intent = new Intent();

    private ImageButton btn_back;

    private StudentTypeListRecyclerAdapter adapter;
    private XRecyclerView recyclerView;//列表对象
    private SharedPreferences tSharedPreferences;//Preferences

    private String token;
    /**
     * The same object is passed to the adapter, and onPostExecute changes it in place.
     */
    private List<StudentDianmingBean> studyReportBeanList = new ArrayList<>();
    /**
     * Starts at 1 and is not changed in this class, so each successful response clears the list
     * before adding rows.
     */
    private int page = 1;

    private TextView txt_4,txt_3,txt_2,txt_1;

    /**
     * Taken from the "id" extra; a missing extra becomes the text "null" in the request URL.
     */
    String id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_student_type);
        tSharedPreferences = getSharedPreferences("loginUser",Activity.MODE_PRIVATE);
        token = tSharedPreferences.getString("token","");

        intent = getIntent();
        id = intent.getStringExtra("id");

        // Runs before the task starts, because onPostExecute writes to the header views and the
        // recycler view created here.
        initView();
        new HttpTask().execute();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_4 = (TextView) findViewById(R.id.txt_4);
        txt_3 = (TextView) findViewById(R.id.txt_3);
        txt_2 = (TextView) findViewById(R.id.txt_2);
        txt_1 = (TextView) findViewById(R.id.txt_1);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Refresh and load-more are disabled, so the list is loaded only once, from onCreate.
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        //设置RecyclerView 布局
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StudentTypeListRecyclerAdapter(this, studyReportBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);


    }
    /**
     * Formats paging parameters; for example, ("2", "20") gives "&page=2&limit=20".
     */
    private String getData(String page,String limit){
        return "&page="+page+"&limit="+limit;
    }
    //任务类- 异步操作
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() { }

        /**
         *
         * @param params   doInBackground的入参数。
         * @return        doInBackground的返回值。
         */
        @Override
        protected String doInBackground(String... params) {
            // Only the id is sent; for example, id "12" requests
            // "xieheApplicationStudentList?id=12".
            return OkHttpClientRequest.get().GetRequest("xieheApplicationStudentList?id="+id);
        }

        @Override
        protected void onPostExecute(String result){
            /**
             *  作完 UI更新需要在这里进行
             */
            try {
                Logs.logE("result","result");
                JSONObject resultObject = new JSONObject(result);
                String code = resultObject.getString("code");
                resultObject.getString("msg");
                // Read before the code check, so a response without "data" throws even when the
                // code is not "2000".
                JSONObject dataObject = resultObject.getJSONObject("data");
                if("2000".equals(code)) {

                    List<StudentDianmingBean> students = new ArrayList<>();
                    JSONArray jsonArray = dataObject.getJSONArray("list");
                    if(jsonArray.length() > 0) {
                        // Every key read here is required; a missing one throws before the shared
                        // list is touched, so it keeps its old rows.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject studentObject = jsonArray.getJSONObject(i);

                            StudentDianmingBean studentBean = new StudentDianmingBean();
                            studentBean.setId(studentObject.getString("id"));
                            studentBean.setStudyCode(studentObject.getString("studyCode"));
                            studentBean.setTrueName(studentObject.getString("trueName"));
                            studentBean.setUserPhone(studentObject.getString("userPhone"));
                            studentBean.setRollStatus(studentObject.getString("rollStatus"));
                            studentBean.setVideoStatus(studentObject.getString("videoStatus"));
                            studentBean.setCommentStatus(studentObject.getString("commentStatus"));
                            // Every bean in this list is marked with setD(true).
                            studentBean.setD(true);
                            students.add(studentBean);
                        }
                    }
                    // The header is filled before the list, so a missing header key stops the
                    // update with the list unchanged.
                    txt_4.setText(dataObject.getString("address"));
                    txt_3.setText(dataObject.getString("curriculumTitle"));
                    txt_2.setText(dataObject.getString("times"));
                    txt_1.setText(dataObject.getString("datas"));
                    // With page fixed at 1, this always clears, so each response replaces the rows
                    // rather than appending to them.
                    if (StudentTypeListActivity.this.page == 1) {
                        studyReportBeanList.clear();
                    }

                    studyReportBeanList.addAll(students);
                    recyclerView.refreshComplete();
                    adapter.notifyDataSetChanged();
                }



            } catch (JSONException e) {
                // Same bottom toast as the roster screen, raised by one fifth of the display
                // height.
                e.printStackTrace();
                recyclerView.refreshComplete();
                // 显示Toast
                int height = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(StudentTypeListActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, height/5);

                toast.show();

            }
        }

        /**
         *
         * @param values   doInBackground中执行publishProgress的入参。
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {
        }
    }
}
