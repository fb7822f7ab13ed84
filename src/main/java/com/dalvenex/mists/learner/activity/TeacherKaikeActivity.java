/*
 * Form screen for creating or editing a course, or, when the isK extra is true, an assessment with
 * invigilators, evaluators and an anonymity choice. onCreate runs initView, which reads the intent
 * extras and the stored token, binds views and listeners and, unless id equals the empty string,
 * starts HttpTask to load the record into the fields and into the *Str snapshot that checkIsUpadte
 * compares against; initData then relabels the form for assessment mode. The two time pickers
 * store selectStartTime and selectEndTime in epoch seconds. The photo flow uploads an image
 * through HttpTask1 and keeps the server's name for it in img. onResume rebuilds studentId and
 * studentName from the shared LearnerApplication.ListSTUDENT list that other screens fill, and
 * save and publish both validate, build a FormBody with releaseType 1 or 2, send it through
 * XieheCurriculumSaveRunnable and close the screen on success.
 */
package com.dalvenex.mists.learner.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.StudentTitleBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetHospitalEvaluationTemplateListsRunnable;
import com.dalvenex.mists.learner.runnable.XieheCurriculumSaveRunnable;
import com.dalvenex.mists.learner.runnable.XieheDaoShiListRunnable;
import com.dalvenex.mists.learner.utils.LoadingDialogUtils;
import com.dalvenex.mists.learner.view.LabelPingFenChoosePopupWindow;
import com.dalvenex.mists.learner.view.PopSelectTeacherListView;
import com.dalvenex.mists.learner.view.PopTakePhotoView;
import com.dalvenex.mists.learner.view.TipsDialog;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherKaikeActivity extends FragmentActivity {
    public static final int CHOOSE_ADDRESS_CODE = 1001;
    private ImageButton btn_back;
    ImageButton img_x;
    private TextView txt_sj;
    private EditText txt_kcmc, txt_kaishi, txt_jieshu, txt_shangkedidian,
            txt_zuishaorenshu, txt_zkebaomingrenshu, txt_jianjie, txt_beizhu,txt_pingfenmoban;
    private TextView txt_baocun, txt_fabu;
    private Uri photoUri;
    private String token;
    TimePickerView pvTime;
    /**
     * Replaced in initView by the launching intent, so the extras read there (id, isUpdate, isK)
     * come from whoever started this screen.
     */
    private Intent intent = new Intent();
    private TextView txt_yipeizhi, txt_peizhi, txt_skdd,txt_moban;
    LinearLayout lin_f;
    private RelativeLayout rel_img;

    private TextView txt_pingjiaren;
    LinearLayout lin_j1, lin_j2, lin_jj;
    private TextView txt11, txt22,txt11x,txt22x,txt_jiankaoren,
            txt33,txt_6,txt_d;
    private RelativeLayout rel_j,rel_p;

    LinearLayout lin_p1, lin_p2, lin_pp,lin_leibie;
    private TextView txtp11, txtp22,txtp11x,txtp22x,
            txtp33;

    LinearLayout  lin_kd,lin_ks;

    private RadioButton rb_1, rb_2;
    LinearLayout linsk;
    /**
     * Start time as a Date, set by the start picker or by the loaded record; getTimeEnd formats it
     * as yyyy.MM.dd to require that the end falls on the same calendar day.
     */
    private Date chosenStartDate = null;
    /**
     * Template id sent as templateId; set when a row is picked in the template popup or from the
     * loaded record, and empty until then.
     */
    private String templateId = "";
    /**
     * Set just before a request body is built: 1 by the save button and 2 by the publish
     * confirmation, then sent as releaseType.
     */
    private String releaseType = "";
    private String studentName = "";
    private String studentId = "";
    /**
     * Record id taken from the intent extra; sent in every save body and in the load request, and
     * compared with the empty string to decide whether HttpTask loads an existing record.
     */
    private String id = "";
    // 照相
    private File outputImage;
    /**
     * Request code for the camera capture; it must differ from PHOTOZOOM because onActivityResult
     * tells the two results apart only by this number.
     */
    private int REQUEST_CODE_TAKE_PICTURE = 0x0;
    private Uri uri;
    // 相册
    private int PHOTOZOOM = 0x1;
    private ImageView imgview;
    /**
     * Image name sent as img: the value the server returns to HttpTask1 after an upload, the last
     * path segment of the loaded image URL, or empty after the delete button clears it.
     */
    private String img = "";
    private SharedPreferences tSharedPreferences;
    /**
     * From the isUpdate extra; when true, course mode refuses to save or publish unless
     * checkIsUpadte finds a difference from the loaded snapshot.
     */
    private boolean isUpdate = false;

    /**
     * Assessment mode flag from the isK extra; it selects the labels in initData, the validator,
     * the request body, and whether the start picker enforces its 36 hour lead.
     */
    private boolean isK = false;
    /**
     * Sent as curriculumStatus; it stays 0 in course mode and initData sets it to 1 in assessment
     * mode.
     */
    private String curriculumStatus = "0";

    /**
     * Full teacher list for invigilators, each map holding ID, TITLE and a CHOOSE flag that is 1
     * when chosen; fetched once and then reused, so earlier choices survive reopening the popup.
     */
    List<HashMap<String, String>> listJ = new ArrayList<>();
    /**
     * Invigilators of the loaded record, all flagged 1, used only to mark entries with matching
     * IDs in listJ after the teacher list arrives.
     */
    List<HashMap<String, String>> listJU = new ArrayList<>();
    /**
     * Evaluator counterpart of listJ, with the same ID, TITLE and CHOOSE keys.
     */
    List<HashMap<String, String>> listP = new ArrayList<>();
    /**
     * Evaluators of the loaded record, merged into listP by ID in the same way listJU feeds listJ.
     */
    List<HashMap<String, String>> listPU = new ArrayList<>();
    /**
     * Comma-joined IDs of chosen invigilators, built by checkIsNullIsK; getKaikeIsK strips the
     * trailing comma, so 7,9, is sent as 7,9. evaluateId below follows the same rule for
     * evaluators.
     */
    private String invigilateId = "";
    private String evaluateId = "";
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);// 状态栏颜色
        setContentView(R.layout.activity_teacher_kaike);
        // Each opening of the form starts with an empty shared student list; the selection screens
        // and HttpTask refill this static list, and onResume and both validators read it.
        LearnerApplication.ListSTUDENT = new ArrayList<>();

        // initView must run first: it reads isK and binds the label and layout views that initData
        // changes.
        initView();
        initData();
    }

    private void initData() {
        // Only assessment mode changes anything here; course mode keeps the layout's own labels
        // and visibility and leaves curriculumStatus at 0.
        if (isK) {
            txt_1.setText(" 考核项目封面：");
            txt_2.setText("考核项目名称：");
            txt_3.setText("考核开始时间：");
            txt_4.setText("考核结束时间：");
            txt_5.setText("考核地点：");
            txt_6.setText("参加学员：");

            txt_kcmc.setHint("请输入考核项目名称");
            txt_kaishi.setHint("请选择考核开始时间");
            txt_jieshu.setHint("请选择考核结束时间");
            txt_shangkedidian.setHint("请输入考核地点");
            lin_kd.setVisibility(View.GONE);
            lin_ks.setVisibility(View.GONE);
            linsk.setVisibility(View.GONE);
            txt_skdd.setVisibility(View.GONE);
            txt_d.setVisibility(View.INVISIBLE);
            lin_jiankao.setVisibility(View.VISIBLE);
            lin_pingjia.setVisibility(View.VISIBLE);
            lin_leibie.setVisibility(View.VISIBLE);
            curriculumStatus = "1";
        }
    }

    private RadioGroup rg;
    /**
     * Reads the extras and login data, binds every view and attaches all listeners; the load
     * request near the end runs only after the fields it fills are bound.
     */
    private void initView() {
        intent = new Intent();
        intent = getIntent();
        id = intent.getStringExtra("id");
        isUpdate = intent.getBooleanExtra("isUpdate", false);
        // The loginUser preferences supply the token sent with every request and the trueName
        // shown in txt_sj; a missing token becomes the empty string.
        tSharedPreferences = getSharedPreferences("loginUser",
                Activity.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        isK = intent.getBooleanExtra("isK", false);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_jiankaoren = (TextView)findViewById(R.id.txt_jiankaoren);
        txt_pingjiaren = (TextView)findViewById(R.id.txt_pingjiaren);

        lin_leibie = (LinearLayout) findViewById(R.id.lin_leibie);
        txt_kcmc = (EditText)findViewById(R.id.txt_kcmc);

        linsk = (LinearLayout) findViewById(R.id.linsk);

        txtp11 =(TextView)findViewById(R.id.txtp11);
        lin_jiankao = (LinearLayout)findViewById(R.id.lin_jiankao);
        lin_pingjia = (LinearLayout)findViewById(R.id.lin_pingjia);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        txt_d=(TextView)findViewById(R.id.txt_d);

        txtp22 = (TextView)findViewById(R.id.txtp22);
        txtp33 = (TextView)findViewById(R.id.txtp33);

        txtp11x =(TextView)findViewById(R.id.txtp11x);
        txtp22x =(TextView)findViewById(R.id.txtp22x);
        txt_skdd =(TextView)findViewById(R.id.txt_skdd);
        rg = (RadioGroup)findViewById(R.id.rg);
        rel_p = (RelativeLayout)findViewById(R.id.rel_p);
        txt_1 =(TextView)findViewById(R.id.txt_1);
        txt_2 =(TextView)findViewById(R.id.txt_2);
        txt_3 =(TextView)findViewById(R.id.txt_3);
        txt_4 =(TextView)findViewById(R.id.txt_4);
        txt_5 =(TextView)findViewById(R.id.txt_5);
        txt_6 =(TextView)findViewById(R.id.txt_6);

        lin_j1 =(LinearLayout)findViewById(R.id.lin_j1);
        lin_j2 =(LinearLayout)findViewById(R.id.lin_j2);
        lin_jj =(LinearLayout)findViewById(R.id.lin_jj);
        lin_p1 =(LinearLayout)findViewById(R.id.lin_p1);
        lin_p2 =(LinearLayout)findViewById(R.id.lin_p2);
        lin_pp =(LinearLayout)findViewById(R.id.lin_pp);

        lin_kd = (LinearLayout) findViewById(R.id.lin_kd);
        lin_ks = (LinearLayout) findViewById(R.id.lin_ks);

        txt11 =(TextView)findViewById(R.id.txt11);
        txt22 =(TextView)findViewById(R.id.txt22);
        txt33 =(TextView)findViewById(R.id.txt33);
        txt_peizhi =(TextView)findViewById(R.id.txt_peizhi);

        txt_kaishi = (EditText) findViewById(R.id.txt_kaishi);
        txt_jieshu = (EditText) findViewById(R.id.txt_jieshu);

        rel_j =(RelativeLayout)findViewById(R.id.rel_j);
        txt11x =(TextView)findViewById(R.id.txt11x);
        txt22x =(TextView)findViewById(R.id.txt22x);
        txt_title = (TextView)findViewById(R.id.txt_title);
        img_x =(ImageButton)findViewById(R.id.img_x);
        txt_sj = (TextView) findViewById(R.id.txt_sj);
        txt_sj.setText(tSharedPreferences.getString("trueName", ""));
        imgview = (ImageView) findViewById(R.id.img);

        imgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoto();
            }
        });
        rel_j.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTeacherList();
            }
        });
        txt11x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unmarks the first chosen invigilator, which is the one choosed shows in txt11,
                // then redraws the chips from the same list.
                for(int i =0;i<listJ.size();i++){
                    if(listJ.get(i).get("CHOOSE").equals("1")){
                        listJ.get(i).put("CHOOSE","0");
                        break;
                    }
                }
                choosed(listJ);
            }
        });
        txt22x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // chosenCount counts chosen entries seen so far. Unmarking happens on the second
                // chosen entry (chosenCount == 1), which matches the name shown in txt22.
                int chosenCount = 0;
                // Example: with CHOOSE set at indices 0, 2 and 3, index 0 raises chosenCount to 1
                // and index 2 is then unmarked, leaving 0 and 3 chosen.
                for(int i =0;i<listJ.size();i++){
                    if(listJ.get(i).get("CHOOSE").equals("1")){
                        if(chosenCount==1){
                            listJ.get(i).put("CHOOSE","0");
                            break;
                        }
                        chosenCount++;
                    }
                }
                choosed(listJ);
            }
        });
        rel_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTeacherListp();
            }
        });
        txtp11x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Evaluator version of the txt11x handler: unmarks the first chosen entry of
                // listP, shown in txtp11, and redraws through choosedp.
                for(int i =0;i<listP.size();i++){
                    if(listP.get(i).get("CHOOSE").equals("1")){
                        listP.get(i).put("CHOOSE","0");
                        break;
                    }
                }
                choosedp(listP);
            }
        });
        txtp22x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int chosenCount = 0;
                // Same second-chosen-entry rule as the txt22x handler, applied to listP so it
                // matches the name shown in txtp22.
                for(int i =0;i<listP.size();i++){
                    if(listP.get(i).get("CHOOSE").equals("1")){
                        if(chosenCount==1){
                            listP.get(i).put("CHOOSE","0");
                            break;
                        }
                        chosenCount++;
                    }
                }
                choosedp(listP);
            }
        });

        rel_img = (RelativeLayout) findViewById(R.id.rel_img);
        txt_moban = (TextView)findViewById(R.id.txt_moban);
        txt_yipeizhi = (TextView) findViewById(R.id.txt_yipeizhi);
        txt_shangkedidian = (EditText) findViewById(R.id.txt_shangkedidian);

        txt_zuishaorenshu = (EditText) findViewById(R.id.txt_zuishaorenshu);

        txt_zkebaomingrenshu = (EditText) findViewById(R.id.txt_zkebaomingrenshu);

        txt_jianjie = (EditText) findViewById(R.id.txt_jianjie);

        txt_beizhu = (EditText) findViewById(R.id.txt_beizhu);

        lin_f = (LinearLayout) findViewById(R.id.lin_f);
        txt_baocun = (TextView) findViewById(R.id.txt_baocun);
        txt_fabu = (TextView) findViewById(R.id.txt_fabu);

        txt_pingfenmoban = (EditText)findViewById(R.id.txt_pingfenmoban);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // anonymousStatus is sent only by getKaikeIsK; it stays at its default 0 until the
                // user picks a button or HttpTask checks one from the loaded record.
                if (checkedId == R.id.rb_1) {// 匿名
                    anonymousStatus = 1;
                } else {// 不匿名
                    anonymousStatus = 0;
                }
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Course mode checks required fields, then that start and end share a date, then,
                // when editing, that something changed; each failure shows a toast and stops
                // before the confirmation dialog.
                if (!isK) {
                    if (!checkIsNull()) {
                        return;
                    }
                    // Both times go through timesisToday, so only the yyyy-MM-dd part is compared;
                    // a start at 23:30 and an end at 00:30 the next day give different strings and
                    // are rejected.
                    if (!timesisToday(selectStartTime + "").equals(
                            timesisToday(selectEndTime + ""))) {
                        Toast.makeText(TeacherKaikeActivity.this, "上课日期必须为同一天当天完成", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (isUpdate && !checkIsUpadte()) {
                        Toast.makeText(TeacherKaikeActivity.this, "内容没变动，不能发布", Toast.LENGTH_SHORT).show();

                        return;
                    }
                    // Publishing needs confirmation: btnLeft sends the body, while btnRight does
                    // nothing and leaves the form open for edits.
                    TipsDialog dialog = new TipsDialog(TeacherKaikeActivity.this, "发布提醒", R.color.black, "您确认要发布吗？发布后将提交给管理员审核，课程信息不可再修改！",
                            "发布", R.color.tip_blue, "修改信息", R.color.tip_blue);
                    dialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                        @Override
                        public void btnLeft() {
                            // releaseType has to be set before getKaike runs, because the body
                            // reads the field when it is built.
                            releaseType = "2";
                            XieheCurriculumSaveRunnable confirmStoreRunnable = new XieheCurriculumSaveRunnable(getKaike());
                            confirmStoreRunnable.setListener(new XieheCurriculumSaveRunnable.OnListener() {
                                @Override
                                public void success(String msg) {
                                    finish();
                                    Toast.makeText(TeacherKaikeActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void fail(String msg) {
                                    Toast.makeText(TeacherKaikeActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                            confirmStoreRunnable.GetRes();
                        }

                        @Override
                        public void btnRight() {
                        }
                    });
                    dialog.show();
                } else {
                    // Assessment mode uses checkIsNullIsK, which also builds invigilateId and
                    // evaluateId, and it skips the unchanged-content check that course editing
                    // applies.
                    if (!checkIsNullIsK()) {
                        return;
                    }
                    if (!timesisToday(selectStartTime + "").equals(
                            timesisToday(selectEndTime + ""))) {
                        Toast.makeText(TeacherKaikeActivity.this, "考核开始日期和结束日期必须在同一天", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    TipsDialog dialog = new TipsDialog(TeacherKaikeActivity.this, "发布提醒", R.color.black, "您确认要发布吗？发布后将提交给管理员审核，课程信息不可再修改！",
                            "发布", R.color.tip_blue, "修改信息", R.color.tip_blue);
                    dialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                        @Override
                        public void btnLeft() {
                            releaseType = "2";
                            XieheCurriculumSaveRunnable confirmStoreRunnable = new XieheCurriculumSaveRunnable(getKaikeIsK());
                            confirmStoreRunnable.setListener(new XieheCurriculumSaveRunnable.OnListener() {
                                @Override
                                public void success(String msg) {
                                    finish();
                                    Toast.makeText(TeacherKaikeActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void fail(String msg) {
                                    Toast.makeText(TeacherKaikeActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                            confirmStoreRunnable.GetRes();
                        }

                        @Override
                        public void btnRight() {
                        }
                    });
                    dialog.show();
                }
            }
        });
        txt_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving runs the same checks as publishing in each mode, but it sends at once
                // with releaseType 1 and shows no confirmation dialog.
                if (!isK) {
                    if (!checkIsNull()) {
                        return;
                    }
                    if (!timesisToday(selectStartTime + "").equals(
                            timesisToday(selectEndTime + ""))) {
                        Toast.makeText(TeacherKaikeActivity.this, "上课日期必须为同一天当天完成", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (isUpdate && !checkIsUpadte()) {
                        Toast.makeText(TeacherKaikeActivity.this, "内容没变动，不能保存", Toast.LENGTH_SHORT).show();

                        return;
                    }
                    releaseType = "1";
                    XieheCurriculumSaveRunnable confirmStoreRunnable = new XieheCurriculumSaveRunnable(getKaike());
                    confirmStoreRunnable.setListener(new XieheCurriculumSaveRunnable.OnListener() {
                        @Override
                        public void success(String msg) {
                            finish();
                            Toast.makeText(TeacherKaikeActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void fail(String msg) {
                            Toast.makeText(TeacherKaikeActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                    confirmStoreRunnable.GetRes();
                } else {
                    if (!checkIsNullIsK()) {
                        return;
                    }
                    if (!timesisToday(selectStartTime + "").equals(
                            timesisToday(selectEndTime + ""))) {
                        Toast.makeText(TeacherKaikeActivity.this, "考核开始日期和结束日期必须在同一天", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    releaseType = "1";
                    XieheCurriculumSaveRunnable confirmStoreRunnable = new XieheCurriculumSaveRunnable(getKaikeIsK());
                    confirmStoreRunnable.setListener(new XieheCurriculumSaveRunnable.OnListener() {
                        @Override
                        public void success(String msg) {
                            finish();
                            Toast.makeText(TeacherKaikeActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void fail(String msg) {
                            Toast.makeText(TeacherKaikeActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                    confirmStoreRunnable.GetRes();
                }
            }
        });
        txt_yipeizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen that lists the students already configured, adding the isK
                // extra only in assessment mode.
                Intent intent = new Intent();
                if (isK) {
                    intent.putExtra("isK", true);
                }
                intent.setClass(TeacherKaikeActivity.this, StudentChooseTableViewListActivity.class);
                startActivity(intent);
            }
        });
        txt_moban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TeacherKaikeActivity.this, PingfenListActivity.class);
                startActivity(intent);
            }
        });
        // Loads an existing record unless id equals the empty string; the title then switches to
        // the editing text, and HttpTask fills the fields when the response arrives.
        if (!"".equals(id)) {
            HttpTask task = new HttpTask();
            task.execute(new String[]{});
            txt_title.setText("编辑课程");
        }
        txt_pingfenmoban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches the templates again on every tap; only a success opens the popup, and a
                // failure changes nothing on screen.
                GetHospitalEvaluationTemplateListsRunnable getHospitalEvaluationTemplateListsRunnable = new GetHospitalEvaluationTemplateListsRunnable();
                getHospitalEvaluationTemplateListsRunnable.setListener(new GetHospitalEvaluationTemplateListsRunnable.OnListener() {
                    @Override
                    public void success(List<HashMap<String, String>> list) {
                        new LabelPingFenChoosePopupWindow(TeacherKaikeActivity.this,
                                TeacherKaikeActivity.this, list, 2)
                                .showMenuWindow(new LabelPingFenChoosePopupWindow.LabelChooseItemInterface() {
                                    @Override
                                    public void conchoose(int index, String choose) {
                                        // The index from the popup points into the same list it
                                        // was given, so ID and TITLE come from one template row.
                                        templateId = list.get(index).get("ID");
                                        txt_pingfenmoban.setText(list.get(index).get("TITLE"));
                                    }
                                }, txt_pingfenmoban);
                    }

                    @Override
                    public void fail() {

                    }
                });
                getHospitalEvaluationTemplateListsRunnable.getRes();
            }
        });
        txt_peizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(TeacherKaikeActivity.this, StudentChooseTableListActivity.class);
                if (isK) {
                    intent.putExtra("isK", true);
                }
                // onResume and HttpTask set this label once students exist, so its text tells the
                // selection screen, through the isUpdate extra, whether a choice is already
                // configured.
                if ("去修改".equals(txt_peizhi.getText().toString())) {
                    intent.putExtra("isUpdate", true);
                }
                startActivity(intent);
            }
        });
        txt_kaishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker is built on each tap, with a fresh callback and range; pvTime then
                // holds whichever picker was built last.
                getTimeStart();
                pvTime.show(txt_kaishi);
            }
        });
        txt_jieshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end picker needs a start first, because its same-day check reads
                // chosenStartDate and selectStartTime.
                if ("".equals(txt_kaishi.getText().toString())) {
                    Toast.makeText(TeacherKaikeActivity.this, "请选择开始时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                getTimeEnd();
                pvTime.show(txt_jieshu);
            }
        });
        rel_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing img makes the next save send an empty image; the placeholder then
                // becomes tappable again for a new photo.
                img = "";
                img_x.setVisibility(View.GONE);
                lin_f.setVisibility(View.VISIBLE);
                imgview.setVisibility(View.GONE);
                lin_f.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choosePhoto();
                    }
                });
            }
        });
    }

    /**
     * Shows the loading dialog, then fetches teachers only while listJ is empty; later taps reopen
     * the popup on the cached listJ with its CHOOSE flags intact.
     */
    private void getTeacherList() {
        showDialog();
        if (listJ.size() == 0) {
            XieheDaoShiListRunnable applyListRunnable = new XieheDaoShiListRunnable();
            applyListRunnable.setListener(new XieheDaoShiListRunnable.OnListener() {
                @Override
                public void success(List<HashMap<String, String>> list) {
                    closeDialog();
                    new PopSelectTeacherListView(TeacherKaikeActivity.this
                            , TeacherKaikeActivity.this, list, "请选择监考人", "请搜索监考人")
                            .showMenuWindow(new PopSelectTeacherListView.PopwindowInterface() {
                                @Override
                                public void conchoose(List<HashMap<String, String>> choose) {
                                    // The popup returns the list with updated CHOOSE flags; it
                                    // replaces listJ, so the chips and checkIsNullIsK both read
                                    // the new choice.
                                    listJ = choose;
                                    choosed(listJ);
                                }
                            });
                }
            });
            applyListRunnable.GetRes();
        } else {
            closeDialog();
            new PopSelectTeacherListView(this, this, listJ, "请选择监考人","请搜索监考人")
                    .showMenuWindow(new PopSelectTeacherListView.PopwindowInterface() {
                        @Override
                        public void conchoose(List<HashMap<String, String>> choose) {
                            listJ = choose;
                            choosed(listJ);
                        }
                    });
        }
    }
    /**
     * Evaluator twin of getTeacherList, caching into listP and redrawing through choosedp.
     */
    private void getTeacherListp() {
        showDialog();
        if (listP.size() == 0) {
            XieheDaoShiListRunnable applyListRunnable = new XieheDaoShiListRunnable();
            applyListRunnable.setListener(new XieheDaoShiListRunnable.OnListener() {
                @Override
                public void success(List<HashMap<String, String>> list) {
                    closeDialog();
                    new PopSelectTeacherListView(TeacherKaikeActivity.this
                            , TeacherKaikeActivity.this, list, "请选择评价人", "请搜索评价人")
                            .showMenuWindow(new PopSelectTeacherListView.PopwindowInterface() {
                                @Override
                                public void conchoose(List<HashMap<String, String>> choose) {
                                    listP = choose;
                                    choosedp(listP);
                                }
                            });
                }
            });
            applyListRunnable.GetRes();
        } else {
            closeDialog();
            new PopSelectTeacherListView(this, this, listP, "请选择评价人", "请搜索评价人")
                    .showMenuWindow(new PopSelectTeacherListView.PopwindowInterface() {
                        @Override
                        public void conchoose(List<HashMap<String, String>> choose) {
                            listP = choose;
                            choosedp(listP);
                        }
                    });
        }
    }
    /**
     * Collects the TITLE of every entry whose CHOOSE is 1 and shows at most two names plus a
     * counter; with none chosen, only the txt_jiankaoren placeholder stays visible.
     */
    private void choosed(List<HashMap<String, String>> list){
        List<String> listnamejiankaoren = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            if(list.get(i).get("CHOOSE").equals("1")){
                listnamejiankaoren.add(list.get(i).get("TITLE"));
            }
        }
        if(listnamejiankaoren.size()==0){
            lin_j1.setVisibility(View.GONE);
            lin_j2.setVisibility(View.GONE);
            lin_jj.setVisibility(View.GONE);
            txt_jiankaoren.setVisibility(View.VISIBLE);
        }
        if(listnamejiankaoren.size()==1){
            lin_j1.setVisibility(View.VISIBLE);
            lin_j2.setVisibility(View.GONE);
            lin_jj.setVisibility(View.GONE);
            txt11.setText(getname(listnamejiankaoren.get(0)));
            txt_jiankaoren.setVisibility(View.GONE);
        }
        if(listnamejiankaoren.size()==2){
            lin_j1.setVisibility(View.VISIBLE);
            lin_j2.setVisibility(View.VISIBLE);
            lin_jj.setVisibility(View.GONE);
            txt11.setText(getname(listnamejiankaoren.get(0)));
            txt22.setText(getname(listnamejiankaoren.get(1)));
            txt_jiankaoren.setVisibility(View.GONE);
        }
        // Example: five chosen names show the first two in txt11 and txt22 and +3 in txt33.
        if(listnamejiankaoren.size()>2){
            lin_j1.setVisibility(View.VISIBLE);
            lin_j2.setVisibility(View.VISIBLE);
            txt11.setText(getname(listnamejiankaoren.get(0)));
            txt22.setText(getname(listnamejiankaoren.get(1)));
            lin_jj.setVisibility(View.VISIBLE);
            txt33.setText("+"+(listnamejiankaoren.size()-2));
            txt_jiankaoren.setVisibility(View.GONE);
        }
    }
    /**
     * Same display rule as choosed, drawn into the evaluator views and the txt_pingjiaren
     * placeholder.
     */
    private void choosedp(List<HashMap<String, String>> list){
        List<String> listnamepingjiaren = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            if(list.get(i).get("CHOOSE").equals("1")){
                listnamepingjiaren.add(list.get(i).get("TITLE"));
            }
        }
        if(listnamepingjiaren.size()==0){
            lin_p1.setVisibility(View.GONE);
            lin_p2.setVisibility(View.GONE);
            lin_pp.setVisibility(View.GONE);
            txt_pingjiaren.setVisibility(View.VISIBLE);
        }
        if(listnamepingjiaren.size()==1){
            lin_p1.setVisibility(View.VISIBLE);
            lin_p2.setVisibility(View.GONE);
            lin_pp.setVisibility(View.GONE);
            txtp11.setText(getname(listnamepingjiaren.get(0)));
            txt_pingjiaren.setVisibility(View.GONE);
        }
        if(listnamepingjiaren.size()==2){
            lin_p1.setVisibility(View.VISIBLE);
            lin_p2.setVisibility(View.VISIBLE);
            lin_pp.setVisibility(View.GONE);
            txtp11.setText(getname(listnamepingjiaren.get(0)));
            txtp22.setText(getname(listnamepingjiaren.get(1)));
            txt_pingjiaren.setVisibility(View.GONE);
        }
        if(listnamepingjiaren.size()>2){
            lin_p1.setVisibility(View.VISIBLE);
            lin_p2.setVisibility(View.VISIBLE);
            txtp11.setText(getname(listnamepingjiaren.get(0)));
            txtp22.setText(getname(listnamepingjiaren.get(1)));
            lin_pp.setVisibility(View.VISIBLE);
            txtp33.setText("+"+(listnamepingjiaren.size()-2));
            txt_pingjiaren.setVisibility(View.GONE);
        }
    }

    /**
     * Shortens names longer than four characters: a six-character name keeps its first four
     * followed by two dots, while names of four or fewer come back unchanged.
     */
    private String getname(String name){
        if(name.length()>4){
            return name.substring(0,4)+"..";
        }else{
            return name;
        }
    }


    /**
     * Builds the course body from the current fields; times go out as epoch seconds, and the intro
     * and notes go out as Base64 text.
     */
    private FormBody getKaike() {
        // onResume can leave a trailing comma when the last student is unchecked: 12,34, becomes
        // 12,34, and the trimmed value is written back to studentId.
        if (studentId.endsWith(",")) {
            studentId = studentId.substring(0, studentId.length() - 1);
        }

        FormBody body = new FormBody.Builder().add("token", token)
                .add("id", id)
                .add("img", img)
                .add("curriculumTitle", txt_kcmc.getText().toString())
                .add("startTime", selectStartTime + "")
                .add("endTime", selectEndTime + "")
                .add("address", txt_shangkedidian.getText().toString())
                .add("smallNum", txt_zuishaorenshu.getText().toString())
                .add("bigNum", txt_zkebaomingrenshu.getText().toString())
                .add("studentId", studentId)
                .add("studentName", studentName)
                .add("curriculumComment", getBase64(txt_jianjie.getText().toString()))
                .add("curriculumNotes", getBase64(txt_beizhu.getText().toString()))
                .add("templateId", templateId)
                .add("releaseType", releaseType)
                .add("curriculumStatus", curriculumStatus)
                .build();
        return body;
    }

    /**
     * Assessment body: it omits the two headcount fields and adds invigilateId, evaluateId and
     * anonymousStatus after stripping a trailing comma from each id string; call it only after
     * checkIsNullIsK has built those strings.
     */
    private FormBody getKaikeIsK() {
        if (studentId.endsWith(",")) {
            studentId = studentId.substring(0, studentId.length() - 1);
        }
        if (invigilateId.endsWith(",")) {
            invigilateId = invigilateId.substring(0, invigilateId.length() - 1);
        }
        if (evaluateId.endsWith(",")) {
            evaluateId = evaluateId.substring(0, evaluateId.length() - 1);
        }

        FormBody body = new FormBody.Builder().add("token", token)
                .add("id", id)
                .add("img", img)
                .add("curriculumTitle", txt_kcmc.getText().toString())
                .add("startTime", this.selectStartTime + "")
                .add("endTime", this.selectEndTime + "")
                .add("address", txt_shangkedidian.getText().toString())
                .add("studentId", studentId)
                .add("studentName", studentName)
                .add("curriculumComment", getBase64(txt_jianjie.getText().toString()))
                .add("curriculumNotes", getBase64(txt_beizhu.getText().toString()))
                .add("templateId", templateId)
                .add("releaseType", releaseType)
                .add("invigilateId", invigilateId)
                .add("evaluateId", evaluateId)
                .add("anonymousStatus", anonymousStatus + "")
                .add("curriculumStatus", curriculumStatus)
                .build();
        return body;
    }

    /**
     * Loads the record named by id in the background, then fills the form and the *Str snapshot on
     * the main thread.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // Sends token and id as query parameters of a GET to the xieheCurriculumInfo endpoint;
            // the raw response string goes to onPostExecute.
            String result = OkHttpClientRequest.get().GetRequest(
                    "xieheCurriculumInfo?token="
                            + token + "&id=" + id);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject obj = new JSONObject(result);
                String code = obj.getString("code");
                obj.getString("msg");
                // Only a code of 2000 fills the form; any other code leaves it unfilled with no
                // message, and a missing key or malformed JSON lands in the catch below.
                if ("2000".equals(code)) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    txt_kcmc.setText(jsonObject.getString("curriculumTitle"));
                    curriculumTitleStr = jsonObject.getString("curriculumTitle");
                    txt_kaishi.setText(timesToStr(jsonObject.getString("startTime")));
                    startTimeStr = jsonObject.getString("startTime");
                    txt_jieshu.setText(timesToStr(jsonObject.getString("endTime")));
                    endTimeStr = jsonObject.getString("endTime");
                    txt_shangkedidian.setText(jsonObject.getString("address"));
                    addressStr = jsonObject.getString("address");
                    txt_zuishaorenshu.setText(jsonObject.getString("smallNum"));
                    smallNumStr = jsonObject.getString("smallNum");
                    txt_zkebaomingrenshu.setText(jsonObject.getString("bigNum"));
                    bigNumStr = jsonObject.getString("bigNum");
                    txt_jianjie.setText(jsonObject.getString("curriculumComment"));
                    curriculumCommentStr = jsonObject.getString("curriculumComment");
                    txt_beizhu.setText(jsonObject.getString("curriculumNotes"));
                    curriculumNotesStr = jsonObject.getString("curriculumNotes");
                    txt_pingfenmoban.setText(jsonObject.getString("hospitalevaluationtemplate"));
                    hospitalevaluationtemplateStr = jsonObject.getString("hospitalevaluationtemplate");
                    // Seconds from the record go straight into selectStartTime and selectEndTime,
                    // matching what the pickers store; the Date below multiplies by 1000 because
                    // Date counts milliseconds.
                    selectStartTime = jsonObject.getLong("startTime");
                    // chosenStartDate must hold the start Date so that a later end pick can run its
                    // same-day check.
                    chosenStartDate = new Date(selectStartTime * 1000);
                    selectEndTime = jsonObject.getLong("endTime");
                    templateId = jsonObject.getString("templateId");
                    studentId = jsonObject.getString("studentId");
                    studentName = jsonObject.getString("studentName");
                    studentIdStr = studentId;
                    if (jsonObject.has("img")) {
                        if (!jsonObject.getString("img").equals("")) {
                            // Keeps only the last path segment as img, so a value ending in
                            // a/b/c.jpg gives c.jpg; a value with no slash splits into one part
                            // and leaves img unchanged, though the full value is still loaded for
                            // display.
                            int length = jsonObject.getString("img").split("/").length;
                            String[] split1 = jsonObject.getString("img").split("/");
                            if (length > 1) {
                                img = split1[length - 1];
                            }
                            Logs.logE("img", img);
                            lin_f.setVisibility(View.GONE);
                            Glide.with(TeacherKaikeActivity.this)
                                    .load(jsonObject.getString("img"))
                                    .into(imgview);
                            imgview.setVisibility(View.VISIBLE);
                            img_x.setVisibility(View.VISIBLE);


                        }
                    }

                    // The snapshot is taken after img is settled, so checkIsUpadte can tell
                    // whether the picture was later replaced or removed.
                    imgStr = img;
                    JSONArray studentArray = jsonObject.getJSONArray("studentlist");
                    // 配置报名人群
                    ArrayList<StudentTitleBean> tempListStudentChoose = new ArrayList<>();
                    for (int i = 0; i < studentArray.length(); i++) {
                        JSONObject studentObject = studentArray.getJSONObject(i);
                        StudentTitleBean studentTitleBean = new StudentTitleBean();
                        studentTitleBean.setStudyCode(studentObject.getString("studyCode"));
                        studentTitleBean.setTrueName(studentObject.getString("trueName"));
                        studentTitleBean.setHospitalTitle(studentObject.getString("hospitalTitle"));
                        studentTitleBean.setStudentSubjectTitle(studentObject.getString("studentSubjectTitle"));
                        studentTitleBean.setPeriodTitle(studentObject.getString("periodTitle"));
                        studentTitleBean.setStudentTypeTitle(studentObject.getString("studentTypeTitle"));
                        studentTitleBean.setMajorTitle(studentObject.getString("majorTitle"));
                        // Pairs the i-th student object with the i-th ID in the comma-joined
                        // studentId, so the two must come in the same order.
                        studentTitleBean.setUserId(studentId.split(",")[i]);
                        studentTitleBean.setShow(true);
                        studentTitleBean.setCheck(true);
                        List<StudentTitleBean> listS = new ArrayList<>();
                        listS.add(studentTitleBean);
                        // Each bean holds a one-element list of itself and is marked shown and
                        // checked, so onResume includes it when it rebuilds studentId.
                        studentTitleBean.setList(listS);
                        tempListStudentChoose.add(studentTitleBean);
                    }
                    if (tempListStudentChoose.size() > 0) {
                        txt_yipeizhi.setVisibility(View.VISIBLE);
                        txt_peizhi.setText("去修改");
                    }
                    // Replacing the shared list lets onResume and the validators see the loaded
                    // students, in the same way as a choice made on the selection screens.
                    LearnerApplication.ListSTUDENT = tempListStudentChoose;

                    // Assessment fields are read only when editing in assessment mode; course
                    // records skip anonymousStatus and the two person lists.
                    if (!"".equals(id) && isK) {
                        anonymousStatus = jsonObject.getInt("anonymousStatus");
                        if (anonymousStatus == 1) {
                            rb_1.setChecked(true);
                        } else {
                            rb_2.setChecked(true);
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("invigilateList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("ID", object.getString("invigilateId"));
                            hashMap.put("TITLE", object.getString("invigilateName"));
                            hashMap.put("CHOOSE", "1");
                            listJU.add(hashMap);
                        }
                        JSONArray jsonArrayP = jsonObject.getJSONArray("evaluateList");
                        for (int i = 0; i < jsonArrayP.length(); i++) {
                            JSONObject object = jsonArrayP.getJSONObject(i);
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("ID", object.getString("evaluateId"));
                            hashMap.put("TITLE", object.getString("evaluateName"));
                            hashMap.put("CHOOSE", "1");
                            listPU.add(hashMap);
                        }


                        // Two independent teacher list requests fill listJ and listP; each one
                        // marks the entries whose ID appears in the loaded list and redraws its
                        // chips, in whichever order the responses arrive.
                        XieheDaoShiListRunnable applyListRunnable = new XieheDaoShiListRunnable();
                        applyListRunnable.setListener(new XieheDaoShiListRunnable.OnListener() {
                            @Override
                            public void success(List<HashMap<String, String>> list) {
                                listJ = list;
                                for (int i = 0; i < listJU.size(); i++) {
                                    String ID = listJU.get(i).get("ID");
                                    for (int j = 0; j < listJ.size(); j++) {
                                        if (ID.equals(listJ.get(j).get("ID"))) {
                                            listJ.get(j).put("CHOOSE", "1");
                                            Logs.logE("listJ111111", listJ.get(j).get("TITLE"));
                                        }
                                    }
                                }
                                choosed(listJ);
                            }
                        });
                        applyListRunnable.GetRes();

                        XieheDaoShiListRunnable applyListRunnable1 = new XieheDaoShiListRunnable();
                        applyListRunnable1.setListener(new XieheDaoShiListRunnable.OnListener() {
                            @Override
                            public void success(List<HashMap<String, String>> list) {
                                listP = list;
                                for (int i = 0; i < listPU.size(); i++) {
                                    String ID = listPU.get(i).get("ID");
                                    for (int j = 0; j < listP.size(); j++) {
                                        if (ID.equals(listP.get(j).get("ID"))) {
                                            listP.get(j).put("CHOOSE", "1");
                                            Logs.logE("listP111111", listP.get(j).get("TITLE"));
                                        }
                                    }
                                }
                                choosedp(listP);
                            }
                        });
                        applyListRunnable1.GetRes();


                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Shows the JSON error text near the bottom, lifted by a fifth of the display
                // height; on a display 2000 pixels tall the offset is 400 pixels.
                int height = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(TeacherKaikeActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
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
     * Encodes the text's bytes in the platform default charset; Base64.DEFAULT wraps long output
     * and ends it with a newline, so the sent value contains line breaks.
     */
    private String getBase64(String src) {
        byte[] bytes = src.getBytes();
        String result = Base64.encodeToString(bytes,
                Base64.DEFAULT);
        return result;
    }

    /**
     * Course validator; it stops at the first empty field in form order and toasts that field's
     * message, so the user sees one problem at a time. The notes field is not required.
     */
    private boolean checkIsNull() {
        if ("".equals(txt_kcmc.getText().toString())) {
            Toast.makeText(TeacherKaikeActivity.this, "请输入课程名称", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("".equals(txt_kaishi.getText().toString())) {
            Toast.makeText(TeacherKaikeActivity.this, "请选择开始时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("".equals(txt_jieshu.getText().toString())) {
            Toast.makeText(TeacherKaikeActivity.this, "请选择结束时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("".equals(txt_shangkedidian.getText().toString())) {
            Toast.makeText(TeacherKaikeActivity.this, "请输入上课地点", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("".equals(txt_zuishaorenshu.getText().toString())) {
            Toast.makeText(TeacherKaikeActivity.this, "请输入人数", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("".equals(txt_zkebaomingrenshu.getText().toString())) {
            Toast.makeText(TeacherKaikeActivity.this, "请输入人数", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The shared list is the only student check here; studentId itself is rebuilt from that
        // list in onResume.
        if (LearnerApplication.ListSTUDENT.size() == 0) {
            Toast.makeText(TeacherKaikeActivity.this, "请配置报名人群", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("".equals(txt_jianjie.getText().toString())) {
            Toast.makeText(TeacherKaikeActivity.this, "请输入简介", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("".equals(txt_pingfenmoban.getText().toString())) {
            Toast.makeText(TeacherKaikeActivity.this, "请选择评分模版", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The numeric checks run after the empty checks, and their order decides the message: min
        // 5 and max 3 fail on max less than min, while min 0 and max 0 pass that test and fail on
        // max equal to 0.
        int min = Integer.parseInt(txt_zuishaorenshu.getText().toString());
        int max = Integer.parseInt(txt_zkebaomingrenshu.getText().toString());
        if (max < min) {
            Toast.makeText(TeacherKaikeActivity.this, "可报名最大人数必须大于等于开课最少人数", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (max == 0) {
            Toast.makeText(TeacherKaikeActivity.this, "可报名最大人数不能为0", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (min == 0) {
            Toast.makeText(TeacherKaikeActivity.this, "开课人数不能为0", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Assessment validator; besides the empty checks, it rebuilds invigilateId and evaluateId from
     * the CHOOSE flags, so it must run before getKaikeIsK.
     */
    private boolean checkIsNullIsK() {
        if ("".equals(txt_kcmc.getText().toString())) {
            Toast.makeText(TeacherKaikeActivity.this, "请输入考核项目名称", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("".equals(txt_kaishi.getText().toString())) {
            Toast.makeText(TeacherKaikeActivity.this, "请选择开始时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("".equals(txt_jieshu.getText().toString())) {
            Toast.makeText(TeacherKaikeActivity.this, "请选择结束时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (LearnerApplication.ListSTUDENT.size() == 0) {
            Toast.makeText(TeacherKaikeActivity.this, "请配置参加学员", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("".equals(txt_jianjie.getText().toString())) {
            Toast.makeText(TeacherKaikeActivity.this, "请输入简介", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("".equals(txt_pingfenmoban.getText().toString())) {
            Toast.makeText(TeacherKaikeActivity.this, "请选择评分模版", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The id string is cleared only when a teacher list exists; while listJ is still empty it
        // keeps its earlier value, and an empty value then fails the check below.
        if(listJ.size()>0){
            invigilateId = "";
        }
        for(int i = 0; i<listJ.size();i++){
            if(listJ.get(i).get("CHOOSE").equals("1")){
                invigilateId += listJ.get(i).get("ID")+",";
            }
        }
        if(listP.size()>0){
            evaluateId = "";
        }
        for(int i = 0; i<listP.size();i++){
            if(listP.get(i).get("CHOOSE").equals("1")){
                evaluateId += listP.get(i).get("ID")+",";
            }
        }

        if ("".equals(invigilateId)) {
            Toast.makeText(TeacherKaikeActivity.this, "请选择监考人", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("".equals(evaluateId)) {
            Toast.makeText(TeacherKaikeActivity.this, "请选择评价人", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on return from the student selection screens; it rebuilds
        // studentId and studentName from the checked entries only when the shared list is
        // non-empty.
        if (LearnerApplication.ListSTUDENT.size() > 0) {
            txt_yipeizhi.setVisibility(View.VISIBLE);
            txt_peizhi.setText("去修改");
            studentId = "";
            studentName = "";
            for (int i = 0; i < LearnerApplication.ListSTUDENT.size(); i++) {
                if (LearnerApplication.ListSTUDENT.get(i).isCheck()) {
                    // Only the last index skips the comma, checked or not: checked students a, b
                    // and c give a,b,c, but with c unchecked the result is a,b, and the body
                    // builders strip that trailing comma.
                    if (i == LearnerApplication.ListSTUDENT.size() - 1) {
                        studentId += LearnerApplication.ListSTUDENT.get(i).getUserId();

                        studentName += LearnerApplication.ListSTUDENT.get(i).getTrueName();
                    } else {
                        studentId += LearnerApplication.ListSTUDENT.get(i).getUserId() + ",";

                        studentName += LearnerApplication.ListSTUDENT.get(i).getTrueName() + ",";
                    }
                }
            }
            Logs.logE("studentId", studentId);
        }
    }

    /**
     * Returns true at the first field that differs from the snapshot HttpTask stored; a snapshot
     * field is null if no record was loaded, and equals with null is false, so that field counts
     * as changed.
     */
    private boolean checkIsUpadte() {
        if (!txt_kcmc.getText().toString().equals(curriculumTitleStr)) {
            return true;
        }
        if (!txt_shangkedidian.getText().toString().equals(addressStr)) {
            return true;
        }
        if (!txt_zuishaorenshu.getText().toString().equals(smallNumStr)) {
            return true;
        }
        if (!txt_zkebaomingrenshu.getText().toString().equals(bigNumStr)) {
            return true;
        }
        if (!txt_jianjie.getText().toString().equals(curriculumCommentStr)) {
            return true;
        }
        if (!txt_beizhu.getText().toString().equals(curriculumNotesStr)) {
            return true;
        }
        if (!txt_pingfenmoban.getText().toString().equals(hospitalevaluationtemplateStr)) {
            return true;
        }
        // Times are compared as decimal strings of epoch seconds, the same form HttpTask stored
        // from the record.
        if (!(selectStartTime + "").equals(startTimeStr)) {
            return true;
        }
        if (!(selectEndTime + "").equals(endTimeStr)) {
            return true;
        }
        if (!img.equals(imgStr)) {
            return true;
        }
        if (!studentId.equals(studentIdStr)) {
            return true;
        }
        return false;
    }

    /**
     * Offers gallery or camera; each path requests the storage permissions, and the camera path
     * also CAMERA, and if any is refused it opens this app's settings page instead.
     */
    private void choosePhoto() {
        new PopTakePhotoView(this, this)
                .showMenuWindow(new PopTakePhotoView.PopwindowInterface() {
                    @Override
                    public void conchoose() {
                        RxPermissions rxPermissions = new RxPermissions(TeacherKaikeActivity.this);
                        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(granted -> {
                                    Logs.logE("", "request permission result:" + granted);
                                    if (granted) {
                                        // ACTION_PICK on the external image store sends the chosen
                                        // image's content URI back to onActivityResult under
                                        // PHOTOZOOM.
                                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                "image/*");
                                        startActivityForResult(intent, PHOTOZOOM);
                                    } else {
                                        Toast.makeText(TeacherKaikeActivity.this, "请去设置中开启读取媒体文件权限", Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                });


                    }

                    @Override
                    public void conpaizhao() {
                        RxPermissions rxPermissions = new RxPermissions(TeacherKaikeActivity.this);
                        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                .subscribe(granted -> {
                                    Logs.logE("", "request permission result:" + granted);
                                    if (granted) {
                                        // The capture file is named after the current time in
                                        // milliseconds and sits in the external cache directory;
                                        // an existing file of that name is deleted and recreated
                                        // empty, so the camera writes into a fresh file.
                                        outputImage = new File(getExternalCacheDir(), new Date().getTime() + "");
                                        try {
                                            if (outputImage.exists()) {
                                                outputImage.delete();
                                            }
                                            outputImage.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        // From API 24 a file URI cannot be handed to another app,
                                        // so a content URI comes from FileProvider with authority
                                        // learner, which has to match a provider declared in the
                                        // manifest.
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            photoUri = FileProvider.getUriForFile(TeacherKaikeActivity.this,
                                                    "learner", outputImage);
                                        } else {
                                            photoUri = Uri.fromFile(outputImage);
                                        }
                                        Intent intent = new Intent(
                                                "android.media.action.IMAGE_CAPTURE");
                                        // EXTRA_OUTPUT makes the camera app write the full picture
                                        // to photoUri, so the result intent itself carries no
                                        // image.
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                                    } else {
                                        Toast.makeText(TeacherKaikeActivity.this, "请去设置中开启拍照权限", Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                });


                    }

                    @Override
                    public void conquxiao() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the placeholder or the previous image stays
        // as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
                showDialog();
                // The image is read from outputImage, the file prepared before the camera was
                // launched.
                uri = Uri.fromFile(outputImage);
                Logs.logE("outputImage", "outputImage" + outputImage);
                lin_f.setVisibility(View.GONE);
                imgview.setVisibility(View.VISIBLE);
                Glide.with(TeacherKaikeActivity.this)
                        .load(outputImage)
                        .into(imgview);
                img_x.setVisibility(View.VISIBLE);

                // The preview shows at once while HttpTask1 uploads; img changes only when the
                // server answers with code 2000.
                HttpTask1 uploadTask = new HttpTask1();
                uploadTask.execute(new String[]{outputImage.toString()});
            }
            if (requestCode == PHOTOZOOM) {
                showDialog();
                // The gallery result is turned into a file path through the media store DATA
                // column.
                File file = new File(getPhotoPathByUri(data));
                long fileSize = 0;
                try {
                    fileSize = getFileSize(file);
                    Log.e("获取文件大小", fileSize + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("获取文件大小", "获取失败!");
                }
                // The limit is 20,000,000 bytes: a file of 20,000,001 bytes is refused before
                // anything is shown or uploaded, and the loading dialog is closed.
                if (fileSize > 20000000L) {
                    Toast.makeText(TeacherKaikeActivity.this, "上传的图片不能超过20M", Toast.LENGTH_LONG).show();
                    closeDialog();
                    return;
                }
                lin_f.setVisibility(View.GONE);
                imgview.setVisibility(View.VISIBLE);
                Glide.with(TeacherKaikeActivity.this)
                        .load(file)
                        .into(imgview);
                img_x.setVisibility(View.VISIBLE);
                HttpTask1 uploadTask = new HttpTask1();
                uploadTask.execute(new String[]{file.toString()});
            }
        }
    }

    /**
     * 这个是时间拾取器
     */
    private void getTimeStart() {
        // 时间选择器
        final Calendar selectedDate = Calendar.getInstance();
        // 系统当前时间
        Calendar startDate = Calendar.getInstance();
        // 设置时间范围
        startDate.set(startDate.get(Calendar.YEAR), 0, 1, 1, 0);
        // The picker range runs from 1 January 01:00 of the current year (month 0 is January) to
        // the current month, day and time one year ahead.
        Calendar endDate = Calendar.getInstance();
        // 设置时间范围
        endDate.set(endDate.get(Calendar.YEAR) + 1, endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE), endDate.get(Calendar.HOUR_OF_DAY), endDate.get(Calendar.MINUTE));
        // 时间选择器
        pvTime = new TimePickerView.Builder(TeacherKaikeActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Times are kept in epoch seconds, dividing the picker's milliseconds by 1000.
                long selectTime = date.getTime() / 1000;
                // Course starts must be at least 36 hours (129600 seconds) after now: with now at
                // 1,000,000, a choice of 1,129,599 is refused and 1,129,600 is accepted.
                // Assessment mode skips this test.
                if (((selectTime - 60 * 60 * 36) < (System.currentTimeMillis() / 1000)) && !isK) {
                    txt_kaishi.setHint("请选择开始时间");
                    Toast.makeText(TeacherKaikeActivity.this, "上课开始时间不能小于当前时间+36H", Toast.LENGTH_LONG).show();
                    return;
                }
                chosenStartDate = date;
                ((TextView) v).setText(getTimes(date));
                selectStartTime = selectTime;
                // A zero selectEndTime means no end has been chosen; moving the start past a
                // chosen end clears it, so start 5000 with end 4000 empties txt_jieshu and resets
                // the end to 0.
                if (selectEndTime != 0 && selectEndTime < selectTime) {
                    txt_jieshu.setText("");
                    selectEndTime = 0;
                }
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(true)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();

    }

    /**
     * End picker with the same range as the start picker; its callback accepts a time only if it
     * is not before selectStartTime and falls on the start's date.
     */
    private void getTimeEnd() {
        // 时间选择器
        final Calendar selectedDate = Calendar.getInstance();
        // 系统当前时间
        Calendar startDate = Calendar.getInstance();
        // 设置时间范围
        startDate.set(startDate.get(Calendar.YEAR), 0, 1, 1, 0);
        Calendar endDate = Calendar.getInstance();
        // 设置时间范围
        endDate.set(endDate.get(Calendar.YEAR) + 1, endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE), endDate.get(Calendar.HOUR_OF_DAY), endDate.get(Calendar.MINUTE));
        // 时间选择器
        pvTime = new TimePickerView.Builder(TeacherKaikeActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                long selectTime = date.getTime() / 1000;
                long nowtime = System.currentTimeMillis() / 1000;
                // Equal start and end times pass this test, so a zero-length session is allowed.
                if (selectTime < selectStartTime) {
                    txt_jieshu.setHint("请选择结束时间");
                    Toast.makeText(TeacherKaikeActivity.this, "上课结束时间大于上课开始时间", Toast.LENGTH_LONG).show();
                    return;
                }
                // Both sides are compared as "yyyy.MM.dd" strings. chosenStartDate holds the chosen
                // start Date, set by the start picker or by the loaded record. It must be non-null
                // before the end picker can accept a time.
                if (!getTimesIsOk(date).equals(getTimesIsOk(chosenStartDate))) {
                    Toast.makeText(TeacherKaikeActivity.this, "上课日期必须为同一天当天完成", Toast.LENGTH_LONG).show();
                    return;
                }
                ((TextView) v).setText(getTimes(date));
                selectEndTime = selectTime;
                Logs.logE("selectTime", selectEndTime + "");
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(true)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();

    }

    /**
     * Chosen times in epoch seconds; 0 until picked or loaded, and selectEndTime returns to 0 when
     * a later start invalidates it.
     */
    private long selectStartTime, selectEndTime;

    /**
     * 从Uri中获取路径
     */
    private String getPhotoPathByUri(Intent data) {
        // managedQuery ties the cursor to this activity's lifecycle; the path is read from the
        // first row of the DATA column.
        Uri mUri = data.getData();
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor mCursor = this.managedQuery(mUri, proj, null, null, null);
        int column_index = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        mCursor.moveToFirst();

        return mCursor.getString(column_index);
    }

    /**
     * 获取文件大小
     */
    private static long getFileSize(File f) throws Exception {
        // The size comes from available() on a fresh stream, which for a local file is its byte
        // count, returned as an int.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            // A missing file is created empty and its size is reported as 0, which passes the
            // 20,000,000 byte limit in onActivityResult.
            f.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * Uploads one image file, whose path arrives in params[0], and on success stores the server's
     * image name in img for the next save.
     */
    private class HttpTask1 extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // The arguments are the upImg endpoint, the session token, the local file path and the
            // xiehecurriculum category string.
            return OkHttpClientRequest.get().uploadfile("upImg", token, params[0], "xiehecurriculum");
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The loading dialog closes first, so it goes away whatever the response says;
                // malformed JSON also closes it in the catch.
                closeDialog();
                Logs.logE("result", result);
                JSONObject obj = new JSONObject(result);
                String code = obj.getString("code");
                String msg = obj.getString("msg");
                String data = obj.getString("data");
                if ("2000".equals(code)) {
                    JSONObject obj2 = new JSONObject(data);
                    // The new name replaces img only on code 2000; otherwise the preview stays on
                    // screen but img keeps its previous value.
                    img = obj2.getString("img");
                    Toast.makeText(TeacherKaikeActivity.this, msg, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(TeacherKaikeActivity.this, msg, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                closeDialog();
                Toast.makeText(TeacherKaikeActivity.this, "上传失败", Toast.LENGTH_SHORT)
                        .show();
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
     * 时间戳转成时间
     * */
    private String getTimes(Date startDate) {
        // yyyy.MM.dd HH:mm is the text written into the time fields; SimpleDateFormat uses the
        // device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return format.format(startDate);
    }
    /**
     * 时间戳转成时间
     * */
    private String getTimesIsOk(Date startDate) {
        // Keeps only the date part, so two Dates on the same calendar day give equal strings;
        // getTimeEnd relies on this for its same-day test.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(startDate);
    }

    /**
     * Stops a parent scroll container from taking the gesture while the finger is down or moving,
     * and releases it on lift; returning false lets the view still handle the touch.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Disallow the touch request for parent scroll on touch of child view
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };
    private TextView txt_1, txt_2, txt_3, txt_4, txt_5;
    LinearLayout lin_jiankao, lin_pingjia;
    /**
     * Sent as anonymousStatus: 1 when rb_1 is checked, 0 otherwise.
     */
    private int anonymousStatus;
    private TextView txt_title;
    /**
     * Snapshot of the loaded record that checkIsUpadte compares against; every field stays null
     * for a new record.
     */
    String addressStr, smallNumStr, bigNumStr, curriculumCommentStr,
            curriculumNotesStr, startTimeStr, endTimeStr, curriculumTitleStr, hospitalevaluationtemplateStr,
            imgStr, studentIdStr;

    /**
     * Turns a string of epoch seconds into yyyy-MM-dd HH:mm for display, multiplying by 1000 to
     * get milliseconds; a non-numeric string throws NumberFormatException.
     */
    public static String timesToStr(String time) {
        long timeL = Long.parseLong(time) * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(timeL);
        return sdf.format(date);
    }

    /**
     * Backs the same-day checks in the save and publish handlers: converts epoch seconds to a
     * yyyy-MM-dd string in the device's default time zone.
     */
    public static String timesisToday(String time) {
        long timeL = Long.parseLong(time) * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(timeL);
        return sdf.format(date);
    }
    /**
     * Each showDialog replaces mDialog, so closeDialog only reaches the most recently created
     * loading dialog.
     */
    private Dialog mDialog;
    public void showDialog() {
        mDialog = LoadingDialogUtils.createLoadingDialog(this, "请稍等...");
    }

    public void closeDialog() {
        LoadingDialogUtils.closeDialog(mDialog);
    }
}
