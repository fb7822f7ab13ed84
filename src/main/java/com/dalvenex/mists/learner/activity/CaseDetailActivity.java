/*
 * Shows the details of one case, fetched from the server on each resume, and turns two buttons
 * into the entry points that the case's type allows: course-ware lists, training or evaluation
 * records, a role picker, or a streaming session. onCreate reads the token from the "loginUser"
 * preferences and reads the id, type and course-ware flag from the launching intent. onResume then
 * runs HttpTask, whose onPostExecute fills the text views and, for the type values "0", "0,1", "1"
 * and "2", installs click listeners on txt_q1 and txt_q2. Streaming paths go through
 * getHospitalCaseStudySetInfo, which fetches camera, microphone and channel settings, and then
 * loginStreamer, which either launches PLVSAStreamerAloneActivity directly or first logs into the
 * channel and checks permissions. The listeners read the fields id, hospitalCaseType,
 * hospitalCaseStatus, isHasCourseWare and token at click time, so any later assignment to them
 * changes what the next click sends.
 */
package com.dalvenex.mists.learner.activity;

import android.Manifest;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.ChooseUserBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetIsHasCourseWareRunnable;
import com.dalvenex.mists.learner.runnable.GetUserListRunnable;
import com.dalvenex.mists.learner.utils.ClickUtils;
import com.dalvenex.mists.learner.view.GoPCaseDialog;
import com.dalvenex.mists.learner.view.PopSelectUserView;
import com.easefun.polyv.livecommon.module.config.PLVLiveChannelConfigFiller;
import com.easefun.polyv.livecommon.module.data.PLVStatefulData;
import com.easefun.polyv.livecommon.module.utils.PLVToast;
import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.easefun.polyv.streameralone.GetHospitalCaseStudySetInfoRunnable;
import com.easefun.polyv.streameralone.scenes.PLVSAStreamerAloneActivity;
import com.plv.foundationsdk.permission.PLVFastPermission;
import com.plv.foundationsdk.permission.PLVOnPermissionCallback;
import com.plv.livescenes.config.PLVLiveChannelType;
import com.plv.livescenes.feature.login.IPLVSceneLoginManager;
import com.plv.livescenes.feature.login.PLVSceneLoginManager;
import com.plv.livescenes.feature.login.model.PLVLoginVO;
import com.plv.thirdpart.blankj.utilcode.util.LogUtils;
import com.plv.thirdpart.blankj.utilcode.util.SPUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseActivity supplies setAndroidNativeLightStatusBar, showDialog and closeDialog used below.
 * HttpTask and every listener here are inner or anonymous classes, so they read the fields of the
 * activity instance that created them, and they keep that instance referenced while they are
 * pending.
 */
public class CaseDetailActivity extends BaseActivity {

