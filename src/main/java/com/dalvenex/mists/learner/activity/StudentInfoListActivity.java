/*
 * Shows the student roster for the record whose id arrives in the "id" extra, loaded from
 * xieheApplicationStudentList with the saved login token and three filter values. A fresh HttpTask
 * starts on every onResume, on every filter choice and after a row action succeeds. Each task
 * fetches off the UI thread, then onPostExecute parses the JSON into StudentDianmingBean rows,
 * refills the list shared with the adapter, and fills four header text views. When isK is set and
 * both anonymous values are 1, names are masked, study codes are blanked, txt_x is hidden and the
 * adapter is switched with setIsM(true).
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
import com.dalvenex.mists.learner.adapter.StudentInfoListRecyclerAdapter;
import com.dalvenex.mists.learner.bean.LabelOrderBean;
import com.dalvenex.mists.learner.bean.StudentDianmingBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.EditXieheApplicationStudentRunnable;
import com.dalvenex.mists.learner.view.LabelSmallLearnerStudentInfoPopupWindow;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//学生列表
public class StudentInfoListActivity extends BaseActivity {
    /**
     * Only a placeholder until onCreate assigns getIntent() to it.
     */
    private Intent intent = new Intent();

    private ImageButton btn_back;

    private StudentInfoListRecyclerAdapter adapter;
    private XRecyclerView recyclerView;//列表对象
    private SharedPreferences tSharedPreferences;//Preferences

    private String token;
    /**
     * onPostExecute clears and refills this same object instead of assigning a new list, so it
     * stays the object that was passed to the adapter constructor.
     */
    private List<StudentDianmingBean> studyReportBeanList = new ArrayList<>();

    private TextView txt_4,txt_3,txt_2,txt_1,txt_x,txt_dm,text_spsc,text_pj;

    /**
     * Taken from the "id" extra; if the extra is missing it is null, and string concatenation in
     * getData then sends the text "null".
     */
    String id="";
    /**
     * Filter values sent as query parameters; an empty string means no filter, which is also the
     * id of each popup's first (header) entry. For example, picking "到课" sets rollStatus to "1".
     */
    private String videoStatus="",commentStatus="",rollStatus="";

    //是k或 是不公开
    int anonymousStatus,anonymousType;

    /**
     * Copied from the response's data object into every row bean, unless the row is masked.
     */
    private int videoType;
    //是否是k
    private boolean isK;
    /**
     * Cleared in initView for the masked case; it then hides txt_x and switches the adapter with
     * setIsM.
     */
    boolean showX=true;

    /**
     * Reads the token from the "loginUser" preferences (empty if absent), then the extras, then
     * builds the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_student);
        tSharedPreferences = getSharedPreferences("loginUser",Activity.MODE_PRIVATE);
        token = tSharedPreferences.getString("token","");

        intent = getIntent();
        id = intent.getStringExtra("id");
//        匿名状态与类型，决定是否隐藏姓名和学号
        anonymousStatus = intent.getIntExtra("anonymousStatus",0);
        anonymousType = intent.getIntExtra("anonymousType",0);
        isK = intent.getBooleanExtra("isK",false);

        // Must come after the extras are read, because initView tests isK and both anonymous
        // values.
        initView();
    }

    /**
     * The list is fetched here rather than in onCreate, so it is reloaded on the first display and
     * on every return to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new HttpTask().execute();

    }

    /**
     * 初始化页面
     */
    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_dm = (TextView) findViewById(R.id.txt_dm);
        text_spsc = (TextView) findViewById(R.id.text_spsc);
        text_pj = (TextView) findViewById(R.id.text_pj);
        txt_4 = (TextView) findViewById(R.id.txt_4);
        txt_3 = (TextView) findViewById(R.id.txt_3);
        txt_2 = (TextView) findViewById(R.id.txt_2);
        txt_1 = (TextView) findViewById(R.id.txt_1);
        txt_x = (TextView) findViewById(R.id.txt_x);

