/*
 * Runs a teacher home screen whose four tab fragments share one container: a tab is switched by
 * hiding every fragment and showing the chosen one, then highlighting its icon and label. onCreate
 * reads the saved login token, adds the fragments, selects tab 0, registers a receiver that other
 * screens use to jump to tab 1 or tab 0, and starts background requests for updates, completed
 * courses, profile completeness and the device report. A push payload passed in the "data" extra
 * is parsed by goTo, routed to a web page or activity, then acknowledged to the server. Until the
 * privacy agreement is accepted, a dialog blocks the app, and acceptance starts the third-party
 * SDKs. Tag and the four fragment fields are state shared by onClick, the receiver, onResume and
 * setSelect.
 */
package com.dalvenex.mists.learner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ainemo.sdk.otf.NemoSDK;
import com.ainemo.sdk.otf.NemoSDKInitCallBack;
import com.ainemo.sdk.otf.Settings;
import com.dalvenex.mists.learner.activity.BaseActivity;
import com.dalvenex.mists.learner.activity.EnrollAllActivity;
import com.dalvenex.mists.learner.activity.StudyReportListActivity;
import com.dalvenex.mists.learner.fragment.CaseTeacherFragment;
import com.dalvenex.mists.learner.fragment.IndexCaseTeacherFragment;
import com.dalvenex.mists.learner.fragment.MyCaseTeacherFragment;
import com.dalvenex.mists.learner.fragment.MyLearnerMFragment;
import com.dalvenex.mists.learner.fragment.OrderTeacherFragment;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetUserInfoisAllRunnable;
import com.dalvenex.mists.learner.runnable.GetVideocompleteListRunnable;
import com.dalvenex.mists.learner.runnable.GetpushMessageBackRunnable;
import com.dalvenex.mists.learner.runnable.IsUpdate;
import com.dalvenex.mists.learner.runnable.ReportDeviceIdRunnable;
import com.dalvenex.mists.learner.twebview.TWebView;
import com.dalvenex.mists.learner.utils.UserInfoUtil;
import com.dalvenex.mists.learner.view.AgreementDialog;
import com.dalvenex.mists.learner.view.UserInfoAddDialog;
import com.easefun.polyvsdk.VodConfig;
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.mob.MobSDK;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MTeacherIndexActivity extends BaseActivity implements View.OnClickListener {
    //主页:
    private FragmentTransaction transaction;
    private FragmentManager fm;
    private ImageButton imgmiai,imgmixin,imgwode,imgmidaifu;
    private RelativeLayout tabmiai,tabmixin,tabwode,tabmidaifu;
    /**
     * Hidden layout that is made visible only when the profile-completeness check reports status
     * "1".
     */
    private LinearLayout lin;
    private Intent intent;
    /**
     * Created once in initFragment and reused afterwards, so switching tabs only hides and shows
     * these instances and never rebuilds them.
     */
    private Fragment mFragmentMiai,mFragmentMixin,mFragmentMy,mFragmentMidoctor;
    /**
     * Tags under which initFragment adds each fragment; onCreate uses the same tags to find and
     * remove restored fragments.
     */
    private String SHOUYE = "SHOUYE";
    private String MIXIN = "MIXIN";
    private String MIDAIFU = "MIDAIFU";
    private String WODE = "WODE";
    private String token = "";
    /**
     * Index of the selected tab, 0 to 3 in the same order setSelect uses. onClick compares against
     * it to decide whether icons must be reset.
     */
    private int Tag = 0;
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    private long time=0;

    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy only while it
     * still points to this object.
     */
    public static MTeacherIndexActivity instance;

    private SharedPreferences tSharedPreferences;

    private SharedPreferences AgreementSP;

    private TextView txt_1,txt_2,txt_3,txt_4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        transparentTitle();
        fm = getSupportFragmentManager();
        // After a recreation the fragment manager restores the old tagged fragments. Removing them
        // first lets initFragment add new ones under the same tags without stacking duplicates in
        // id_content.
        if (savedInstanceState != null) {
            transaction = fm.beginTransaction();
            transaction.remove(fm.findFragmentByTag(SHOUYE));
            transaction.remove(fm.findFragmentByTag(MIXIN));
            transaction.remove(fm.findFragmentByTag(MIDAIFU));
            transaction.remove(fm.findFragmentByTag(WODE));
            transaction.commitAllowingStateLoss();
        }
        setContentView(R.layout.activity_main_all);
        // initView must run first: it reads the token and binds the views that initEvent, resetImg
        // and setSelect dereference.
        initView();
        initFragment();
        initEvent();
        resetImg();
        setSelect(0);
        /**
         * 注册广播
         */
        myBroadcastReceiver = new MyBroadcastReceiver();
        // Action strings are bare digits. The receiver acts on "1", which opens the case tab, and
        // on "3", which opens the home tab.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("0");
        intentFilter.addAction("1");//定位到案例
        intentFilter.addAction("3");//定位到首页
        registerReceiver(myBroadcastReceiver, intentFilter);

        loginExternalAccount();

        IsUpdate isUpdate = new IsUpdate(MTeacherIndexActivity.this, false);
        isUpdate.getupdate();

        // The intent field is later read inside the delayed Runnable, so it must hold the
        // launching intent and not a new empty one.
        intent = new Intent();
        intent  = getIntent();
        if(intent.getStringExtra("data") != null){
            // The push navigation is posted to run 600 ms later on the main thread instead of
            // immediately inside onCreate.
            Integer delayMillis = 600;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    goTo(intent.getStringExtra("data"));
                }
            }, delayMillis);
        }

        //获取已经完成的最新的课程案例
        GetVideocompleteListRunnable courseInfoRunnable = new GetVideocompleteListRunnable(this);
        courseInfoRunnable.GetRes();

        //获取用户是信息是否已经完善
        GetUserInfoisAllRunnable getUserInfoRunnable = new GetUserInfoisAllRunnable(token);
        getUserInfoRunnable.setGetUserInfoListener(new GetUserInfoisAllRunnable.OnListener() {
            @Override
            public void success(String res) {
                try{
                    JSONObject obj = new JSONObject(res);
                    String   code = obj.getString("code");
                    String   msg = obj.getString("msg");
                    // The dialog opens only when code is "2000" and data.status is "1". A missing
                    // key throws JSONException, which is caught and printed, so nothing is shown.
                    if("2000".equals(code)){
                        JSONObject object = obj.getJSONObject("data");
                        String   status = object.getString("status");
                        if("1".equals(status)){
                            UserInfoAddDialog userInfoAddDialog = new UserInfoAddDialog(MTeacherIndexActivity.this);
                            userInfoAddDialog.show();
                            lin.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
        getUserInfoRunnable.GetUserInfo();
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static reference. Clearing it only when
        // it equals this keeps that newer reference intact.
        if (instance == this) {
            instance = null;
        }
        // Pairs with registerReceiver in onCreate. Without it the receiver would outlive the
        // activity and keep calling setSelect on it.
        unregisterReceiver(myBroadcastReceiver);
        super.onDestroy();
    }

    private void initEvent() {
        imgmiai.setOnClickListener(this);
        imgmixin.setOnClickListener(this);
        imgmidaifu.setOnClickListener(this);
        imgwode.setOnClickListener(this);
        tabmiai.setOnClickListener(this);
        tabmixin.setOnClickListener(this);
        tabmidaifu.setOnClickListener(this);
        tabwode.setOnClickListener(this);
    }

    private void initView() {
        // Loads the token before any request built later in onCreate reads it. A missing key
        // yields "".
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token","");
        AgreementSP = getSharedPreferences("agreement",MODE_PRIVATE);
        boolean isAgreement = AgreementSP.getBoolean("isAgreement",false);
        tabmiai = (RelativeLayout) findViewById(R.id.tabmiai);
        tabmixin = (RelativeLayout) findViewById(R.id.tabmixin);
        tabmidaifu = (RelativeLayout) findViewById(R.id.tabmidaifu);
        tabwode = (RelativeLayout) findViewById(R.id.tabwode);

        imgmiai = (ImageButton)findViewById(R.id.imgmiai);
        imgmixin = (ImageButton)findViewById(R.id.imgmixin);
        imgmidaifu = (ImageButton)findViewById(R.id.imgmidaifu);
        lin = (LinearLayout) findViewById(R.id.lin);
        imgwode = (ImageButton)findViewById(R.id.imgwode);

        txt_1 = (TextView) findViewById(R.id.txt_1);
        txt_2 = (TextView) findViewById(R.id.txt_2);
        txt_2.setText("案例");
        txt_3 = (TextView) findViewById(R.id.txt_3);
        txt_3.setText("订单");
        txt_4 = (TextView) findViewById(R.id.txt_4);
        // The dialog appears on every launch until btnOK stores isAgreement=true. commit writes
        // synchronously, so the flag is saved before the SDKs start. On this screen, initSDK runs
        // only from this callback.
        if(!isAgreement){
            AgreementDialog agreementDialog = new AgreementDialog(MTeacherIndexActivity.this);
            agreementDialog.setDialogClickListener(new AgreementDialog.AgreementDialogClick() {
                @Override
                public void btnOK() {
                    SharedPreferences.Editor edit = AgreementSP.edit();
                    edit.putBoolean("isAgreement",true);
                    edit.commit();
                    Logs.logE("quanxian","quanxian");
                    //隐私政策同意后提交授权
                    MobSDK.submitPolicyGrantResult(true,null);
                    VodConfig.initPolyvCilent(LearnerApplication.learnerApplication);
                    initSDK();
                }

                @Override
                public void btnCancel() {
                   // Declining closes every activity tracked by the base class and then ends the
                   // process, so the app cannot be used without agreement.
                   removeALLActivity();
                    System.exit(0);
                }
            });
            agreementDialog.show();
        }

    }

    @Override
    public void onClick(View v) {
        // Icon and row clicks share the same handling per tab. Icons are reset only on a real tab
        // change; re-tapping the current tab just re-runs setSelect, which re-shows and
        // re-highlights it.
        switch (v.getId()) {
            case R.id.imgmiai:
                if(Tag != 0){
                    resetImg();
                }
                Tag = 0;
                setSelect(0);
                break;
            case R.id.imgmixin:
                if(Tag != 1){
                    resetImg();
                }
                Tag = 1;
                setSelect(1);
                break;
            case R.id.imgmidaifu:
                if(Tag != 2){
                    resetImg();
                }
                Tag = 2;
                setSelect(2);
                break;
            case R.id.imgwode:
                if(Tag != 3){
                    resetImg();
                }
                Tag = 3;
                setSelect(3);
                break;
            case R.id.tabmiai:
                if(Tag != 0){
                    resetImg();
                }
                Tag = 0;
                setSelect(0);
                break;
            case R.id.tabmixin:
                if(Tag != 1){
                    resetImg();
                }
                Tag = 1;
                setSelect(1);
                break;
            case R.id.tabmidaifu:
                if(Tag != 2){
                    resetImg();
                }
                Tag = 2;
                setSelect(2);
                break;
            case R.id.tabwode:
                if(Tag != 3){
                    resetImg();
                }
                Tag = 3;
                setSelect(3);
                break;
        }
    }

    private void initFragment() {
        // Adds all four fragments at once with their tags and shows only the home fragment. This
        // keeps the initial state consistent with setSelect(0) called right after.
        transaction = fm.beginTransaction();
        if(mFragmentMiai == null){
            mFragmentMiai = new IndexCaseTeacherFragment();
        }
        if(mFragmentMixin == null){
            mFragmentMixin = new CaseTeacherFragment();
        }
        if(mFragmentMidoctor == null){
            mFragmentMidoctor = new OrderTeacherFragment();
        }
        if(mFragmentMy == null){
            mFragmentMy = new MyCaseTeacherFragment();
        }
        transaction.add(R.id.id_content,mFragmentMiai,SHOUYE);
        transaction.add(R.id.id_content,mFragmentMixin,MIXIN);
        transaction.add(R.id.id_content,mFragmentMidoctor,MIDAIFU);
        transaction.add(R.id.id_content,mFragmentMy,WODE);
        transaction.addToBackStack(null); //将当前变换加入到返回栈
        transaction.hide(mFragmentMidoctor).hide(mFragmentMixin).hide(mFragmentMy).show(mFragmentMiai);
        transaction.commitAllowingStateLoss();
    }

    /**
     * This only highlights the chosen tab, so callers run resetImg first to grey out the others.
     * It commits allowing state loss, so a broadcast that arrives after the activity state is
     * saved can still run it.
     */
    public void setSelect(int i) {
        // A fresh transaction is needed for each switch because a committed transaction cannot be
        // reused.
        transaction = fm.beginTransaction();
        //隐藏其他的
        hideAllFragment(transaction);
        switch (i) {
            case 0:
                // The null branches create and add a fragment untagged. After initFragment has
                // run, all four fields are set, so these paths normally take the show branch.
                if (mFragmentMiai == null) {
                    mFragmentMiai = new IndexCaseTeacherFragment();
                    transaction.add(R.id.id_content, mFragmentMiai);
                } else {
                    transaction.show(mFragmentMiai);
                }
                setAndroidNativeLightStatusBar(this, true);
                imgmiai.setImageResource(R.mipmap.shouye_z_icon);
                txt_1.setTextColor(getResources().getColor(R.color.colorg));
                break;
            case 1:
                if (mFragmentMixin == null) {
                    mFragmentMixin = new CaseTeacherFragment();
                    transaction.add(R.id.id_content, mFragmentMixin);
                } else {
                    transaction.show(mFragmentMixin);
                }
                setAndroidNativeLightStatusBar(this, true);
                imgmixin.setImageResource(R.mipmap.anli_z_cion);
                txt_2.setTextColor(getResources().getColor(R.color.colorg));
                txt_2.setText("案例");
                break;
            case 2:
                if (mFragmentMidoctor == null) {
                    mFragmentMidoctor = new OrderTeacherFragment();
                    transaction.add(R.id.id_content, mFragmentMidoctor);
                } else {
                    transaction.show(mFragmentMidoctor);
                }
                setAndroidNativeLightStatusBar(this, true);
                imgmidaifu.setImageResource(R.mipmap.index_dingdan_icon);
                txt_3.setTextColor(getResources().getColor(R.color.colorg));
                txt_3.setText("订单");
                break;
            case 3:
                if (mFragmentMy == null) {
                    mFragmentMy = new MyLearnerMFragment();
                    transaction.add(R.id.id_content, mFragmentMy);
                } else {
                    transaction.show(mFragmentMy);
                }
                setAndroidNativeLightStatusBar(this,true);
                imgwode.setImageResource(R.mipmap.geren_z_icon);
                txt_4.setTextColor(getResources().getColor(R.color.colorg));
                break;
        }
        transaction.commitAllowingStateLoss();
    }
    private void hideAllFragment(FragmentTransaction transaction) {
        // Null checks let this run before every fragment exists. Hiding an already hidden fragment
        // has no effect.
        if (mFragmentMiai != null) {
            transaction.hide(mFragmentMiai);
        }
        if (mFragmentMixin != null) {
            transaction.hide(mFragmentMixin);
        }
        if (mFragmentMidoctor != null) {
            transaction.hide(mFragmentMidoctor);
        }
        if (mFragmentMy != null) {
            transaction.hide(mFragmentMy);
        }
    }


    /**
     * 重置颜色
     */
    private void resetImg() {
        // Sets every tab to its unselected icon and color. setSelect then re-highlights only the
        // one chosen tab.
        imgmiai.setImageResource(R.mipmap.shouye_w_icon);
        imgmixin.setImageResource(R.mipmap.anli_w_icon);
        imgmidaifu.setImageResource(R.mipmap.index_dingdanw_icon);
        imgwode.setImageResource(R.mipmap.geren_w_icon);
        txt_1.setTextColor(getResources().getColor(R.color.tab_un_select_color));
        txt_2.setTextColor(getResources().getColor(R.color.tab_un_select_color));
        txt_3.setTextColor(getResources().getColor(R.color.tab_un_select_color));
        txt_4.setTextColor(getResources().getColor(R.color.tab_un_select_color));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to the two-press exit instead of the default finish. The method returns
        // true for every key code, so all key events are reported as handled here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit();
                break;
            default:
                break;
        }
        return true;
    }

    private void exit(){
        // Example: a press at 10000 ms stores the time and shows the toast. A second press at
        // 11500 ms has a difference of 1500, which is not above 2000, so the app exits. A press at
        // 12500 ms instead would show the toast again and restart the window.
        if(System.currentTimeMillis()-time>2000){
            time=System.currentTimeMillis();
            show_Toast("再按一次退出应用");
        }else{
            removeALLActivity();
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token is re-read on every resume so that later requests, such as the push
        // acknowledgement in goTo, use the currently stored value.
        token = tSharedPreferences.getString("token","");
        // goYUYUE is a one-shot request from elsewhere in the app to open the order tab (index 2).
        // It is cleared after use so later resumes keep whichever tab the user chose.
        if(LearnerApplication.goYUYUE) {
            Tag = 2;
            resetImg();
            setSelect(2);
            LearnerApplication.goYUYUE = false;
        }

    }

    /**
     * 自定义广播类
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Tag is set to the target index before switching so that a later onClick compares
            // against the correct tab.
            if(intent.getAction().equals("1")){
                Tag = 1;
                resetImg();
                setSelect(1);
            }else  if(intent.getAction().equals("3")){
                Tag = 0;
                resetImg();
                setSelect(0);
            }
        }
    }

    /**
     * 点击推送通道
     */
    private void goTo(String data){
        try{
            JSONObject object  = new JSONObject(data);
            // type selects the destination: 0 opens a web page only when isJump is 1; 1 opens a
            // web guide; 2 and 3 open the player with an appointment id; 4 opens the study report
            // list; 5 opens enrollment. Any other value opens nothing but is still acknowledged.
            int      type  = object.getInt("type");
            if(type == 0){
                int isJump = object.getInt("isJump");
                if(isJump == 1){
                    String title     = object.getString("title");
                    String content     = object.getString("content");
                    String url     = object.getString("url");
                    TWebView.get().isShow(MTeacherIndexActivity.this,url," ",title,"",content);
                }
            }
            if(type == 1){
                String url     = object.getString("url");
                TWebView.get().isShow(MTeacherIndexActivity.this,url,"参会指南","","","");
            }
            if(type == 2){

                // itemInfoType is a static field on the player class, and it is set before launch
                // as the only way this call passes the push type. The int appointmentId becomes a
                // string extra, e.g. 57 becomes "57".
                ReportPlayerActivity.itemInfoType = 2;
                Intent i =new Intent(MTeacherIndexActivity.this,ReportPlayerActivity.class);
                Bundle bundle =new Bundle();
                bundle.putBoolean("isVlmsOnline", true);
                int id = object.getInt("appointmentId");
                i.putExtra("CourseVideoId",""+id);
                i.putExtras(bundle);
                startActivity(i);
            }
            if(type == 3){

                ReportPlayerActivity.itemInfoType = 3;
                Intent i =new Intent(MTeacherIndexActivity.this,ReportPlayerActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle =new Bundle();
                bundle.putBoolean("isVlmsOnline", true);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                int id = object.getInt("appointmentId");
                i.putExtra("CourseVideoId",""+id);
                i.putExtras(bundle);
                startActivity(i);
            }
            if(type == 4){
                Intent intent = new Intent(MTeacherIndexActivity.this, StudyReportListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("curriculumInfoId",object.getString("curriculumInfoId") );
                intent.putExtra("curriculumId",object.getString("curriculumId") );
                intent.putExtra("curriculumThemeKso",object.getString("curriculumThemeKso") );
                startActivity(intent);
            }
            if(type  == 5){
                Intent intent = new Intent(MTeacherIndexActivity.this, EnrollAllActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", object.getString("curriculumId"));
                startActivity(intent);
            }
            // The acknowledgement is sent after any branch, using the payload "id". If a required
            // key is missing, the JSONException skips both the navigation and this report.
            GetpushMessageBackRunnable getpushMessageBackRunnable = new GetpushMessageBackRunnable(token,object.getString("id"),"1");
            getpushMessageBackRunnable.setListener(new GetpushMessageBackRunnable.OnListener() {
                @Override
                public void success() {

                }
            });
            getpushMessageBackRunnable.GetRes();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     *   上报设备标识
     */
    private void loginExternalAccount(){
        String trueName = tSharedPreferences.getString("trueName", "");
        String chatToken = tSharedPreferences.getString("chatToken", "");
        String deviceToken = tSharedPreferences.getString("deviceToken", "");
        // The device token is reported only when both the login token and chatToken are non-empty.
        // The request uses the token held by UserInfoUtil, not the token field.
        if(!"".equals(token) && !"".equals(chatToken) ){
            ReportDeviceIdRunnable  reportDeviceIdRunnable = new ReportDeviceIdRunnable(UserInfoUtil.get(this).getUserInfo().getToken(), "", deviceToken);
            reportDeviceIdRunnable.setReportDeviceIdListener(new ReportDeviceIdRunnable.OnListener() {
                @Override
                public void success(String res) {

                }
            });
            reportDeviceIdRunnable.GetRes();
        }
    }

    private void initSDK() {
        // Builds the SDK settings from the static constants at the end of the class. init reports
        // its result asynchronously through the callback, which only logs it.
        Settings settings = new Settings(EXT_ID);           //extId 注册用户标识 必要参数 根据自己需要自己设置
        settings.setPrivateCloudAddress(HTTPS_ADDRESS + HTTPS_SPLIT + HTTPS_PORT); //设置私有云地址和端口 当不使用公有云时必要的参数 根据自己需要自己设置
        settings.setUiNeedSpeakers(NEED_SPEAKER);           //设置资源加载过程中是否需要播放资源加载音 非必要参数 根据自己需要自己设置
        // The maximum send resolution is given as a width_height string, here 1280 by 720.
        settings.setVideoMaxResolutionTx("1280_720");    //设置支持的最大发送分辨率大小 非必要参数 根据自己需要自己设置
        settings.setDefaultCameraId(1);                    //设置默认具有前置camera时 打开的camera是前置还是后置 非必要参数 根据自己需要自己设置
        settings.setSocksProxyIp(SOCKS_IP);                         //设置socks代理服务器ip 非必要参数 根据自己需要自己设置
        settings.setSocksProxyPort(SOCKS_PORT);                     //设置socks代理服务器端口 设置了经过socks代理服务器ip时 此项必填 根据自己需要自己设置
        settings.setSocksProxyUserName(SOCKS_ACCOUNT);              //设置socks用户名 设置了经过socks代理服务器ip时 此项非必填 根据自己需要自己设置
        settings.setSocksProxyPassword(SOCKS_PASSWORD);
        NemoSDK.getInstance().init(this, settings, new NemoSDKInitCallBack() {
            @Override
            public void nemoSdkInitSuccess() {
                //SDK初始化成功 后续可以做登录或者其他功能操作
                Logs.logE("初始化成功","初始化成功");
            }

            @Override
            public void nemoSdkInitFail(String code, String error) {
                //SDK初始化失败 错误码和 错误具体描述
                Logs.logE("初始失败",code + " " + error);
            }
        });
    }

    /**
     * 获取字符串的sha256摘要(十六进制)
     * @param str 明文
     * @return 十六进制摘要
     */
    public static String getSHA256(String str) {
        try {
            // Returns the lowercase hex SHA-256 of the UTF-8 bytes: 32 digest bytes become 64
            // characters. Both checked exceptions are printed and turn into "".
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(str.getBytes("UTF-8"));
            return byte2Hex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String byte2Hex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        String tmp = null;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns the signed byte into 0 to 255. For example, byte -1 becomes
            // 255, which gives "ff", and byte 10 gives "a", which is padded to "0a" so each byte
            // takes exactly two characters.
            tmp = Integer.toHexString(bytes[i] & 0xFF);
            if (tmp.length() == 1) {
                sb.append("0");
            }
            sb.append(tmp);
        }
        return sb.toString();
    }

    private String getBase64(String str) {
        // getBytes() uses the platform default charset. Base64.DEFAULT wraps lines, so the result
        // ends with a newline and also breaks long output.
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
    }

    private FormBody getUserInfo(){
        // Builds a form body with a single token field, using the token value current at call
        // time.
        FormBody formBody = new FormBody.Builder()
                .add("token",token)
                .build();
        return formBody;
    }


    /**
     * Only initSDK reads these. HTTPS_ADDRESS, HTTPS_SPLIT and HTTPS_PORT are concatenated into
     * one host:port string; for example, a host h with port "443" gives "h:443".
     */
    private static final String HTTPS_SPLIT = ":";                  //https ip和port之间的分隔符 ——不能改动
    private static String EXT_ID = "YOUR_EXT_ID";                   //extId 注册用户标识 必要参数 根据自己需要自己设置
    private static String HTTPS_ADDRESS = "cloud.jalrovik.com";       //设置私有云云环境的地址 当不使用公有云时 此项必填 根据自己需要自己设置
    private static String HTTPS_PORT = "443";                       //设置私有云云环境的端口 当不使用公有云时 此项必填 根据自己需要自己设置
    private static boolean NEED_SPEAKER = true;             //设置资源加载过程中是否需要播放资源加载音 非必要参数 根据自己需要自己设置
    private static String SOCKS_IP = "";                            //设置socks代理服务器ip 非必要参数 根据自己需要自己设置
    private static String SOCKS_PORT = "";                          //设置socks代理服务器端口 设置了经过socks代理服务器ip时 此项必填 根据自己需要自己设置
    private static String SOCKS_ACCOUNT = "";                       //设置socks用户名 设置了经过socks代理服务器ip时 此项非必填 根据自己需要自己设置
    private static String SOCKS_PASSWORD = "";
}