    /**
     * Private preferences file "loginUser"; this activity only reads the token from it.
     */
    private SharedPreferences tSharedPreferences;
    /**
     * Empty string when no token is stored. It is appended to the detail request URL and handed to
     * GetIsHasCourseWareRunnable and GetHospitalCaseStudySetInfoRunnable.
     */
    private String token;
    /**
     * Replaced by getIntent() in onCreate. The click handlers declare their own local Intent
     * variables, which shadow this field, so starting a screen never changes it.
     */
    private Intent intent = new Intent();
    private ImageButton btn_back;
    private LinearLayout lin_c;
    /**
     * txt_2 to txt_9 show the case fields. txt_q1 and txt_q2 act as the two action buttons, and
     * their labels and click listeners are set per case type in HttpTask. tx_w is hidden together
     * with txt_q1 for the empty and "0" types.
     */
    private TextView txt_2,txt_3,txt_4,txt_5,txt_6,txt_7,txt_8,txt_9,txt_q2,txt_q1,tx_w;
    /**
     * Case id from the "id" extra. getStringExtra returns null when the extra is absent, and
     * string concatenation then writes "null" into the request. Every request and every screen
     * launched from here receives this value.
     */
    private String id = "";
    /**
     * Starts as the intent extra but is overwritten by the server's value in onPostExecute before
     * any branch is chosen. The "0,1" role picker also overwrites it with the chosen mode, and the
     * next resume fetch resets it again.
     */
    private String hospitalCaseType = "";
    private ImageButton img_c;
    /**
     * "0" marks a case the user has not opened. Most handlers then show a toast asking the user to
     * contact the tutor instead of navigating.
     */
    private String hospitalCaseStatus="";
    /**
     * "1" means course-ware exists. It is read only from the launching intent and is never
     * refreshed from the response. The "0" and "1" types consult it, while the "0,1" type asks the
     * server again for the chosen mode.
     */
    private String isHasCourseWare ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏白底黑字
        setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_casedetails);
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token","");
        intent= getIntent();
        id=intent.getStringExtra("id");//id
        // The extra is sent with the detail request, but the server's own hospitalCaseType
        // replaces it before any type branch is chosen.
        hospitalCaseType=intent.getStringExtra("hospitalCaseType");//0 2 1
        isHasCourseWare = intent.getStringExtra("isHasCourseWare");//是否有课件
        txt_2 =(TextView)findViewById(R.id.txt_22);//案例名称
        txt_3 =(TextView)findViewById(R.id.txt_33);//案例类型
        txt_4 =(TextView)findViewById(R.id.txt_44);//所属专科
        txt_5 =(TextView)findViewById(R.id.txt_55);//难度
        txt_6 =(TextView)findViewById(R.id.txt_66);//考核角色
        txt_7 =(TextView)findViewById(R.id.txt_77);//背景
        txt_8 =(TextView)findViewById(R.id.txt_88);//患者情况
        txt_9 =(TextView)findViewById(R.id.txt_99);//说明
        // ScrollingMovementMethod lets the long background, patient condition and note texts
        // scroll inside their own views. The shared onTouchListener keeps the parent from taking
        // those drags.
        txt_7.setMovementMethod(ScrollingMovementMethod.getInstance());
        txt_7.setOnTouchListener(onTouchListener);
        txt_8.setMovementMethod(ScrollingMovementMethod.getInstance());
        txt_8.setOnTouchListener(onTouchListener);
        txt_9.setMovementMethod(ScrollingMovementMethod.getInstance());
        txt_9.setOnTouchListener(onTouchListener);
        // The view lookups need setContentView to have run first, otherwise findViewById returns
        // null.
        txt_q2 =findViewById(R.id.txt_q2);
        txt_q1=findViewById(R.id.txt_q1);
        tx_w=findViewById(R.id.tx_w);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txt_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        txt_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        txt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        txt_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so coming back from a sub-screen reloads the
        // case and its status. Each completed fetch calls setOnClickListener again, which replaces
        // rather than adds listeners, so repeated resumes do not stack handlers.
        new HttpTask().execute();
    }


    /**
     * Only doInBackground and onPostExecute do work; the pre-execute, progress and cancel hooks
     * are empty. execute is called without arguments, and params is never read.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on the AsyncTask background thread. Values are concatenated into the query as
            // they are; for example, id "12", type "1" and token "abc" give
            // "hospitalCaseInfo?id=12&hospitalCaseType=1&token=abc".
            return OkHttpClientRequest.get().GetRequest("hospitalCaseInfo?id="+id+"&hospitalCaseType="+hospitalCaseType+"&token="+token);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result","result");
                // Every field below is read with getString or getJSONObject, which throw when the
                // key is absent, so one missing field aborts the rest of the setup, including the
                // listeners.
                JSONObject json = new JSONObject(result);
                String code = json.getString("code");
                String msg = json.getString("msg");
                // "2000" is the only success code. Any other code closes the screen without
                // showing msg.
                if ("2000".equals(code)) {
                    JSONObject jsonObject1 = json.getJSONObject("data");
                    txt_2.setText(jsonObject1.getString("hospitalCaseTitle"));
                    txt_3.setText(jsonObject1.getString("hospitalCaseTypeTitle"));
                    txt_4.setText(jsonObject1.getString("studentSubjectTitle"));
                    // Kept in a field so the click listeners check the status when clicked, not
                    // when they are installed.
                    hospitalCaseStatus=jsonObject1.getString("hospitalCaseStatus");
                    // The red "not yet opened" label overwrites the type title set just above, so
                    // these two steps must stay in this order.
                    if ("0".equals(hospitalCaseStatus))
                    {
                        txt_3.setText("暂未开通");
                        txt_3.setTextColor(getResources().getColor(R.color.red));
                    }
                    // Maps level "0", "1" and "2" to the junior, intermediate and senior labels.
                    // Any other value leaves txt_5 with its previous text, which after a refresh
                    // is the label from the earlier fetch.
                    if (jsonObject1.getString("hospitalCaseLevel").equals("0"))  txt_5.setText("初级");
                    if (jsonObject1.getString("hospitalCaseLevel").equals("1"))  txt_5.setText("中级");
                    if (jsonObject1.getString("hospitalCaseLevel").equals("2"))  txt_5.setText("高级");
                    txt_6.setText(jsonObject1.getString("hospitalCaseRol"));
                    txt_7.setText( jsonObject1.getString("hospitalCaseBackground"));
                    txt_8.setText( jsonObject1.getString("hospitalCasePatientCondition"));
                    txt_9.setText(jsonObject1.getString("hospitalCaseNote"));
                    // From here on, every branch compares against the server's type, not the
                    // extra. The branches are separate ifs, but their test values are distinct, so
                    // at most one of the following blocks runs. An unlisted value installs no new
                    // listeners, and any listeners set by an earlier fetch stay in place.
                    hospitalCaseType=jsonObject1.getString("hospitalCaseType");
                    // getString turns a JSON null into the text "null", which is why that literal
                    // is tested along with the empty string.
                    if (hospitalCaseType==null||"".equals(hospitalCaseType)||"null".equals(hospitalCaseType))
                    {
                        txt_q1.setVisibility(View.GONE);
                        tx_w.setVisibility(View.GONE);
                        txt_q1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ("0".equals(hospitalCaseStatus)) {
                                    Toast.makeText(CaseDetailActivity.this,
                                            "您好,您还没有开通本案例,请联系导师", Toast.LENGTH_LONG).show();

                                }
                            }
                        });
                        txt_q2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ("0".equals(hospitalCaseStatus)) {
                                    Toast.makeText(CaseDetailActivity.this,
                                            "您好,您还没有开通本案例,请联系导师", Toast.LENGTH_LONG).show();

                                }
                            }
                        });
                    }
                    // Type "0": txt_q1 and tx_w are hidden, and txt_q2 becomes "explore". This
                    // branch does not test hospitalCaseStatus before navigating.
                    if ("0".equals(hospitalCaseType))
                    {
                        txt_q1.setVisibility(View.GONE);
                        tx_w.setVisibility(View.GONE);
                        txt_q2.setText("去探索");
                        txt_q2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The handler acts only when ClickUtils.isFastClick() returns
                                // true; otherwise the click is dropped without feedback.
                                if (ClickUtils.isFastClick()) {

                                    // Uses the flag from the launching intent. With course-ware,
                                    // the case title is taken from txt_2 as currently displayed,
                                    // so it reflects the last successful fetch.
                                    if ("1".equals(isHasCourseWare)) {
                                        //有课件
                                        Intent intent =new Intent();
                                        intent.setClass(CaseDetailActivity.this, StudyCaseListActivity.class);
                                        intent.putExtra("hospitalcaseId",id);
                                        // Appending "" leaves the string unchanged; the value
                                        // forwarded is the server's type, here "0".
                                        intent.putExtra("hospitalCaseType",hospitalCaseType+"");
                                        intent.putExtra("hospitalCaseTitle",txt_2.getText().toString());
                                        startActivity(intent);
                                    } else {
                                        //没有课件
                                        GetUserListRunnable getUserListRunnable = new GetUserListRunnable(id);
                                        // Fetches the roles of this case. A list of exactly one
                                        // role skips the picker; any other size, including zero,
                                        // opens PopSelectUserView with the whole list.
                                        getUserListRunnable.setListener(new GetUserListRunnable.OnListener() {
                                            @Override
                                            public void success(final ArrayList<ChooseUserBean> kechengBeanArrayList) {
                                                // Single role: its id and title go straight to
                                                // CaseDetailMActivity, along with the case id and
                                                // the server type.
                                                if (kechengBeanArrayList.size() == 1) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(CaseDetailActivity.this, CaseDetailMActivity.class);
                                                    intent.putExtra("id",id);
                                                    intent.putExtra("hospitalCaseType",hospitalCaseType);
                                                    intent.putExtra("hospitalCaseRoleId",kechengBeanArrayList.get(0).getId());
                                                    intent.putExtra("hospitalCaseRoleTitle",kechengBeanArrayList.get(0).getHospitalCaseRoleTitle());
                                                    startActivity(intent);
                                                } else {
                                                    // The activity is passed as both of the first two
                                                    // constructor arguments. conchoose reports the
                                                    // picked role id, and the title is then looked up in
                                                    // the same list.
                                                    final PopSelectUserView popwindow = new PopSelectUserView(CaseDetailActivity.this, CaseDetailActivity.this, kechengBeanArrayList, false, "");
                                                    popwindow.showMenuWindow(new PopSelectUserView.PopwindowInterface() {
                                                        @Override
                                                        public void conchoose(String roleId, String number, String role) {
                                                            String hospitalCaseRoleTitle = "";
                                                            // Linear search by id. If ids repeat, the last match
                                                            // wins; if none matches, the title stays "".
                                                            for (int i = 0; i < kechengBeanArrayList.size(); i++) {
                                                                if (kechengBeanArrayList.get(i).getId().equals(roleId)) {
                                                                    hospitalCaseRoleTitle = kechengBeanArrayList.get(i).getHospitalCaseRoleTitle();
                                                                }
                                                            }
                                                            Intent intent = new Intent();
                                                            intent.setClass(CaseDetailActivity.this, CaseDetailMActivity.class);
                                                            intent.putExtra("id",id);
                                                            intent.putExtra("hospitalCaseType",hospitalCaseType);
                                                            intent.putExtra("hospitalCaseRoleId",roleId);
                                                            intent.putExtra("hospitalCaseRoleTitle",hospitalCaseRoleTitle);
                                                            startActivity(intent);


                                                        }
                                                    });
                                                }

                                            }

                                            @Override
                                            public void fail() {
                                                Toast.makeText(CaseDetailActivity.this, "获取角色列表失败", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        getUserListRunnable.GetUser();
                                    }
                                }

                            }
                        });
                    }
                    // Type "0,1": the case can be run in either mode. txt_q1 opens training
                    // records. txt_q2 opens GoPCaseDialog, whose btnOK0 position becomes the mode
                    // string (position 1 gives "1") and drives every later step on this path.
                    if ("0,1".equals(hospitalCaseType))
                    {
                        txt_q1.setText("训练记录");
                        txt_q2.setText("去探索");
                        txt_q1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ("0".equals(hospitalCaseStatus)) {
                                    Toast.makeText(CaseDetailActivity.this,
                                            "您好,您还没有开通本案例,请联系导师", Toast.LENGTH_LONG).show();

                                }else{
                                    Intent intent = new Intent();
                                    intent.setClass(CaseDetailActivity.this, TrainListActivity.class);
                                    intent.putExtra("id",id);
                                    intent.putExtra("title",txt_2.getText().toString());
                                    // Always sends "1" as the type here, whatever the server
                                    // returned.
                                    intent.putExtra("hospitalCaseType","1");
                                    startActivity(intent);
                                }
                            }
                        });
                        txt_q2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (ClickUtils.isFastClick()) {
                                    if ("0".equals(hospitalCaseStatus)) {
                                        Toast.makeText(CaseDetailActivity.this,
                                                "您好,您还没有开通本案例,请联系导师", Toast.LENGTH_LONG).show();
                                    } else {
                                        // A new dialog is built on each accepted click, so the
                                        // listener below belongs to that dialog alone.
                                        final GoPCaseDialog goPCaseDialog = new GoPCaseDialog(CaseDetailActivity.this);
                                        goPCaseDialog.setOnClick(new GoPCaseDialog.WanShanClick() {
                                            @Override
                                            public void btnOK0(final int position) {
                                                // Course-ware is checked on the server for the
                                                // chosen mode; for example, position 0 is sent as
                                                // "0". The isHasCourseWare field from the intent is
                                                // not used on this path.
                                                GetIsHasCourseWareRunnable getIsHasCourseWareRunnable = new GetIsHasCourseWareRunnable(token,id,position+"");
                                                getIsHasCourseWareRunnable.setListener(new GetIsHasCourseWareRunnable.OnListener() {
                                                    @Override
                                                    public void success(String isHasCourseWare) {
                                                        if ("1".equals(isHasCourseWare)) {
                                                            Intent intent =new Intent();
                                                            intent.setClass(CaseDetailActivity.this , StudyCaseListActivity.class);
                                                            intent.putExtra("hospitalcaseId",id);
                                                            intent.putExtra("hospitalCaseType",position+"");
                                                            intent.putExtra("hospitalCaseTitle",txt_2.getText().toString());
                                                            startActivity(intent);
                                                        } else{
                                                            //没有课件
                                                            GetUserListRunnable getUserListRunnable = new GetUserListRunnable(id);
                                                            // Same role lookup as the other types. With a single
                                                            // role, position 1 goes to the streaming path and
                                                            // any other position opens CaseDetailMActivity
                                                            // directly.
                                                            getUserListRunnable.setListener(new GetUserListRunnable.OnListener() {
                                                                @Override
                                                                public void success(final ArrayList<ChooseUserBean> kechengBeanArrayList) {
                                                                    if (kechengBeanArrayList.size() == 1) {
                                                                         if(position ==1)
                                                                         {
                                                                             getHospitalCaseStudySetInfo( id, position + "", kechengBeanArrayList.get(0).getId(), kechengBeanArrayList.get(0).getHospitalCaseRoleTitle());
                                                                         }else{
                                                                             Intent intent = new Intent();
                                                                             intent.setClass(CaseDetailActivity.this, CaseDetailMActivity.class);
                                                                             intent.putExtra("id",id);
                                                                             intent.putExtra("hospitalCaseType",position+"");
                                                                             intent.putExtra("hospitalCaseRoleId",kechengBeanArrayList.get(0).getId());
                                                                             intent.putExtra("hospitalCaseRoleTitle",kechengBeanArrayList.get(0).getHospitalCaseRoleTitle());
                                                                             startActivity(intent);
                                                                         }
                                                                    } else {
                                                                        final PopSelectUserView popwindow = new PopSelectUserView(CaseDetailActivity.this, CaseDetailActivity.this, kechengBeanArrayList, false, "");
                                                                        popwindow.showMenuWindow(new PopSelectUserView.PopwindowInterface() {
                                                                            @Override
                                                                            public void conchoose(String roleId, String number, String role) {
                                                                                // Writes the chosen mode into the activity field, so
                                                                                // code that reads hospitalCaseType afterwards sees,
                                                                                // for example, "0" instead of "0,1" until the next
                                                                                // resume fetch overwrites it. The single-role path
                                                                                // above sends the mode without changing the field.
                                                                                hospitalCaseType = position + "";
                                                                                String hospitalCaseRoleTitle = "";
                                                                                for (int i = 0; i < kechengBeanArrayList.size(); i++) {
                                                                                    if (kechengBeanArrayList.get(i).getId().equals(roleId)) {
                                                                                        hospitalCaseRoleTitle = kechengBeanArrayList.get(i).getHospitalCaseRoleTitle();
                                                                                    }
                                                                                }
                                                                                // Mode 1 fetches the streaming settings. Any other
                                                                                // mode opens CaseDetailMActivity with the field just
                                                                                // assigned.
                                                                                if(position ==1)
                                                                                {
                                                                                    getHospitalCaseStudySetInfo( id, position + "", roleId, hospitalCaseRoleTitle);
                                                                                }else {


                                                                                    Intent intent = new Intent();
                                                                                    intent.setClass(CaseDetailActivity.this, CaseDetailMActivity.class);
                                                                                    intent.putExtra("id", id);
                                                                                    intent.putExtra("hospitalCaseType", hospitalCaseType);
                                                                                    intent.putExtra("hospitalCaseRoleId", roleId);
                                                                                    intent.putExtra("hospitalCaseRoleTitle", hospitalCaseRoleTitle);
                                                                                    startActivity(intent);
                                                                                }

                                                                            }
                                                                        });
                                                                    }

                                                                }

                                                                @Override
                                                                public void fail() {
                                                                    Toast.makeText(CaseDetailActivity.this, "获取角色列表失败", Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                            getUserListRunnable.GetUser();
                                                        }
                                                    }
                                                });
                                                // Starts the request only after its listener is
                                                // attached; every runnable in this activity follows
                                                // that same order.
                                                getIsHasCourseWareRunnable.GetRes();


                                            }

                                        });
                                        // Nothing further happens on this path until the dialog
                                        // calls btnOK0.
                                        goPCaseDialog.show();
                                    }
                                    }
                            }
                        });
                    }
                    // Type "1": training. txt_q1 opens training records with the current type.
                    // txt_q2 either lists course-ware or, without it, picks a role and goes to the
                    // streaming settings for every role count.
                    if ("1".equals(hospitalCaseType))
                    {
                        txt_q1.setText("训练记录");
                        txt_q2.setText("去探索");
                        txt_q1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ("0".equals(hospitalCaseStatus)) {
                                    Toast.makeText(CaseDetailActivity.this,
                                            "您好,您还没有开通本案例,请联系导师", Toast.LENGTH_LONG).show();

                                }else{
                                    Intent intent = new Intent();
                                    intent.setClass(CaseDetailActivity.this, TrainListActivity.class);
                                    intent.putExtra("id",id);
                                    intent.putExtra("title",txt_2.getText().toString());
                                    // Reads the field when clicked, which is "1" here unless
                                    // something assigned it after the fetch.
                                    intent.putExtra("hospitalCaseType",hospitalCaseType);
                                    startActivity(intent);
                                }
                            }
                        });
                        txt_q2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (ClickUtils.isFastClick()) {
                                    if ("0".equals(hospitalCaseStatus)) {
                                        Toast.makeText(CaseDetailActivity.this,
                                                "您好,您还没有开通本案例,请联系导师", Toast.LENGTH_LONG).show();
                                    } else {
                                        // Uses the course-ware flag from the launching intent, and
                                        // "1" is forwarded as the type of the course-ware list.
                                        if ("1".equals(isHasCourseWare)) {
                                            //有课件
                                            Intent intent =new Intent();
                                            intent.setClass(CaseDetailActivity.this , StudyCaseListActivity.class);
                                            intent.putExtra("hospitalcaseId",id);
                                            intent.putExtra("hospitalCaseType",hospitalCaseType+"");
                                            intent.putExtra("hospitalCaseTitle",txt_2.getText().toString());
                                            startActivity(intent);
                                        } else{
                                            //没有课件
                                            GetUserListRunnable getUserListRunnable = new GetUserListRunnable(id);
                                            // Unlike type "0", both the single-role and the picker
                                            // outcomes end in getHospitalCaseStudySetInfo rather
                                            // than CaseDetailMActivity.
                                            getUserListRunnable.setListener(new GetUserListRunnable.OnListener() {
                                                @Override
                                                public void success(final ArrayList<ChooseUserBean> kechengBeanArrayList) {
                                                    if (kechengBeanArrayList.size() == 1) {
                                                        // One role: its id and title go straight to
                                                        // getHospitalCaseStudySetInfo, with the case type as
                                                        // identity.
                                                        getHospitalCaseStudySetInfo( id, hospitalCaseType, kechengBeanArrayList.get(0).getId(), kechengBeanArrayList.get(0).getHospitalCaseRoleTitle());
                                                    } else {
                                                        final PopSelectUserView popwindow = new PopSelectUserView(CaseDetailActivity.this, CaseDetailActivity.this, kechengBeanArrayList, false, "");
                                                        popwindow.showMenuWindow(new PopSelectUserView.PopwindowInterface() {
                                                            @Override
                                                            public void conchoose(String roleId, String number, String role) {
                                                                String hospitalCaseRoleTitle = "";
                                                                Logs.logE("position1", roleId + "");
                                                                for (int i = 0; i < kechengBeanArrayList.size(); i++) {
                                                                    if (kechengBeanArrayList.get(i).getId().equals(roleId)) {
                                                                        hospitalCaseRoleTitle = kechengBeanArrayList.get(i).getHospitalCaseRoleTitle();
                                                                    }
                                                                }
                                                                // hospitalCaseType is read at pick time, so the
                                                                // identity passed on is whatever the field holds
                                                                // then.
                                                                getHospitalCaseStudySetInfo( id, hospitalCaseType, roleId, hospitalCaseRoleTitle);
                                                            }
                                                        });
                                                    }

                                                }

                                                @Override
                                                public void fail() {
                                                    Toast.makeText(CaseDetailActivity.this, "获取角色列表失败", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                            getUserListRunnable.GetUser();
                                        }
                                    }
                                }
                            }
                        });
                    }
                    // Type "2": assessment. txt_q1 becomes "view evaluation" and opens the records
                    // screen with type "2", without a status check. txt_q2 becomes "go to
                    // assessment" and, for an opened case, picks a role and enters the streaming
                    // path without consulting course-ware.
                    if ("2".equals(hospitalCaseType))
                    {
                        txt_q1.setText("查看评价");
                        txt_q1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setClass(CaseDetailActivity.this, TrainListActivity.class);
                                intent.putExtra("id",id);
                                intent.putExtra("title",txt_2.getText().toString());
                                intent.putExtra("hospitalCaseType", hospitalCaseType);
                                startActivity(intent);
                            }
                        });
                        txt_q2.setText("去考核");
                        txt_q2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (ClickUtils.isFastClick()) {
                                    if ("0".equals(hospitalCaseStatus)) {
                                        Toast.makeText(CaseDetailActivity.this,
                                                "您好,您还没有开通本案例,请联系导师", Toast.LENGTH_LONG).show();

                                    } else{

                                        // The role list is requested only after the status check
                                        // passes, so a case that is not opened triggers no
                                        // request.
                                        GetUserListRunnable getUserListRunnable = new GetUserListRunnable(id);
                                        getUserListRunnable.setListener(new GetUserListRunnable.OnListener() {
                                            @Override
                                            public void success(final ArrayList<ChooseUserBean> kechengBeanArrayList) {
                                                if (kechengBeanArrayList.size() == 1) {
                                                    // The identity passed on is the field's current
                                                    // value, "2" after a normal fetch.
                                                    getHospitalCaseStudySetInfo( id, hospitalCaseType, kechengBeanArrayList.get(0).getId(), kechengBeanArrayList.get(0).getHospitalCaseRoleTitle());
                                                } else {
                                                    final PopSelectUserView popwindow = new PopSelectUserView(CaseDetailActivity.this, CaseDetailActivity.this, kechengBeanArrayList, false, "");
                                                    popwindow.showMenuWindow(new PopSelectUserView.PopwindowInterface() {
                                                        @Override
                                                        public void conchoose(String roleId, String number, String role) {
                                                            String hospitalCaseRoleTitle = "";
                                                            Logs.logE("position1", roleId + "");
                                                            for (int i = 0; i < kechengBeanArrayList.size(); i++) {
                                                                if (kechengBeanArrayList.get(i).getId().equals(roleId)) {
                                                                    hospitalCaseRoleTitle = kechengBeanArrayList.get(i).getHospitalCaseRoleTitle();
                                                                }
                                                            }
                                                            getHospitalCaseStudySetInfo( id, hospitalCaseType, roleId, hospitalCaseRoleTitle);
                                                        }
                                                    });
                                                }

                                            }

                                            @Override
                                            public void fail() {
                                                Toast.makeText(CaseDetailActivity.this, "获取角色列表失败", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        getUserListRunnable.GetUser();
                                    }
                                }

                            }
                        });
                    }
                }
                else
                {
                    // Any code other than "2000" leaves the screen.
                    finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();

                // getHeight returns the display height in pixels. The toast is raised from the
                // bottom by a fifth of it; for example, a 1920 px screen gives a 384 px offset.
                int height = CaseDetailActivity.this.getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(CaseDetailActivity.this, e.getMessage(), Toast.LENGTH_LONG);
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
     * Shared by the three scrolling text views. While a finger is down or moving, the parent is
     * told not to intercept, so the drag scrolls the text instead of the enclosing layout. On
     * release, interception is allowed again.
     */
    private View.OnTouchListener onTouchListener =new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction()==MotionEvent.ACTION_DOWN){
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }else if(event.getAction()==MotionEvent.ACTION_MOVE) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }else if(event.getAction()==MotionEvent.ACTION_UP){
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Returning false leaves the event unconsumed, so the TextView still receives it and
            // its ScrollingMovementMethod performs the scroll.
            return false;
        }
    };

    /**
     * identity carries the mode string, such as "1" or "2". The role id and title are only
     * forwarded, and the request itself sends just the token and the case id. On success it
     * receives camera and microphone switches plus a channel id and password.
     */
    private void getHospitalCaseStudySetInfo(String hospitalCaseId,String identity,String hospitalCaseRoleId,String hospitalCaseRoleTitle) {
        // Each callback below calls closeDialog before showing anything else.
        showDialog();
        GetHospitalCaseStudySetInfoRunnable getHospitalCaseStudySetInfoRunnable = new GetHospitalCaseStudySetInfoRunnable(token,hospitalCaseId);
        getHospitalCaseStudySetInfoRunnable.setListener(new GetHospitalCaseStudySetInfoRunnable.OnListener() {
            @Override
            public void success( int enableCam, int enableMic, String channelId, String password) {
                // With the microphone switch at 1, both RECORD_AUDIO and CAMERA are requested
                // through RxPermissions whatever enableCam says. RxPermissions emits granted as
                // true only when every requested permission is granted.
                if (enableMic==1) {
                    closeDialog();
                    new RxPermissions(CaseDetailActivity.this)
                            .request(Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.CAMERA
                            )
                            .subscribe(granted -> {
                                // showDialog is called again because loginStreamer's login
                                // callbacks close it.
                                if (granted) {
                                    showDialog();
                                    loginStreamer(enableCam,enableMic,channelId,password,hospitalCaseId,identity,hospitalCaseRoleId,hospitalCaseRoleTitle);
                                } else {
                                    Toast toast = Toast.makeText(CaseDetailActivity.this, "请去开启摄像头和麦克风权限", Toast.LENGTH_LONG);
                                    toast.show();
                                    // On refusal, the app's own system settings page opens so the
                                    // user can grant the permissions by hand.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            });
                }
                else {
                    // A microphone switch other than 1 skips the permission request. loginStreamer
                    // then launches directly only when the value is 0; other values go through the
                    // channel login.
                    closeDialog();
                    loginStreamer(enableCam,enableMic,channelId,password,hospitalCaseId,identity,hospitalCaseRoleId,hospitalCaseRoleTitle);

                }

            }

            @Override
            public void fail() {
                closeDialog();
                Toast.makeText(CaseDetailActivity.this, "获取失败，请稍后重试", Toast.LENGTH_LONG).show();
            }
        });
        getHospitalCaseStudySetInfoRunnable.GetRes();
    }
    private void loginStreamer(int enableCam,int enableMic,String channelId,String password,String hospitalCaseId,String identity,String hospitalCaseRoleId,String hospitalCaseRoleTitle) {
        // With the microphone off, no channel login is done. The streamer screen is launched with
        // single-space strings for the eight channel and user arguments, plus the switches and the
        // case data, and the launch result is not checked.
        if (enableMic==0) {

            PLVSAStreamerAloneActivity.launchStreamer(this, " ", " "," ", " ", " ", " "," ", " ",enableMic,enableCam,hospitalCaseId,identity,hospitalCaseRoleId,hospitalCaseRoleTitle);
            return;
        }
        // Created on first use and reused by later logins in this activity instance.
        if (loginManager == null) {
            loginManager = new PLVSceneLoginManager();
        }
        // Logs in with the channel id and password from the study-set info. Failures arrive at one
        // of the two onLoginFailed overloads below.
        loginManager.loginStreamerNew(channelId, password, new IPLVSceneLoginManager.OnStringCodeLoginListener<PLVLoginVO>() {
            @Override
            public void onLoginSuccess(final PLVLoginVO liveRoomBean) {
                if (localInfoManager == null) {
                    localInfoManager = new PLVLSLoginLocalInfoManager();
                }

                // Stores the channel id, the password, the nick "1111" and remember-password true
                // in SPUtils preferences, and also marks the contract as agreed.
                localInfoManager.saveLoginInfo(channelId, password, "1111", true); // 存储这一次登录的信息
                PLVLiveChannelConfigFiller.setLiveStreamingWhenLogin(liveRoomBean.isLiveStatus()); // 配置直播是否正在进行

                // The literal is not empty, so nick is always "1111" and the teacher nickname is
                // never read.
                final String nick = TextUtils.isEmpty("1111") ? liveRoomBean.getTeacherNickname() : "1111";
                final PLVLiveChannelType channelType = liveRoomBean.getLiveChannelTypeNew();
                // The user id, app id and app secret from the login response are set on the
                // channel config before any launch.
                PLVLiveChannelConfigFiller.setupAccount(liveRoomBean.getUseId(), liveRoomBean.getAppId(), liveRoomBean.getAppSecret()); // 配置账号

                // PPT channels: isOnlyAudio, true when the response says "N", decides whether the
                // camera is requested. The runnable handed over has an empty body, so no screen is
                // launched for this type.
                if ((PLVLiveChannelType.PPT).equals(channelType)) {
                    final boolean isOnlyAudio = "N".equals(liveRoomBean.getIsOnlyAudio());
                    closeDialog();
                    requireStreamerPermissionThenRun(isOnlyAudio, true, new Runnable(){
                        @Override
                        public void run() {

                        }
                    });

                } else if ((PLVLiveChannelType.ALONE).equals(channelType)) {
                    // ALONE channels request both permissions. The dialog is closed only inside
                    // the runnable, that is, once both permissions are held.
                    requireStreamerPermissionThenRun(true, true, new Runnable() { // 同时请求摄像头和麦克风权限
                        @Override
                        public void run() {
                            closeDialog();
                            PLVLaunchResult launchResult = PLVSAStreamerAloneActivity.launchStreamer(CaseDetailActivity.this,
                                    liveRoomBean.getChannelId(),
                                    liveRoomBean.getInteractUid(),
                                    nick,
                                    liveRoomBean.getTeacherAvatar(),
                                    liveRoomBean.getTeacherActor(),
                                    liveRoomBean.getChannelName(),
                                    liveRoomBean.getRole(),
                                    liveRoomBean.getColinMicType(),enableMic,enableCam,hospitalCaseId,identity,hospitalCaseRoleId,hospitalCaseRoleTitle);
                            // A failed launch is reported through this listener's two-argument
                            // onLoginFailed, which shows the error toast.
                            if ( !launchResult.isSuccess()) {
                                onLoginFailed(launchResult.getErrorMessage(), launchResult.getError());
                            }
                        }
                    });
                } else {
                    // Any other channel type is rejected with the unsupported-type string
                    // resource, routed through the same failure handler.
                    String warnMsg = CaseDetailActivity.this.getResources().getString(R.string.plv_scene_login_toast_streamer_no_support_type);
                    onLoginFailed(warnMsg, new Throwable(warnMsg));
                }
            }

            // Delegates with an empty error code, so the error-code checks in the three-argument
            // version match nothing. closeDialog is then called a second time.
            @Override
            public void onLoginFailed(String errorMsg, Throwable throwable) {
                onLoginFailed(errorMsg, "", throwable);
                closeDialog();
            }

            // Prints the stack trace, then shows the network message for an unknown host, or
            // errorMsg for any other error.
            @Override
            public void onLoginFailed(String errorMsg, String errCode, Throwable throwable) {
                closeDialog();
                throwable.printStackTrace();
                String throwableMessage = parseThrowableToMessage(throwable);
                PLVToast.Builder.context(CaseDetailActivity.this)
                        .setText(throwableMessage != null ? throwableMessage : errorMsg)
                        .build()
                        .show();
                if ("password is wrong".equals(errCode)) { // 频道密码错误

                } else if ("channel not exist".equals(errCode)) { // 频道不存在

                }
            }
        });
    }
    /**
     * Maps only UnknownHostException to the "network unavailable, check network settings" text.
     * Every other throwable, and null, gives null, so the caller falls back to errorMsg.
     */
    private static String parseThrowableToMessage(Throwable throwable) {
        String message = null;
        if (throwable instanceof UnknownHostException) {
            message = "当前网络不可用，请检查网络设置";
        }
        return message;
    }
    /**
     * Both are created lazily in loginStreamer and kept for the life of the activity.
     */
    private IPLVSceneLoginManager loginManager;
    private PLVLSLoginLocalInfoManager localInfoManager;
    /**
     * 请求直播相关权限，授予后运行
     */
    private void requireStreamerPermissionThenRun(final boolean canCamera, final boolean canMicrophone, final Runnable runnable) {
        // Builds the request list from the two flags. It runs the task at once when nothing is
        // requested or everything is already held; otherwise PLVFastPermission asks, and the task
        // runs on a full grant.
        List<String> permissions = new ArrayList<>();
        if (canCamera) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (canMicrophone) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if (permissions.isEmpty() || PLVFastPermission.hasPermission(this, permissions)) {
            runnable.run();
        } else {
            PLVFastPermission.getInstance().start(this, permissions, new PLVOnPermissionCallback() {
                @Override
                public void onAllGranted() {
                    runnable.run();
                }

                @Override
                public void onPartialGranted(ArrayList<String> grantedList, ArrayList<String> deniedList, ArrayList<String> permanentlyDeniedList) {
                    // On a partial grant, both camera and microphone are checked even if only one
                    // was requested. For example, with only the microphone requested and the
                    // camera denied, the runnable does not run; if either permission is missing,
                    // nothing happens.
                    boolean isGrantedCamera = PLVFastPermission.hasPermission(CaseDetailActivity.this, Manifest.permission.CAMERA);
                    boolean isGrantedMicrophone = PLVFastPermission.hasPermission(CaseDetailActivity.this, Manifest.permission.RECORD_AUDIO);
                    if (isGrantedCamera && isGrantedMicrophone) {
                        // 摄像头和麦克风权限都已授予，则运行
                        runnable.run();
                    }
                }
            });
        }
    }
    /**
     * Keeps the last channel login in the SPUtils default preferences. saveLoginInfo writes on the
     * calling thread, while getLastLoginInfo reads on an io thread and posts the result to the
     * LiveData returned by observeGetLastLoginInfoResult.
     */
    static class PLVLSLoginLocalInfoManager {

        /**
         * Holds either a success with the stored values or an error message. postValue is used
         * because the update comes from a background thread.
         */
        private MutableLiveData<PLVStatefulData<PLVSLoginInfoVO>> getLoginInfoLiveData = new MutableLiveData<>();

        void getLastLoginInfo() {
            // observeOn(Schedulers.io()) moves doOnNext off the caller's thread. subscribe() with
            // no consumer just starts the one-item stream.
            Observable.just(1)
                    .observeOn(Schedulers.io())
                    .doOnNext(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            // SharedPreferences throws ClassCastException when a key holds a value
                            // of another type. That case becomes an error state posted to the
                            // LiveData instead of propagating.
                            try {
                                PLVSLoginInfoVO info = LastLoginInfoIOManager.read();
                                getLoginInfoLiveData.postValue(PLVStatefulData.success(info));
                            } catch (ClassCastException e) {
                                LogUtils.e(e);
                                getLoginInfoLiveData.postValue(PLVStatefulData.<PLVSLoginInfoVO>error("获取本地登录信息失败"));
                            }
                        }
                    })
                    .subscribe();
        }

        /**
         * 记录最近的一次登录信息
         */
        void saveLoginInfo(String channelId, String password, String nick, boolean checkRemember) {
            // Writes the three credentials first, then the remember flag as given, and always sets
            // the agree-contract flag to true.
            LastLoginInfoIOManager.write(channelId, password, nick);
            LastLoginInfoIOManager.writeRememberPassword(checkRemember);
            LastLoginInfoIOManager.writeAgreeContract(true);
        }

        /**
         * Both flags read false when the key was never written.
         */
        boolean isRememberPassword() {
            return LastLoginInfoIOManager.readRememberPassword();
        }

        boolean isAgreeContract() {
            return LastLoginInfoIOManager.readAgreeContract();
        }

        /**
         * Returns the same MutableLiveData on every call, exposed as read-only LiveData.
         */
        LiveData<PLVStatefulData<PLVSLoginInfoVO>> observeGetLastLoginInfoResult() {
            return getLoginInfoLiveData;
        }

        /**
         * Plain holder for one saved login. read() uses the three-argument constructor; the
         * no-argument one leaves all fields null.
         */
        public static class PLVSLoginInfoVO {
            private String channelId;
            private String password;
            private String nick;

            PLVSLoginInfoVO(String channelId, String password, String nick) {
                this.channelId = channelId;
                this.password = password;
                this.nick = nick;
            }

            public PLVSLoginInfoVO() {

            }

            String getChannelId() {
                return channelId;
            }

            public void setChannelId(String channelId) {
                this.channelId = channelId;
            }

            String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }
        }


        /**
         * 最近一次登录信息的IO存取管理
         */
        private static class LastLoginInfoIOManager {

            /**
             * Keys in the SPUtils default preferences file, one key per stored value.
             */
            private final static String KEY_CHANNEL_ID = "key_channel_id";
            private final static String KEY_PASSWORD = "key_password";
            private final static String KEY_NICK = "key_nick";
            private final static String KEY_REMEMBER_PASSWORD = "key_remember_password";
            private final static String KEY_AGREE_CONTRACT = "key_agree_contract";

            /**
             * 读最近一次的登陆信息
             *
             * @return 读取的数据
             */
            static PLVSLoginInfoVO read() throws ClassCastException {
                // Three separate reads. A key stored with a non-string value makes getString throw
                // ClassCastException, which read declares.
                String channelId = SPUtils.getInstance().getString(KEY_CHANNEL_ID);
                String password = SPUtils.getInstance().getString(KEY_PASSWORD);
                String nick = SPUtils.getInstance().getString(KEY_NICK);

                return new PLVSLoginInfoVO(channelId, password, nick);
            }

            /**
             * 记录最近一次的登陆信息
             */
            static void write(String channelId, String password, String nick) {
                // Three separate puts, one per key, so a later read rebuilds the value object from
                // all three.
                SPUtils.getInstance().put(KEY_CHANNEL_ID, channelId);
                SPUtils.getInstance().put(KEY_PASSWORD, password);
                SPUtils.getInstance().put(KEY_NICK, nick);
            }

            /**
             * 记录记住密码选项
             */
            static void writeRememberPassword(boolean checkRemember) {
                // Stored as a boolean, so readRememberPassword must read it with getBoolean.
                SPUtils.getInstance().put(KEY_REMEMBER_PASSWORD, checkRemember);
            }

            static boolean readRememberPassword() {
                return SPUtils.getInstance().getBoolean(KEY_REMEMBER_PASSWORD, false);
            }

            static void writeAgreeContract(boolean agreeContract) {
                SPUtils.getInstance().put(KEY_AGREE_CONTRACT, agreeContract);
            }

            static boolean readAgreeContract() {
                return SPUtils.getInstance().getBoolean(KEY_AGREE_CONTRACT, false);
            }
        }

    }
}
