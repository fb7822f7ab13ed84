/*
 * Shows a teacher the details of one course or assessment and wires the actions allowed on it,
 * based on a single server response. onCreate binds the views, reads the login token and the
 * course id, and then starts HttpTask. HttpTask fetches the course JSON off the main thread and
 * fills the screen from it. It also replaces the student list held in the static
 * LearnerApplication.ListSTUDENT and attaches click handlers chosen by releaseType, rollStatus,
 * rollType and evaluateStatus. Those handlers read fields set while parsing, such as
 * curriculumStatus, rollLimits and the anonymity flags. They open other screens or send a status
 * change through EditXieheCurriculumRunnable.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.StudentTitleBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.EditXieheCurriculumRunnable;
import com.dalvenex.mists.learner.view.TipsDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *   老师班级发布课程相关观看
 */
public class EnrollAllTeacherActivity extends BaseActivity {

    /**
     * 返回按钮
     */
    private ImageButton btn_back;
    /**
     * Views for the course fields. They are bound in initView and filled or relabelled in
     * HttpTask.onPostExecute, so they must be bound before the task's result arrives.
     */
    private TextView txt_qc,txt_rq,txt_kc,txt_sj,txt_bz,txt_ddian,txt_dd,txt_sshijian,txt_sriqi;
    private LinearLayout lin_s,lin_j,lin_lb,lin_d,lin_2;
    /**
     * txt_xueyuan's click handler is set in initView and may be replaced later in onPostExecute.
     * setOnClickListener keeps only the last handler, so the handler the user gets depends on the
     * response.
     */
    private TextView txt_leibie,txt_jiankao,txt_pingjiaren,txt_pingjiaren1,txt_zuishao,txt_zuida,txt_jiezhi,txt_moban,txt_xueyuan,txt_sb;
    private TextView txt_fabu;
    private TextView txt_quxiao;
    private TextView txt_xueyuankebaoming;
    private TextView txt_q;
    /**
     * These rows, and lin_lb, are shown only when curriculumStatus is 1; the layout's own
     * visibility applies otherwise.
     */
    private LinearLayout ling_jiankao,ling_pingjia;
    private TextView txt_pingjia;
    /**
     * 存放token
     */
    private SharedPreferences tSharedPreferences;
    /**
     * Login token read from the "loginUser" preferences. It is sent with the detail request and
     * with every status change made by EditXieheCurriculumRunnable.
     */
    private String token;
    /**
     * Replaced in initView by the Intent that launched this activity, which supplies the "id"
     * extra.
     */
    private Intent intent = new Intent();

    /**
     * Course id taken from the launching Intent's "id" extra. It is used in the request URL, in
     * status changes and in the extras passed to follow-up screens.
     */
    private String id = "";

    private int status = 0;
    private String NumType = "";
    private String JoinStatus = "";
    private String startTime = "";
    /**
     * Template title and id come from the response. They stay "" until it is parsed, so a tap on
     * txt_moban before then passes empty strings to PingfenListInfoActivity.
     */
    private String hospitalevaluationtemplate = "";
    private String hospitalEvaluationTemplateId = "";
    private Button btn_type;
    private Button btn_sent;
    /**
     * Set only in the curriculumStatus == 1 branch of onPostExecute; for other courses they keep
     * the int default 0. The roll-call and student-list handlers read them when clicked, not when
     * they are attached.
     */
    int anonymousStatus,rollLimits,anonymousType;
    /**
     * Copied from the response before any handler that reads it is attached. Handlers compare it
     * with 1 (assessment-style layout) or 0 (enrolment fields shown).
     */
    int curriculumStatus;


