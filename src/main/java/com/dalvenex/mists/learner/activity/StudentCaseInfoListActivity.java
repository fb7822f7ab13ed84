/*
 * Lists the students attached to one case, fetched from the server and shown in a recycler view
 * with filters. onCreate reads the login token from the "loginUser" preferences and the case from
 * the "xCaseLabel" intent extra. It maps the case type to a request type and starts the first
 * load. Search, the two tab rows and the status popup each change the shared filter fields
 * hospitalcaseType, hospitalcaseTitle or examStatus, then start a new HttpTask. HttpTask reads
 * those fields through getData when it runs. Its result replaces the contents of the list the
 * adapter holds. initView must run before setHospitalcaseType is called, because it creates the
 * adapter.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.StudentCaseInfoListRecyclerAdapter;
import com.dalvenex.mists.learner.bean.LabelOrderBean;
import com.dalvenex.mists.learner.bean.StudentDianmingBean;
import com.dalvenex.mists.learner.bean.XCaseLabel;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.view.LabelSmallLearnerStudentInfoPopupWindow;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentCaseInfoListActivity extends BaseActivity {
    private ImageButton btn_back;
    private LinearLayout lin_g;
    private TextView txt_1,txt_2,txt_l,txt_3,txt_4,txt_5;
    private XRecyclerView recyclerView;
    private StudentCaseInfoListRecyclerAdapter adapter;
    /**
     * The adapter keeps this same list object, so each load clears and refills it in place instead
     * of assigning a new list.
     */
    private List<StudentDianmingBean> studyReportBeanList = new ArrayList<StudentDianmingBean>();
    private EditText txt_kechengchoose;
    private LinearLayout lin_1,lin_3;
    private ImageView img_1,img_3;
    private SharedPreferences tSharedPreferences;
    private String token;
    private String commentStatus = "";
    private Intent intent = new Intent();
    /**
     * These are the request filters that getData reads. Empty strings are still sent, as empty
     * query parameters.
     */
    String id = "",hospitalcaseType = "",hospitalcaseTitle = "",examStatus = "";

    XCaseLabel xCaseLabel = new XCaseLabel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_student_case);
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");

        intent = getIntent();
        // If the extra is missing, xCaseLabel is null and the first getter below throws, which the
        // catch turns into finish().
        xCaseLabel = (XCaseLabel) intent.getSerializableExtra("xCaseLabel");

        initView();
        try{
            txt_1.setText(xCaseLabel.getHospitalCaseTitle());
            txt_2.setText(xCaseLabel.getHospitalCaseContent());
            txt_3.setText(xCaseLabel.getHospitalCaseRol());
            id = xCaseLabel.getId();
            hospitalcaseType = xCaseLabel.getHospitalcaseType();
            // Mapping: "0,1" shows lin_g, hides txt_4 and txt_5 and requests type "3". "0" also
            // requests "3". "1" is sent as is. "2" shows txt_4 and hides txt_l. Once "0,1" becomes
            // "3", the later checks no longer match it, and any other value is sent unchanged. A
            // null type throws here and ends the activity.
            if(hospitalcaseType.equals("0,1")){
                lin_g.setVisibility(View.VISIBLE);
                hospitalcaseType = "3";
                txt_4.setVisibility(View.GONE);
                txt_5.setVisibility(View.GONE);
            }
            if(hospitalcaseType.equals("0")){
                hospitalcaseType = "3";
                txt_4.setVisibility(View.GONE);
                txt_5.setVisibility(View.GONE);
            }
            if(hospitalcaseType.equals("1")) hospitalcaseType = "1";
            if(hospitalcaseType.equals("2")) {
                hospitalcaseType = "2";
                txt_4.setVisibility(View.VISIBLE);
                txt_l.setVisibility(View.GONE);
            }

            // Passes the type, case id and title to the adapter before loading, so its rows
            // reflect the current type.
            adapter.setHospitalcaseType(hospitalcaseType,xCaseLabel.getId(),xCaseLabel.getHospitalCaseTitle());
            HttpTask task = new HttpTask();
            task.execute();
        }catch (Exception e){
            // Any exception during setup, such as a missing extra or type, closes the screen
            // rather than showing an empty list.
            finish();
        }


    }

    private void initView() {
        btn_back = (ImageButton)findViewById(R.id.btn_back);
        lin_g = (LinearLayout)findViewById(R.id.lin_g);
        txt_3 = (TextView)findViewById(R.id.txt_3);
        txt_2 = (TextView)findViewById(R.id.txt_2);
        txt_5 = (TextView)findViewById(R.id.txt_5);
        txt_4 = (TextView)findViewById(R.id.txt_4);
        txt_l = (TextView)findViewById(R.id.txt_l);
        txt_1 =(TextView)findViewById(R.id.txt_1);
        lin_1 = (LinearLayout)findViewById(R.id.lin_1);
        lin_3 = (LinearLayout)findViewById(R.id.lin_3);
        img_1 = (ImageView)findViewById(R.id.img_1);
        img_3 = (ImageView)findViewById(R.id.img_3);
        txt_kechengchoose = (EditText)findViewById(R.id.txt_kechengchoose);
        // Only the search action stores the trimmed text as the keyword and reloads; it returns
        // true to consume the event. Other actions return false and pass on.
        txt_kechengchoose.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                //判断是否是“搜索”键
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    //隐藏键盘
                    hideKeyBoard(StudentCaseInfoListActivity.this,txt_kechengchoose);
                    hospitalcaseTitle = txt_kechengchoose.getText().toString().trim();
                    final HttpTask task = new HttpTask();
                    task.execute();
                    flag = true;
                }

                return flag;
            }

        });
        // Tab lin_1 requests type "3" and hides the status controls. examStatus keeps whatever the
        // popup last set and is still sent.
        lin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_1.setVisibility(View.VISIBLE);
                img_3.setVisibility(View.GONE);
                txt_4.setVisibility(View.GONE);
                txt_5.setVisibility(View.GONE);
                hospitalcaseType = "3";
                adapter.setHospitalcaseType(hospitalcaseType,xCaseLabel.getId(),xCaseLabel.getHospitalCaseTitle());
                final HttpTask task = new HttpTask();
                task.execute();
            }
        });
        // Tab lin_3 requests type "1" and shows txt_4 and the txt_5 status picker.
        lin_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_1.setVisibility(View.GONE);
                img_3.setVisibility(View.VISIBLE);
                txt_4.setVisibility(View.VISIBLE);
                txt_5.setVisibility(View.VISIBLE);
                hospitalcaseType = "1";
                adapter.setHospitalcaseType(hospitalcaseType,xCaseLabel.getId(),xCaseLabel.getHospitalCaseTitle());
                final HttpTask task = new HttpTask();
                task.execute();
            }
        });
        txt_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popup options. The first has id "", which sends an empty examStatus (no status
                // chosen). Ids "0", "1" and "2" are pending, partly evaluated and evaluated.
                List<LabelOrderBean> labelOrderBeanList = new ArrayList<>();

                LabelOrderBean labelOrderBean1 = new LabelOrderBean();
                labelOrderBean1.setId("");
                labelOrderBean1.setTitle("评价状态");
                labelOrderBeanList.add(labelOrderBean1);

                LabelOrderBean labelOrderBean2 = new LabelOrderBean();
                labelOrderBean2.setId("0");
                labelOrderBean2.setTitle("待评价");
                labelOrderBeanList.add(labelOrderBean2);

                LabelOrderBean labelOrderBean3 = new LabelOrderBean();
                labelOrderBean3.setId("1");
                labelOrderBean3.setTitle("部分评价");
                labelOrderBeanList.add(labelOrderBean3);

                LabelOrderBean labelOrderBean4= new LabelOrderBean();
                labelOrderBean4.setId("2");
                labelOrderBean4.setTitle("已评价");
                labelOrderBeanList.add(labelOrderBean4);

                LabelSmallLearnerStudentInfoPopupWindow languageMenuWindow = new LabelSmallLearnerStudentInfoPopupWindow(StudentCaseInfoListActivity.this,StudentCaseInfoListActivity.this,labelOrderBeanList);
                languageMenuWindow.showMenuWindow(new LabelSmallLearnerStudentInfoPopupWindow.LabelChooseItemInterface() {
                    @Override
                    public void conchoose(LabelOrderBean labelOrderBean) {
                        examStatus = labelOrderBean.getId();
                        // The label shows the chosen title with "v" appended. The reload uses the
                        // new examStatus.
                        txt_5.setText(labelOrderBean.getTitle()+"v");
                        final HttpTask task = new HttpTask();
                        task.execute();
                    }
                },txt_5);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pull refresh and load more are off, so loads come only from setup and the filter
        // controls. The refreshComplete calls later have no visible refresh to end.
        recyclerView = (XRecyclerView)findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StudentCaseInfoListRecyclerAdapter(this,studyReportBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        adapter.setReOnClickLListener(new StudentCaseInfoListRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int id) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the case object.
        if(xCaseLabel!=null) xCaseLabel=null;
    }

    /**
     * Builds the query suffix, starting with "&", that is appended after the token. Only the
     * keyword is Uri-encoded. For example, id "12", type "3", examStatus "" and keyword "li" give
     * "&hospitalcaseId=12&hospitalcaseType=3&examStatus=&keys=li".
     */
    private String getData(){
        String url = "";
        url += "&hospitalcaseId=" +id +
                "&hospitalcaseType=" + hospitalcaseType +
                "&examStatus=" + examStatus+
                "&keys=" + Uri.encode(hospitalcaseTitle);
        return url;
    }

    /**
     * An AsyncTask instance can execute only once, so each reload creates a new HttpTask.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {

            String result ="";

            // token and getData() are read here on the background thread, so a task uses the
            // filter values current when it runs.
            result = OkHttpClientRequest.get()
                    .GetRequest("xieheHospitalcaseStudentList?token=" +token+getData());


            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {

            try {
                Logs.logE("result", "result");

                // The response must be an object with "code", "msg" and "data". A missing key
                // throws even when code is not "2000". Any code other than "2000" leaves the list
                // unchanged without a message.
                JSONObject jsonData = new JSONObject(result);
                String code = jsonData.getString("code");
                // The value is discarded; the call only requires that "msg" exists.
                jsonData.getString("msg");
                JSONObject obj = jsonData.getJSONObject("data");

                if ("2000".equals(code)){
                    List<StudentDianmingBean> mList = new ArrayList<StudentDianmingBean>();
                    JSONArray jaTemp = obj.getJSONArray("list");

                    // An empty array still reaches the clear below, so the screen empties.
                    if (!(jaTemp.length() > 0)) {
                        //没有数据
                    } else {
                        for (int i = 0; i < jaTemp.length(); i++) {

                            JSONObject jo = jaTemp.getJSONObject(i);
                            StudentDianmingBean student = new StudentDianmingBean();
                            // userId is optional. Every other field is required, and one missing
                            // field throws, aborting the whole update and leaving the previous
                            // rows.
                            if (jo.has("userId")){
                                student.setUserId(jo.getString("userId"));
                            }
                            student.setStudyCode(jo.getString("studyCode"));
                            student.setTrueName(jo.getString("trueName"));
                            student.setExamStatus(jo.getInt("examStatus"));
                            student.setStudyNum(jo.getString("studyNum"));
                            student.setExamNum(jo.getString("examNum"));
                            student.setViewNum(jo.getString("viewNum"));
                            mList.add(student);
                        }
                    }

                    studyReportBeanList.clear();
                    studyReportBeanList.addAll(mList);
                    recyclerView.refreshComplete();
                    adapter.notifyDataSetChanged();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
                // Places the error toast above the bottom at a fifth of the screen height, e.g. a
                // 384 px offset on a 1920 px display.
                int height = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(StudentCaseInfoListActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }
}