//        如果是不公开则隐藏x功能
        if(isK && ( anonymousStatus == 1 && anonymousType == 1) ) {
            // Hidden only when isK is true and both anonymousStatus and anonymousType equal 1.
            txt_x.setVisibility(View.GONE);
            showX = false;

        }

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // Pull-to-refresh and load-more are disabled below, so the list changes only through
        // HttpTask.
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        //设置RecyclerView 布局
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Receives the shared list and the record id.
        adapter = new StudentInfoListRecyclerAdapter(this, studyReportBeanList,id);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        // Offers three choices: "" (the header title, which clears the filter), "1" and "2". The
        // chosen id is stored in rollStatus, its title replaces the label, and the list is fetched
        // again with the new filter.
        txt_dm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        List<LabelOrderBean> list = new ArrayList<LabelOrderBean>();
                                        LabelOrderBean labelOrderBean = new LabelOrderBean();
                                        labelOrderBean.setId("");
                                        labelOrderBean.setTitle("点名结果");
                                        list.add(labelOrderBean);

                                        labelOrderBean = new LabelOrderBean();
                                        labelOrderBean.setId("1");
                                        labelOrderBean.setTitle("到课");
                                        list.add(labelOrderBean);

                                        labelOrderBean = new LabelOrderBean();
                                        labelOrderBean.setId("2");
                                        labelOrderBean.setTitle("未到课");
                                        list.add(labelOrderBean);

                                        // The popup is anchored to txt_dm, the last argument of
                                        // showMenuWindow.
                                        new LabelSmallLearnerStudentInfoPopupWindow(StudentInfoListActivity.this, StudentInfoListActivity.this, list)
                                                .showMenuWindow(new LabelSmallLearnerStudentInfoPopupWindow.LabelChooseItemInterface() {
                                                    @Override
                                                    public void conchoose(LabelOrderBean model) {
                                                        rollStatus = model.getId();
                                                        txt_dm.setText(model.getTitle());
                                                        new HttpTask().execute();
                                                    }
                                                }, txt_dm);
                                    }
                                });
        // Same flow as the roll filter, with ids "", "0" and "2" written to videoStatus.
        text_spsc.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        List<LabelOrderBean> list = new ArrayList<LabelOrderBean>();
                                        LabelOrderBean labelOrderBean = new LabelOrderBean();
                                        labelOrderBean.setId("");
                                        labelOrderBean.setTitle("视频上传状态");
                                        list.add(labelOrderBean);

                                        labelOrderBean = new LabelOrderBean();
                                        labelOrderBean.setId("0");
                                        labelOrderBean.setTitle("待上传视频");
                                        list.add(labelOrderBean);

                                        labelOrderBean = new LabelOrderBean();
                                        labelOrderBean.setId("2");
                                        labelOrderBean.setTitle("已上传视频");
                                        list.add(labelOrderBean);

                                        new LabelSmallLearnerStudentInfoPopupWindow(StudentInfoListActivity.this, StudentInfoListActivity.this, list)
                                                .showMenuWindow(new LabelSmallLearnerStudentInfoPopupWindow.LabelChooseItemInterface() {
                                                    @Override
                                                    public void conchoose(LabelOrderBean model) {
                                                        videoStatus = model.getId();
                                                        text_spsc.setText(model.getTitle());
                                                        new HttpTask().execute();
                                                    }
                                                }, text_spsc);
                                    }
                                });
        // Same flow again, with ids "", "0" and "1" written to commentStatus.
        text_pj.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        List<LabelOrderBean> list = new ArrayList<LabelOrderBean>();
                                        LabelOrderBean labelOrderBean = new LabelOrderBean();
                                        labelOrderBean.setId("");
                                        labelOrderBean.setTitle("评价状态");
                                        list.add(labelOrderBean);

                                        labelOrderBean = new LabelOrderBean();
                                        labelOrderBean.setId("0");
                                        labelOrderBean.setTitle("待评价");
                                        list.add(labelOrderBean);

                                        labelOrderBean = new LabelOrderBean();
                                        labelOrderBean.setId("1");
                                        labelOrderBean.setTitle("已评价");
                                        list.add(labelOrderBean);

                                        new LabelSmallLearnerStudentInfoPopupWindow(StudentInfoListActivity.this, StudentInfoListActivity.this, list)
                                                .showMenuWindow(new LabelSmallLearnerStudentInfoPopupWindow.LabelChooseItemInterface() {
                                                    @Override
                                                    public void conchoose(LabelOrderBean model) {
                                                        commentStatus = model.getId();
                                                        text_pj.setText(model.getTitle());
                                                        new HttpTask().execute();
                                                    }
                                                }, text_pj);
                                    }
                                });
        // A row action runs EditXieheApplicationStudentRunnable with the token, the clicked bean's
        // id, "0" and "". Success shows the message and reloads the list; failure only shows the
        // message. The position is used directly as an index into studyReportBeanList.
        adapter.setReOnClickLListener(new StudentInfoListRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position) {
                EditXieheApplicationStudentRunnable mMyRunnable = new EditXieheApplicationStudentRunnable(token, studyReportBeanList.get(position).getId(),"0","");
                mMyRunnable.setListener(new EditXieheApplicationStudentRunnable.OnListener() {
                    @Override
                    public void success(String msg) {
                        Toast.makeText(StudentInfoListActivity.this, msg, Toast.LENGTH_SHORT).show();
                        new HttpTask().execute();
                    }

                    @Override
                    public void fail(String msg) {
                        Toast.makeText(StudentInfoListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                mMyRunnable.GetRes();
            }
        });
//        不公开时适配器切换到 M 模式
        if(!showX) {
            // Set after the adapter exists; showX was already decided earlier in this method.
            adapter.setIsM(true);
        }
    }

    /**
     * Builds the query tail from the current values as they are. For example, id "12" with only
     * commentStatus "1" gives "&id=12&videoStatus=&commentStatus=1&rollStatus=".
     */
    private String getData(){
        return "&id="+id
                +"&videoStatus="+videoStatus
                +"&commentStatus="+ commentStatus
                +"&rollStatus="+rollStatus;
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
            // Runs off the UI thread. The token comes first, after "?", and getData appends the
            // rest, each piece beginning with "&". The response body string goes to onPostExecute.
            return OkHttpClientRequest.get().GetRequest("xieheApplicationStudentList?token="+token+getData());
        }

        @Override
        protected void onPostExecute(String result){
            /**
             *  作完 UI更新需要在这里进行
             */
            try {
                Logs.logE("result","result");
                // A body that is not valid JSON throws JSONException, which the catch block shows
                // as a toast.
                JSONObject resultObject = new JSONObject(result);
                String code = resultObject.getString("code");
                resultObject.getString("msg");
                // "data" is read before the code is checked, so a response without it throws even
                // when the code is not "2000".
                JSONObject dataObject = resultObject.getJSONObject("data");
                // Any other code leaves the list and header unchanged, with no message shown.
                if("2000".equals(code)) {
                    videoType = dataObject.getInt("videoType");
                    List<StudentDianmingBean> students = new ArrayList<>();
                    JSONArray jsonArray = dataObject.getJSONArray("list");
                    if(jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject studentObject = jsonArray.getJSONObject(i);

                            StudentDianmingBean studentBean = new StudentDianmingBean();
                            studentBean.setId(studentObject.getString("id"));
                            // userId is optional; all other row keys read with getString or getInt
                            // are required.
                            if(studentObject.has("userId")) {
                                studentBean.setUserId(studentObject.getString("userId"));
                            }

                            // Every row gets the record id of this screen, not a value from the
                            // response.
                            studentBean.setcId(id);
                            studentBean.setStudyCode(studentObject.getString("studyCode"));
                            studentBean.setTrueName(studentObject.getString("trueName"));
                             studentBean.setVideoType(videoType);
//                            是否是k
                            studentBean.setK(isK);
//                            如果是K
                            if(isK) {
                                // Masking overwrites the name, code and videoType set just above,
                                // so it must stay after them. For example, the third row (i = 2)
                                // becomes "学员3" with an empty study code and videoType 0.
                                if(anonymousStatus == 1 && anonymousType == 1) {
                                    studentBean.setTrueName("学员"+(i+1));
                                    studentBean.setStudyCode("");
                                    studentBean.setVideoType(0);
                                }
                                studentBean.setAnonymousStatus(anonymousStatus);
                                studentBean.setAnonymousType(anonymousType);
                            }
                            // A missing key here throws partway through the loop. Rows go into the
                            // local students list first, so the shared list keeps its old
                            // contents.
                            studentBean.setUserPhone(studentObject.getString("userPhone"));
                            studentBean.setRollStatus(studentObject.getString("rollStatus"));
                            studentBean.setVideoStatus(studentObject.getString("videoStatus"));
                            studentBean.setCommentStatus(studentObject.getString("commentStatus"));

                            // commentType is read from the server only when isK is true; otherwise
                            // it is fixed at 1.
                            if(isK) {
                                studentBean.setCommentType(studentObject.getInt("commentType"));
                            }else {
                                studentBean.setCommentType(1);
                            }

                            students.add(studentBean);
                        }
                    }

                    // The shared list is replaced only after every row has parsed.
                    studyReportBeanList.clear();
                    studyReportBeanList.addAll(students);
                    recyclerView.refreshComplete();
                    adapter.notifyDataSetChanged();

                    // The header is filled after the list, so a missing header key leaves the new
                    // list shown with the old header text.
                    txt_4.setText(dataObject.getString("address"));
                    txt_3.setText(dataObject.getString("curriculumTitle"));
                    txt_2.setText(dataObject.getString("times"));
                    txt_1.setText(dataObject.getString("datas"));
                }



            } catch (JSONException e) {
                // The toast shows the exception message at the bottom, raised by one fifth of the
                // display height; for example, a height of 1920 gives an offset of 384 px.
                e.printStackTrace();
                recyclerView.refreshComplete();
                // 显示Toast
                int height = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(StudentInfoListActivity.this, e.getMessage(), Toast.LENGTH_LONG);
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