    /**
     * Sets up the screen and starts the detail request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_baomingteacher);

        // initView must run first, because the task's URL is built from the token and id that
        // initView reads.
        initView();
        // Each call creates a new AsyncTask, since an AsyncTask instance can be executed only
        // once.
        new HttpTask().execute();
    }

    /**
     * Binds views, reads the stored token and the course id, and attaches the click handlers that
     * do not depend on the response.
     */
    private void initView() {

        /**
         * 获取token
         */
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        // Falls back to "" when no token is stored, so the request still goes out with an empty
        // token value.
        token = tSharedPreferences.getString("token","");
        // 返回按钮
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_qc = (TextView) findViewById(R.id.txt_qc);
        txt_kc = (TextView) findViewById(R.id.txt_kc);
        txt_rq = (TextView) findViewById(R.id.txt_rq);
        txt_sj = (TextView) findViewById(R.id.txt_sj);
        txt_bz = (TextView) findViewById(R.id.txt_bz);
        txt_ddian = (TextView) findViewById(R.id.txt_ddian);
        txt_sshijian = (TextView) findViewById(R.id.txt_sshijian);
        txt_sriqi = (TextView) findViewById(R.id.txt_sriqi);
        lin_d = (LinearLayout) findViewById(R.id.lin_d);
        lin_lb = (LinearLayout) findViewById(R.id.lin_lb);
        txt_leibie = (TextView) findViewById(R.id.txt_leibie);
        lin_j = (LinearLayout) findViewById(R.id.lin_j);
        lin_s=(LinearLayout)findViewById(R.id.lin_s);
        txt_pingjiaren1=(TextView)findViewById(R.id.txt_pingjiaren1);
        txt_jiankao = (TextView) findViewById(R.id.txt_jiankao);
        ling_jiankao=(LinearLayout)findViewById(R.id.ling_jiankao);
        ling_pingjia=(LinearLayout)findViewById(R.id.ling_pingjia);
        txt_sj=(TextView)findViewById(R.id.txt_sj);
        txt_q=(TextView)findViewById(R.id.txt_q);
        txt_fabu=(TextView)findViewById(R.id.txt_fabu);
        txt_xueyuankebaoming = (TextView) findViewById(R.id.txt_xueyuankebaoming);
        txt_quxiao = (TextView) findViewById(R.id.txt_quxiao);
        txt_pingjia=(TextView)findViewById(R.id.txt_pingjia);
        lin_2=(LinearLayout)findViewById(R.id.lin_2);
        txt_dd=(TextView)findViewById(R.id.txt_dd);
        txt_zuishao = (TextView) findViewById(R.id.txt_zuishao);
        txt_zuida = (TextView) findViewById(R.id.txt_zuida);
        txt_jiezhi = (TextView) findViewById(R.id.txt_jiezhi);
        txt_moban = (TextView) findViewById(R.id.txt_moban);
        // Opens the template screen with the template id and title last parsed from the response.
        txt_moban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("hospitalEvaluationTemplateId", hospitalEvaluationTemplateId);
                intent.putExtra("hospitalevaluationtemplate", hospitalevaluationtemplate);
                intent.setClass(EnrollAllTeacherActivity.this, PingfenListInfoActivity.class);
                startActivity(intent);
            }
        });
        txt_sb = (TextView) findViewById(R.id.txt_sb);
        txt_qc=(TextView)findViewById(R.id.txt_qc);
        txt_xueyuan = (TextView) findViewById(R.id.txt_xueyuan);
        // Initial student-list handler. Before the response arrives curriculumStatus is 0, so the
        // Intent carries no extras. When curriculumStatus is 1 it sets isK, and it adds isNoShow
        // only when anonymousType and anonymousStatus are both 1.
        txt_xueyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                boolean isK=false;
                // curriculumStatus is read at click time, so a tap after the response reflects the
                // parsed value.
                if (curriculumStatus==1){
                    isK=true;
                    intent.putExtra("isK",isK);
                    // Example: anonymousType 1 with anonymousStatus 0 leaves isNoShow out; only
                    // the pair 1 and 1 adds it.
                    if (anonymousType==1 && anonymousStatus==1){
                        intent.putExtra("isNoShow",true);
                    }
                }
                intent.setClass(EnrollAllTeacherActivity.this, StudentChooseTableViewListActivity.class);
                startActivity(intent);

            }
        });
        // Back closes this screen without touching the shared student list.
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first assignment is overwritten at once; the field ends up holding the launching
        // Intent.
        intent = new Intent();
        intent = this.getIntent();

          // Lets the course comment scroll inside its own bounds; the touch listener keeps the
          // parent from taking the drag.
          txt_qc.setMovementMethod(ScrollingMovementMethod.getInstance());
          txt_qc.setOnTouchListener(onTouchListener);
        // If the launching Intent has no "id" extra, getStringExtra returns null, and string
        // concatenation then puts the text "null" into the URL.
        id = intent.getStringExtra("id");

    }


    private View.OnTouchListener onTouchListener =new View.OnTouchListener() {//让TextView自己处理上下滚动，触摸期间禁止父容器拦截
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Down and move both claim the gesture, so a vertical drag scrolls the text instead of
            // the enclosing container.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.getParent().requestDisallowInterceptTouchEvent(true);//请求父容器不要拦截本对象的触摸事件
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Releasing the finger hands interception back to the parent for later gestures.
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Returning false leaves the event unconsumed, so the TextView's
            // ScrollingMovementMethod still receives it and does the scrolling.
            return false;
        }
    };

    /**
     * Fetches the course details. doInBackground runs the HTTP GET on a worker thread;
     * onPostExecute parses the returned text and updates views on the main thread.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {

        }

        /**
         * Parses the response in order: common fields, then the curriculumStatus-specific fields,
         * the template, the student list, and last the releaseType-specific buttons. A
         * JSONException at any step stops parsing there, and views already set keep their new
         * values.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result","result");
                JSONObject jsObj = new JSONObject(result);
                // getString throws JSONException when "code" or "msg" is absent; the catch block
                // below then shows the message.
                String code = jsObj.getString("code");
                String msg = jsObj.getString("msg");
                // Only code "2000" changes the screen; any other code leaves the layout as
                // inflated.
                if ("2000".equals(code)) {
                    JSONObject dataJSONObject = jsObj.getJSONObject("data");
                     // Stored in the field before any handler is attached, so every handler sees
                     // the parsed value.
                     curriculumStatus = dataJSONObject.getInt("curriculumStatus");
                    txt_kc.setText(dataJSONObject.getString("curriculumTitle"));
                    txt_rq.setText(dataJSONObject.getString("datas"));
                    txt_sj.setText(dataJSONObject.getString("times"));
                    txt_dd.setText(dataJSONObject.getString("address"));
                    txt_moban.setText(dataJSONObject.getString("hospitalevaluationtemplate"));
                    txt_qc.setText(dataJSONObject.getString("curriculumComment"));
                    txt_bz.setText(dataJSONObject.getString("curriculumNotes"));
                    // Enrolment fields are shown only for curriculumStatus 0. Example: smallNum
                    // "5" and bigNum "30" display as "5个" and "30个".
                    if (curriculumStatus==0){
                        txt_zuishao.setText(dataJSONObject.getString("smallNum") + "个");
                        txt_zuida.setText(dataJSONObject.getString("bigNum") + "个");
                        txt_jiezhi.setText(dataJSONObject.getString("joinTime"));
                    }


                    // For curriculumStatus 1 the screen switches to assessment mode: it shows the
                    // invigilator, evaluator and category rows, hides three other rows, and
                    // relabels time, date, place and participants.
                    if (curriculumStatus==1){
                        ling_jiankao.setVisibility(View.VISIBLE);
                        ling_pingjia.setVisibility(View.VISIBLE);
                        lin_lb.setVisibility(View.VISIBLE);
                        lin_d.setVisibility(View.GONE);
                        lin_s.setVisibility(View.GONE);
                        lin_j.setVisibility(View.GONE);
                         // Read here only, so for curriculumStatus 0 rollLimits stays 0. The
                         // roll-call handlers check it only when curriculumStatus is 1.
                         rollLimits = dataJSONObject.getInt("rollLimits");
                        txt_sshijian.setText("考核时间");
                        txt_sriqi.setText("考核日期");
                        txt_ddian.setText("考核地点");
                        txt_xueyuankebaoming.setText("参加学员");
                        anonymousStatus= dataJSONObject.getInt("anonymousStatus");
                        anonymousType= dataJSONObject.getInt("anonymousType");
                        // Only 0 shows "不盲评"; any other value, not just 1, shows "盲评".
                        if (anonymousStatus==0){
                            txt_leibie.setText("不盲评");
                        } else {
                            txt_leibie.setText("盲评");
                        }
                        // Builds a comma-separated list of invigilator names. The last name gets
                        // no trailing comma: names A, B, C give "A,B,C", one name gives "A", and
                        // an empty array gives "".
                        JSONArray invigilateList = dataJSONObject.getJSONArray("invigilateList");
                        String jiankao="";
                        for (int p = 0; p < invigilateList.length(); p++) {
                            JSONObject jianJ = invigilateList.getJSONObject(p);
                           if (p==invigilateList.length()-1){
                               jiankao += jianJ.getString("invigilateName");
                           }else {
                               jiankao += jianJ.getString("invigilateName")+",";
                           }

                        }
                        JSONArray evaluateList = dataJSONObject.getJSONArray("evaluateList");
                        String pImfomation="";
                        // Same joining as the invigilator list, applied to evaluator names.
                        for (int p = 0; p <evaluateList.length(); p++) {
                            JSONObject pingjiaj = evaluateList.getJSONObject(p);
                            if (p==evaluateList.length()-1){
                                pImfomation+=pingjiaj.getString("evaluateName");
                            }else {
                                pImfomation+=pingjiaj.getString("evaluateName")+",";
                            }
                        }
                        txt_pingjiaren1.setText(pImfomation);
                        txt_jiankao.setText(jiankao);
                    }

                    // Kept in fields for the txt_moban handler. Here "templateId" and
                    // "hospitalevaluationtemplate" must both be present, or parsing stops.
                    hospitalevaluationtemplate = dataJSONObject.getString("hospitalevaluationtemplate");
                    hospitalEvaluationTemplateId = dataJSONObject.getString("templateId");

                    // Converts each student object to a StudentTitleBean. Any missing key in any
                    // entry throws and aborts the rest of the parse, including the buttons below.
                    JSONArray studentlist = dataJSONObject.getJSONArray("studentlist");
                    ArrayList<StudentTitleBean> list = new ArrayList<StudentTitleBean>();
                    for (int i=0;i<studentlist.length();i++){
                        StudentTitleBean bean = new StudentTitleBean();
                        JSONObject jsonObject = studentlist.getJSONObject(i);
                        bean.setStudyCode(jsonObject.getString("studyCode"));
                        bean.setTrueName(jsonObject.getString("trueName"));
                        bean.setHospitalTitle(jsonObject.getString("hospitalTitle"));
                        bean.setStudentSubjectTitle(jsonObject.getString("studentSubjectTitle"));
                        bean.setPeriodTitle(jsonObject.getString("periodTitle"));
                        bean.setStudentTypeTitle(jsonObject.getString("studentTypeTitle"));
                        bean.setMajorTitle(jsonObject.getString("majorTitle"));
                        // Every student starts shown and checked.
                        bean.setShow(true);
                        bean.setCheck(true);
                        // Each bean gets a one-element list that holds only itself.
                        List<StudentTitleBean> listBean = new ArrayList<StudentTitleBean>();
                        listBean.add(bean);
                        bean.setList(listBean);
                        list.add(bean);
                    }
                    // Replaces the static shared list with this course's students. Any screen
                    // reading LearnerApplication.ListSTUDENT afterwards sees these beans, and an
                    // empty "studentlist" array leaves it as an empty list.
                    LearnerApplication.ListSTUDENT = list;
                    /**
                     * releaseType 决定发布、取消、点名和评价按钮的显示与操作
                     */
                    int   releaseType = dataJSONObject.getInt("releaseType");
                    // The releaseType checks are separate if statements, but they compare one int,
                    // so at most one branch runs. A value other than 0 to 4 attaches no action
                    // buttons.
                    if (releaseType==0){//已取消
                        txt_fabu.setVisibility(View.GONE);
                        txt_quxiao.setVisibility(View.GONE);
                        txt_pingjia.setVisibility(View.GONE);
                        // The cancel view ends up visible as a label reading "已取消", and tapping it
                        // only shows a toast.
                        txt_quxiao.setVisibility(View.VISIBLE);
                        txt_quxiao.setText("已取消");
                        txt_quxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(EnrollAllTeacherActivity.this,"课程已取消",Toast.LENGTH_SHORT).show();
                            }
                        });

                    } if (releaseType==1){
                        // Type 1 offers publish and cancel. Publish asks for confirmation; its
                        // left button sends status "2" for this id, and its right button opens the
                        // edit screen instead.
                        txt_fabu.setVisibility(View.VISIBLE);
                        txt_fabu.setText("发布");
                        txt_fabu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The left button ("发布") confirms publishing; the right button
                                // ("修改信息") goes to editing.
                                TipsDialog tipsDialog = new TipsDialog(EnrollAllTeacherActivity.this,"发布提醒",R.color.black,"您确认要发布吗？发布后将提交给管理员审核，课程信息不可再修改！","发布",R.color.tip_blue,"修改信息",R.color.tip_blue);
                                tipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                                    @Override
                                    public void btnLeft() {
                                        // GetRes sends the change for this token and id; the
                                        // server's message is shown on both success and failure.
                                        EditXieheCurriculumRunnable editXieheCurriculumRunnable = new EditXieheCurriculumRunnable(token,id,"2");
                                        editXieheCurriculumRunnable.setListener(new EditXieheCurriculumRunnable.OnListener() {
                                            @Override
                                            public void success(String data) {
                                                // On success the screen closes, so the user returns
                                                // to the previous screen rather than seeing this one
                                                // with stale data.
                                                finish();
                                                Toast.makeText(EnrollAllTeacherActivity.this,data,Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void fail(String data) {
                                                Toast.makeText(EnrollAllTeacherActivity.this,data,Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        editXieheCurriculumRunnable.GetRes();
                                    }

                                    @Override
                                    public void btnRight() {
                                        // Opens the edit screen in update mode with this id. isK
                                        // is false for curriculumStatus 0 and true for any other
                                        // value. This screen stays open underneath.
                                        Intent intent = new Intent();
                                        intent.setClass(EnrollAllTeacherActivity.this,TeacherKaikeActivity.class);
                                        if (curriculumStatus==0){
                                            intent.putExtra("isK",false);
                                        }else {
                                            intent.putExtra("isK",true);
                                        }
                                        intent.putExtra("id",id);
                                        intent.putExtra("isUpdate",true);
                                        startActivity(intent);
                                    }
                                });
                                tipsDialog.show();
                            }
                        });
                        // Cancel asks for confirmation, then sends status "0" for this id and
                        // closes the screen on success.
                        txt_quxiao.setVisibility(View.VISIBLE);
                        txt_quxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The left button ("确定") performs the cancellation; the right
                                // button ("关闭弹窗") has an empty handler here.
                                TipsDialog tipsDialog = new TipsDialog(EnrollAllTeacherActivity.this,"取消",R.color.black, "您确认要取消吗? 取消后将不能恢复", "确定", R.color.tip_blue,"关闭弹窗",R.color.tip_blue);
                                tipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                                    @Override
                                    public void btnLeft() {
                                        // Status "0" is the value every cancel path in this
                                        // activity sends.
                                        EditXieheCurriculumRunnable editXieheCurriculumRunnable = new EditXieheCurriculumRunnable(token,id,"0");
                                        editXieheCurriculumRunnable.setListener(new EditXieheCurriculumRunnable.OnListener() {
                                            @Override
                                            public void success(String data) {
                                                Toast.makeText(EnrollAllTeacherActivity.this,data,Toast.LENGTH_SHORT).show();
                                                finish();

                                            }

                                            @Override
                                            public void fail(String data) {
                                                Toast.makeText(EnrollAllTeacherActivity.this,data,Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        editXieheCurriculumRunnable.GetRes();
                                    }

                                    // Nothing is run here, so choosing this button makes no server
                                    // call.
                                    @Override
                                    public void btnRight() {

                                    }
                                });
                                tipsDialog.show();
                            }
                        });

                    }if (releaseType==2){
                        // Type 2 hides publish, and cancel only shows a refusal toast; no server
                        // call can be made from this state.
                        txt_fabu.setVisibility(View.GONE);
                        txt_quxiao.setVisibility(View.VISIBLE);
                        // Cancel is kept visible so the user gets the reason it is refused.
                        txt_quxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(EnrollAllTeacherActivity.this,"当前课程状态为待审核,不能取消",Toast.LENGTH_SHORT).show();
                            }
                        });

                    }if (releaseType==3){
                        // The label defaults to the enrolment wording and is switched back to
                        // "参加学员" for assessments.
                        txt_xueyuankebaoming.setText("课程已报名学员");
                        if (curriculumStatus==1) {
                            txt_xueyuankebaoming.setText("参加学员");
                        }
                        // Replaces the initial student-list handler. Assessments open the
                        // selection list; other courses open StudentInfoListActivity with the id
                        // and anonymity flags, then close this screen. The rollStatus branches
                        // below may replace this handler again.
                        txt_xueyuan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent=new Intent();
                                boolean isK=false;
                                // In the else branch curriculumStatus is not 1, so the check
                                // inside it leaves isK false.
                                if (curriculumStatus==1){
                                    isK=true;
                                    intent.putExtra("isK",isK);
                                    if (anonymousType==1 && anonymousStatus==1){
                                        intent.putExtra("isNoShow",true);
                                    }
                                    intent.setClass(EnrollAllTeacherActivity.this, StudentChooseTableViewListActivity.class);
                                    startActivity(intent);
                                }else {

                                    if (curriculumStatus==1){
                                        isK=true;
                                    }
                                    // anonymousStatus and anonymousType are still 0 here for
                                    // non-assessment courses, because they are read only in the
                                    // curriculumStatus == 1 branch.
                                    intent.setClass(EnrollAllTeacherActivity.this, StudentInfoListActivity.class);
                                    intent.putExtra("id",id);
                                    intent.putExtra("isK",isK);
                                    intent.putExtra("anonymousStatus", anonymousStatus);
                                    intent.putExtra("anonymousType", anonymousType);
                                    startActivity(intent);
                                    finish();
                                }

                            }
                        });
                        // This local long hides the String field startTime within this block. The
                        // server value is compared as seconds since the epoch.
                        long startTime = dataJSONObject.getLong("startTime");
                        // Milliseconds divided by 1000 puts the current time in the same unit as
                        // startTime.
                        long nowSeconds = System.currentTimeMillis() / 1000;
                        // Strictly later only. Example: startTime 1000 with now 900 allows
                        // cancelling; with now 1000 it does not.
                        boolean isDate = startTime > nowSeconds;
                        // Cancel is attached only before the start time. Otherwise txt_quxiao
                        // keeps its layout visibility and gets no handler here.
                        if (isDate){
                            txt_quxiao.setVisibility(View.VISIBLE);
                            txt_quxiao.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TipsDialog tipsDialog = new TipsDialog(EnrollAllTeacherActivity.this,"取消",R.color.black, "您确认要取消吗? 取消后将不能恢复", "确定", R.color.tip_blue,"关闭弹窗",R.color.tip_blue);
                                    tipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                                        @Override
                                        public void btnLeft() {
                                            EditXieheCurriculumRunnable editXieheCurriculumRunnable = new EditXieheCurriculumRunnable(token,id,"0");
                                            editXieheCurriculumRunnable.setListener(new EditXieheCurriculumRunnable.OnListener() {
                                                @Override
                                                public void success(String data) {
                                                    Toast.makeText(EnrollAllTeacherActivity.this,data,Toast.LENGTH_SHORT).show();
                                                    finish();

                                                }

                                                @Override
                                                public void fail(String data) {
                                                    Toast.makeText(EnrollAllTeacherActivity.this,data,Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                            editXieheCurriculumRunnable.GetRes();
                                        }

                                        @Override
                                        public void btnRight() {

                                        }
                                    });
                                    tipsDialog.show();
                                }
                            });
                        }
                            // Roll-call state controls the main button. 1 shows "去点名" (rollType 0)
                            // or "已点名" (other rollType); 0 with rollType 0 only changes the
                            // student-list target; 2 reveals txt_q.
                            int rollStatus = dataJSONObject.getInt("rollStatus");
                            if (rollStatus == 1) {
                                // rollType is read only when rollStatus is 1 or 0, so the key need
                                // not be present for other roll states.
                                int rollType = dataJSONObject.getInt("rollType");
                                if (rollType == 0) {
                                    txt_fabu.setVisibility(View.VISIBLE);
                                    txt_fabu.setText("去点名");
                                    // Opens the roll-call list and closes this screen. Assessments
                                    // need rollLimits exactly 1; other courses skip the permission
                                    // check.
                                    txt_fabu.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (curriculumStatus==1){
                                                // Any rollLimits other than 1, including the default
                                                // 0, refuses with a toast.
                                                if (rollLimits==1){
                                                    Intent intent = new Intent();
                                                    intent.setClass(EnrollAllTeacherActivity.this, StudentDianmingListActivity.class);
                                                    intent.putExtra("id", id);
                                                    startActivity(intent);
                                                    finish();
                                                }else {
                                                    Toast.makeText(EnrollAllTeacherActivity.this,"您当前没有点名权限",Toast.LENGTH_SHORT).show();
                                                }
                                            }else {
                                                Intent intent = new Intent();
                                                intent.setClass(EnrollAllTeacherActivity.this, StudentDianmingListActivity.class);
                                                intent.putExtra("id", id);
                                                startActivity(intent);
                                                finish();
                                            }

                                        }
                                    });

                                    // Overrides the student-list handler set above. Assessments
                                    // still open the selection list; other courses go straight to
                                    // the roll-call list.
                                    txt_xueyuan.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent=new Intent();
                                            if (curriculumStatus==1){
                                                boolean isK=true;
                                                intent.putExtra("isK",isK);
                                                if (anonymousType==1 && anonymousStatus==1){
                                                    intent.putExtra("isNoShow",true);
                                                }
                                                intent.setClass(EnrollAllTeacherActivity.this, StudentChooseTableViewListActivity.class);
                                                startActivity(intent);
                                            }else {
                                                // For non-assessment courses this handler leads to
                                                // the same screen as "去点名".
                                                intent.setClass(EnrollAllTeacherActivity.this, StudentDianmingListActivity.class);
                                                intent.putExtra("id", id);
                                                startActivity(intent);
                                                finish();
                                            }

                                        }
                                    });


                                } else {
                                    // After roll call the button opens the roll-call details
                                    // instead of the roll-call list.
                                    txt_fabu.setVisibility(View.VISIBLE);
                                    txt_fabu.setText("已点名");
                                    txt_fabu.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Here the check is inverted compared with "去点名": only
                                            // rollLimits 0 is refused, so any nonzero value opens
                                            // the details.
                                            if (curriculumStatus==1){
                                                if (rollLimits==0){
                                                    Toast.makeText(EnrollAllTeacherActivity.this,"您当前没有查看点名信息的权限",Toast.LENGTH_SHORT).show();
                                                }else {
                                                    Intent intent = new Intent();
                                                    intent.setClass(EnrollAllTeacherActivity.this, StudentDianmingDetailsListActivity.class);
                                                    intent.putExtra("id", id);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }else {
                                                Intent intent = new Intent();
                                                intent.setClass(EnrollAllTeacherActivity.this, StudentDianmingDetailsListActivity.class);
                                                intent.putExtra("id", id);
                                                startActivity(intent);
                                                finish();
                                            }

                                        }
                                    });

                                    // For non-assessment courses the student-list tap also opens
                                    // the roll-call details and closes this screen.
                                    txt_xueyuan.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent=new Intent();
                                            if (curriculumStatus==1){
                                                boolean isK=true;
                                                intent.putExtra("isK",isK);
                                                if (anonymousType==1 && anonymousStatus==1){
                                                    intent.putExtra("isNoShow",true);
                                                }
                                                intent.setClass(EnrollAllTeacherActivity.this, StudentChooseTableViewListActivity.class);
                                                startActivity(intent);
                                            }else {
                                                intent.setClass(EnrollAllTeacherActivity.this, StudentDianmingDetailsListActivity.class);
                                                intent.putExtra("id", id);
                                                startActivity(intent);
                                                finish();
                                            }

                                        }
                                    });

                                }
                            }



                            // Before roll call, with rollType 0, the student-list tap of a
                            // non-assessment course opens StudentTypeListActivity. With any other
                            // rollType the handler attached earlier stays.
                            if (rollStatus==0){
                                int rollType = dataJSONObject.getInt("rollType");
                                    if (rollType==0){
                                        // Assessments keep the selection-list behaviour in every
                                        // roll state.
                                        txt_xueyuan.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent=new Intent();
                                                if (curriculumStatus==1){
                                                    boolean isK=true;
                                                    intent.putExtra("isK",isK);
                                                    if (anonymousType==1 && anonymousStatus==1){
                                                        intent.putExtra("isNoShow",true);
                                                    }
                                                    intent.setClass(EnrollAllTeacherActivity.this, StudentChooseTableViewListActivity.class);
                                                    startActivity(intent);
                                                }else {
                                                    intent.setClass(EnrollAllTeacherActivity.this, StudentTypeListActivity.class);
                                                    intent.putExtra("id", id);
                                                    startActivity(intent);
                                                    finish();
                                                }

                                            }
                                        });
                                }
                            }
                            // rollStatus 2 only makes txt_q visible; it does not change any
                            // handler.
                            if (rollStatus==2){
                                txt_q.setVisibility(View.VISIBLE);
                            }


                            /**
                             *   evaluateStatus  1 去评价 2 查看评价
                             *
                             */

                            int evaluateStatus = dataJSONObject.getInt("evaluateStatus");
                            // Only values 1 and 2 show the evaluate button. Both attach the same
                            // handler, so they differ only in the label; any other value leaves
                            // txt_pingjia as laid out.
                            if (evaluateStatus==1 || evaluateStatus==2){
                                txt_pingjia.setVisibility(View.VISIBLE);
                                if (evaluateStatus==1){
                                    txt_pingjia.setText("去评价");
                                }else {
                                    txt_pingjia.setText("查看评价");
                                }
                                // Opens StudentInfoListActivity with the id, assessment flag and
                                // anonymity flags, then closes this screen.
                                txt_pingjia.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // isK mirrors curriculumStatus == 1, the same rule used
                                        // for the other follow-up screens.
                                        boolean isK=false;
                                        if (curriculumStatus==1){
                                            isK=true;
                                        }
                                        Intent intent = new Intent();
                                        intent.setClass(EnrollAllTeacherActivity.this, StudentInfoListActivity.class);
                                        intent.putExtra("id", id);
                                        intent.putExtra("isK",isK);
                                        intent.putExtra("anonymousStatus", anonymousStatus);
                                        intent.putExtra("anonymousType", anonymousType);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }
                    } if (releaseType==4){
                        // Type 4 offers editing and cancelling; if "approveReason" is non-empty,
                        // its text is shown in lin_2.
                        txt_fabu.setVisibility(View.VISIBLE);
                        txt_fabu.setText("去修改");
                        // Opens the edit screen in update mode with this id and closes this one,
                        // so returning does not show the old details.
                        txt_fabu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(EnrollAllTeacherActivity.this,TeacherKaikeActivity.class);
                                intent.putExtra("id",id);
                                if (curriculumStatus==0){
                                    intent.putExtra("isK",false);
                                }else {
                                    intent.putExtra("isK",true);
                                }
                                intent.putExtra("isUpdate",true);
                                startActivity(intent);
                                finish();
                            }
                        });

                        /**
                         * 显示审核失败原因
                         */
                        if (!"".equals(dataJSONObject.getString("approveReason"))){
                            // The reason row is shown only for a non-empty string. A missing
                            // "approveReason" key throws and ends parsing before the cancel
                            // handler below is attached.
                            lin_2.setVisibility(View.VISIBLE);
                            txt_sb.setText(dataJSONObject.getString("approveReason"));
                        }


                        // Same confirm-then-cancel flow as in type 1: left sends status "0" and
                        // closes on success, right does nothing.
                        txt_quxiao.setVisibility(View.VISIBLE);
                        txt_quxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TipsDialog tipsDialog = new TipsDialog(EnrollAllTeacherActivity.this,"取消",R.color.black, "您确认要取消吗? 取消后将不能恢复", "确定", R.color.tip_blue,"关闭弹窗",R.color.tip_blue);
                                tipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                                    @Override
                                    public void btnLeft() {
                                        EditXieheCurriculumRunnable editXieheCurriculumRunnable = new EditXieheCurriculumRunnable(token,id,"0");
                                        editXieheCurriculumRunnable.setListener(new EditXieheCurriculumRunnable.OnListener() {
                                            @Override
                                            public void success(String data) {
                                                Toast.makeText(EnrollAllTeacherActivity.this,data,Toast.LENGTH_SHORT).show();
                                                finish();
                                            }

                                            @Override
                                            public void fail(String data) {
                                                Toast.makeText(EnrollAllTeacherActivity.this,data,Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        editXieheCurriculumRunnable.GetRes();
                                    }

                                    @Override
                                    public void btnRight() {

                                    }
                                });
                                tipsDialog.show();
                            }
                        });



                    }


                }

            } catch (JSONException e) {
                e.printStackTrace();
                // 获得窗口高度
                int windowHeight = getWindowManager().getDefaultDisplay().getHeight();
                // Shows the exception text as a long toast near the bottom, lifted by a fifth of
                // the window height. Example: a 2000-pixel-high window gives a 400-pixel offset.
                Toast toast = Toast.makeText(EnrollAllTeacherActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                // 设置toast显示的位置
                toast.setGravity(Gravity.BOTTOM, 0, windowHeight/5);
                // 让toast显示出来
                toast.show();
            }
        }

        /**
         * Empty, so a cancelled task makes no change to the screen.
         */
        @Override
        protected void onCancelled() {
        }

        /**
         * Runs on the AsyncTask worker thread; its return value is handed to onPostExecute.
         */
        @Override
        protected String doInBackground(String... params) {
            // The token and id are concatenated into the query string as they are, with no
            // encoding done here.
            return OkHttpClientRequest.get().GetRequest("xieheCurriculumInfo?token=" + token+"&id="+id);
        }

        /**
         * No progress is published, so this is never invoked.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
        }

    }
    /**
     * Turns a seconds timestamp string into text giving the year, month, day, a morning or
     * afternoon marker and the hour, followed by a fixed closing-enrolment phrase.
     */
    public static  String timesToStrAMorPM( String times){
        // Long.parseLong throws NumberFormatException for null, empty or non-numeric input.
        long seconds = Long.parseLong(times);
        // Converts seconds to milliseconds and subtracts 1000*60*60*6 = 21,600,000 ms, six hours,
        // before formatting in the device's default time zone.
        long temp = seconds*1000-1000*60*60*6;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(temp);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get the month shown to the user.
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        StringBuffer buffer = new StringBuffer();
        buffer.append(year);
        buffer.append("年");
        buffer.append(month);
        buffer.append("月");
        buffer.append(day);
        buffer.append("日");
        // Hours 12 to 23 get "下午" and hours 0 to 11 get "上午".
        if (hour>=12){
            buffer.append("下午");
        } else {
            buffer.append("上午");
        }
        // The hour stays on the 24-hour clock, so 14:30 gives "下午14点" rather than 2.
        buffer.append(hour);
        buffer.append("点");
        // Only year, month, day and hour appear in the result; the fixed suffix always follows the
        // hour.
        buffer.append("已经停止报名");
        return buffer.toString();
    }
}
