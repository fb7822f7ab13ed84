/*
 * Runs the main tabbed screen: one container swaps four fragments by hiding all of them and
 * showing one, while icon and label colors mark the chosen tab. Tab changes come from taps, from
 * broadcasts with actions "0", "1" and "3", and from a flag checked in onResume, and all of them
 * go through resetImg and setSelect, with the Tag field tracking the current tab. Startup also
 * shows a consent dialog that gates SDK setup, reports the device token, checks for updates and,
 * after a short delay, routes a push payload passed in the "data" extra to a web page or another
 * activity.
 */
package com.dalvenex.mists.learner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ainemo.sdk.otf.NemoSDK;
import com.ainemo.sdk.otf.NemoSDKInitCallBack;
import com.ainemo.sdk.otf.Settings;
import com.dalvenex.mists.learner.activity.BaseActivity;
import com.dalvenex.mists.learner.activity.EnrollAllTeacherActivity;
import com.dalvenex.mists.learner.activity.StudyReportListActivity;
import com.dalvenex.mists.learner.fragment.CurriculumTeacherFragment;
import com.dalvenex.mists.learner.fragment.IndexTeacherFragment;
import com.dalvenex.mists.learner.fragment.MyTeacherFragment;
import com.dalvenex.mists.learner.fragment.OrderFragment;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetVideocompleteListRunnable;
import com.dalvenex.mists.learner.runnable.GetpushMessageBackRunnable;
import com.dalvenex.mists.learner.runnable.IsUpdate;
import com.dalvenex.mists.learner.runnable.ReportDeviceIdRunnable;
import com.dalvenex.mists.learner.twebview.TWebView;
import com.dalvenex.mists.learner.utils.UserInfoUtil;
import com.dalvenex.mists.learner.view.AgreementDialog;
import com.easefun.polyvsdk.VodConfig;
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.mob.MobSDK;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherIndexActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferences tSharedPreferences;

    /**
     * Joined with HTTPS_SPLIT and HTTPS_PORT into the host:port string that initSDK passes as the
     * private cloud address; the other static settings below are also read only by initSDK.
     */
    private static String HTTPS_ADDRESS = "cloud.jalrovik.com";

    private static String HTTPS_PORT = "443";
    private static final String HTTPS_SPLIT = ":";
    private static String EXT_ID = "YOUR_EXT_ID";
    private static String SOCKS_IP = "";
    private static String SOCKS_PORT = "";
    private static String SOCKS_ACCOUNT = "";
    private static String SOCKS_PASSWORD = "";
    private static boolean NEED_SPEAKER = true;
    private FragmentManager fm;
    private FragmentTransaction transaction;
    private Fragment mFragmentMiai;
    private Fragment mFragmentMixin;
    private Fragment mFragmentMidoctor;
    private Fragment mFragmentMy;

    private ImageButton imgmiai;
    private ImageButton imgmixin;
    private ImageButton imgmidaifu;
    private ImageButton imgwode;
    private RelativeLayout tabmiai;
    private RelativeLayout tabmixin;
    private RelativeLayout tabmidaifu;
    private RelativeLayout tabwode;

    private TextView txt_1;
    private TextView txt_2;
    private TextView txt_3;
    private TextView txt_4;

    /**
     * Fragment tags; initFragment adds under these and onCreate looks up the same four to drop
     * restored copies, so a tag change must be made in both places.
     */
    private String SHOUYE = "SHOUYE";
    private String MIXIN = "MIXIN";
    private String MIDAIFU = "MIDAIFU";
    private String WODE = "WODE";
    private String token="";

    /**
     * Index of the selected tab (0 to 3), matching the cases of setSelect; onClick compares it to
     * skip resetImg when the tapped tab is already the chosen one.
     */
    private int Tag = 0;
    private MyBroadcastReceiver myReceiver;
    private Intent intent;
    /**
     * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
     * press always only warns.
     */
    private long time = 0;
    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy only while it
     * still points at this instance, so destroying an older instance does not wipe a newer one.
     */
    public static TeacherIndexActivity instance=null;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance=this;
        transparentTitle();
        fm = getSupportFragmentManager();
        // After a recreate the fragment manager restores fragments under their tags while the
        // fragment fields start null; initFragment then adds fresh ones under the same tags, so
        // without this removal the container would hold copies the fields cannot hide.
        if (savedInstanceState != null) {
            transaction = fm.beginTransaction();
            //恢复时移除已存在的碎片,未找到的跳过
            Fragment shouye = fm.findFragmentByTag(SHOUYE);
            if (shouye != null) {
                transaction.remove(shouye);
            }
            Fragment mixin = fm.findFragmentByTag(MIXIN);
            if (mixin != null) {
                transaction.remove(mixin);
            }
            Fragment midaifu = fm.findFragmentByTag(MIDAIFU);
            if (midaifu != null) {
                transaction.remove(midaifu);
            }
            Fragment wode = fm.findFragmentByTag(WODE);
            if (wode != null) {
                transaction.remove(wode);
            }
            transaction.commitAllowingStateLoss();
        }

        // The layout must be set before initView, whose findViewById calls would otherwise return
        // null; initView also reads the token that loginExternalAccount checks below.
        setContentView(R.layout.activity_main_all);
        initView();
        initFragment();
        initEvent();
        resetImg();
        // resetImg then setSelect(0) paints tab 0 as selected, matching Tag's initial value of 0.
        setSelect(0);
         myReceiver=new MyBroadcastReceiver();
        //动态注册广播
        IntentFilter filter_dynamic = new IntentFilter();
        filter_dynamic.addAction("0");
        filter_dynamic.addAction("1");
        filter_dynamic.addAction("3");
        // The receiver stays registered until onDestroy unregisters it; MyBroadcastReceiver maps
        // each action to a tab.
        this.registerReceiver(myReceiver, filter_dynamic);
        /**
         * 上报设备ID
         */
        loginExternalAccount();

        /**
         * 检查更新
         */
         new IsUpdate(this,false).getupdate();

        intent= new Intent();
         intent=getIntent();
         // A push payload in the "data" extra is handled 600 ms later on the main thread by goTo;
         // the Runnable reads the intent field, which here holds getIntent().
         if(intent.getStringExtra("data")!=null){
             Integer delayMillis = 600;
             new Handler().postDelayed(new Runnable() {
                 public void run() {
                     goTo(intent.getStringExtra("data"));
                 }
             }, delayMillis);
         }
         new GetVideocompleteListRunnable(this).GetRes();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        // Pairs with registerReceiver in onCreate; unregistering a receiver that is not registered
        // throws, so the two calls must stay matched.
        unregisterReceiver(myReceiver);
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
    //监听广播事件
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent){
            // Action "1" picks tab 1, "3" picks tab 0, and every other action, which given the
            // filter can only be "0", picks tab 2; each branch resets all icons first because
            // setSelect paints only the chosen one.
            if(intent.getAction().equals("1")){
                Tag=1;
                resetImg();
                setSelect(1);
            }else if(intent.getAction().equals("3")){
                Tag=0;
                resetImg();
                setSelect(0);
            } else{
                Tag=2;
                resetImg();
                setSelect(2);
            }
        }
    }
    private SharedPreferences AgreementSP;
    private void initView() {
        // The token is empty when no login is stored; onResume reads it again so later push
        // acknowledgements use the current value.
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token= tSharedPreferences.getString("token","");

        //隐私协议
        AgreementSP = getSharedPreferences("agreement", Context.MODE_PRIVATE);
        boolean isAgreement =AgreementSP.getBoolean("isAgreement",false);

        tabmiai = findViewById(R.id.tabmiai);
        tabmixin = findViewById(R.id.tabmixin);
        tabmidaifu = (RelativeLayout) findViewById(R.id.tabmidaifu);
        tabwode = findViewById(R.id.tabwode);
        imgmiai = findViewById(R.id.imgmiai);
        imgmixin = (ImageButton) findViewById(R.id.imgmixin);
        imgmidaifu = (ImageButton) findViewById(R.id.imgmidaifu);
        // The tab-2 bar is hidden, yet tab 2 is still shown by the broadcast with action "0" and
        // by the flag checked in onResume.
        tabmidaifu.setVisibility(View.GONE);
        imgwode = findViewById(R.id.imgwode);
        txt_1 = findViewById(R.id.txt_1);
        txt_2 = findViewById(R.id.txt_2);
        txt_3 = findViewById(R.id.txt_3);
        txt_4 = findViewById(R.id.txt_4);
        // Until the user accepts, the dialog shows on every launch; acceptance is the only path in
        // this activity to the VodConfig client setup and initSDK, so on later launches neither
        // runs from here.
        if (!isAgreement) {
            AgreementDialog agreementDialog= new AgreementDialog(TeacherIndexActivity.this);
            agreementDialog.setDialogClickListener(new AgreementDialog.AgreementDialogClick() {
                @Override
                public void btnOK() {
                    SharedPreferences.Editor editor = AgreementSP.edit();
                    editor.putBoolean("isAgreement",true);
                    // commit writes synchronously, so the flag is stored before the SDK setup
                    // calls below run.
                    editor.commit();
                    Logs.logE("quanxian","quanxian");
                    //提交用户许可操作结果
                    MobSDK.submitPolicyGrantResult(true, null);
                    VodConfig.initPolyvCilent(LearnerApplication.learnerApplication);
                    initSDK();
                }

                @Override
                public void btnCancel() {
                    // Declining closes every activity and ends the process, so nothing after this
                    // runs.
                    removeALLActivity();
                    System.exit(0);
                }
            });
            agreementDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tabmiai:
            case R.id.imgmiai:
                // Icons are reset only when the tab changes; setSelect repaints the chosen icon
                // either way.
                if (Tag != 0) {
                    resetImg();
                }
                Tag = 0;
                setSelect(0);
                break;
            case R.id.tabmixin:
            case R.id.imgmixin:
                if (Tag != 1) {
                    resetImg();
                }
                Tag = 1;
                setSelect(1);
                break;
            case R.id.tabmidaifu:
            case R.id.imgmidaifu:
                if (Tag != 2) {
                    resetImg();
                }
                Tag = 2;
                setSelect(2);

                break;

            case R.id.tabwode:
            case R.id.imgwode:
                if (Tag != 3) {
                    resetImg();
                }
                Tag = 3;
                setSelect(3);
                break;
            default:
                break;
        }
    }

    /**
     * Adds three fragments under the tags the restore path looks for. OrderFragment is not added
     * here; setSelect(2) creates it later under its own tag.
     */
    private void initFragment() {
        //再开启一个事务,用于添加非默认的碎片
        transaction = fm.beginTransaction();
        if (mFragmentMiai == null){
            mFragmentMiai = new IndexTeacherFragment();
        }
        if (mFragmentMixin == null) {
            mFragmentMixin = new CurriculumTeacherFragment();
        }
        if (mFragmentMy == null) {
            mFragmentMy = new MyTeacherFragment();
        }

        //添加到事务中.用于on..方法设置不同碎片,取消或显示
        transaction.add(R.id.id_content, mFragmentMiai,SHOUYE);
        transaction.add(R.id.id_content, mFragmentMixin,MIXIN);
        transaction.add(R.id.id_content, mFragmentMy,WODE);
        transaction.addToBackStack(null);
        //先隐藏所有碎片,再选中点击的碎片中设置显示
        transaction.hide(mFragmentMixin);
        transaction.hide(mFragmentMy);
        transaction.show(mFragmentMiai);
        transaction.commitAllowingStateLoss();

    }

    /**
     * Hides every fragment that exists, then shows or lazily adds the chosen one. It commits
     * allowing state loss, so a broadcast that arrives after onSaveInstanceState can still run it.
     */
    public void setSelect(int i) {
        //转过去修改属性了,于是又要开启事务
        transaction = fm.beginTransaction();
        // Hiding first means that, of the fragments held in the fields, only the chosen one is
        // visible after the commit.
        hideAllFragment(transaction);
        switch (i) {
            case 0:
                if (mFragmentMiai == null){
                    mFragmentMiai = new IndexTeacherFragment();
                    transaction.add(R.id.id_content, mFragmentMiai);
                }else {
                    transaction.show(mFragmentMiai);
                }
                setAndroidNativeLightStatusBar(TeacherIndexActivity.this,true);
                imgmiai.setImageResource(R.mipmap.shouye_on);
                txt_1.setTextColor(getResources().getColor(R.color.tab_select_color));
                break;
            case 1:
                if (mFragmentMixin == null) {
                    mFragmentMixin = new CurriculumTeacherFragment();
                    transaction.add(R.id.id_content, mFragmentMixin);
                } else {
                    transaction.show(mFragmentMixin);
                }
                setAndroidNativeLightStatusBar(TeacherIndexActivity.this,true);
                imgmixin.setImageResource(R.mipmap.shipin_on);
                txt_2.setTextColor(getResources().getColor(R.color.tab_select_color));
                break;
            case 2:
                // mFragmentMidoctor starts null, so the first selection of tab 2 adds an
                // OrderFragment tagged MIDAIFU, which the restore step in onCreate can find; later
                // selections only show it.
                if (mFragmentMidoctor == null) {
                    mFragmentMidoctor = new OrderFragment();
                    transaction.add(R.id.id_content, mFragmentMidoctor, MIDAIFU);
                } else {
                    transaction.show(mFragmentMidoctor);
                }
                setAndroidNativeLightStatusBar(TeacherIndexActivity.this,true);
                imgmidaifu.setImageResource(R.mipmap.guanzhu_on);
                txt_3.setTextColor(getResources().getColor(R.color.tab_select_color));
                break;

            case 3:
                if (mFragmentMy == null) {
                    mFragmentMy = new MyTeacherFragment();
                    transaction.add(R.id.id_content, mFragmentMy);
                } else {
                    transaction.show(mFragmentMy);
                }
                setAndroidNativeLightStatusBar(TeacherIndexActivity.this,true);
                imgwode.setImageResource(R.mipmap.wode_on);
                txt_4.setTextColor(getResources().getColor(R.color.tab_select_color));
                break;
            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 设置fragment为隐藏
     *
     * @param transaction
     */
    private void hideAllFragment(FragmentTransaction transaction) {

        // The null checks let this run before the lazily created OrderFragment exists.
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
     * 重置图片
     */
    private void resetImg() {
        // Sets all four icons and labels to the unselected look; setSelect then paints just the
        // chosen tab, so calling this alone leaves every tab looking unselected.
        imgmiai.setImageResource(R.mipmap.shouye_off);
        imgmixin.setImageResource(R.mipmap.shipin_off);
        imgmidaifu.setImageResource(R.mipmap.guanzhu_off);
        imgwode.setImageResource(R.mipmap.wode_off);
        txt_1.setTextColor(getResources().getColor(R.color.tab_un_select_color));
        txt_2.setTextColor(getResources().getColor(R.color.tab_un_select_color));
        txt_3.setTextColor(getResources().getColor(R.color.tab_un_select_color));
        txt_4.setTextColor(getResources().getColor(R.color.tab_un_select_color));
    }

//监听返回键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to exit first and then still falls through to the switch below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();// 调用双击退出函数
        }
        // Volume keys move the music stream one step and show the system volume UI; every key
        // code, back included, returns true, so the activity reports each key as handled.
        AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        switch (keyCode){
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                //此时的声音就是为当前的调整值音量值
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                return true;
        }

    }
    //双击退出
    private void exit() {
        // Example: a press at t shows the toast and stores t; a second press at t+1500 ms gives a
        // gap of 1500, not over 2000, so all activities close and the process exits, while a press
        // at t+2500 only warns again.
        if (System.currentTimeMillis() - time > 2000) {
            time = System.currentTimeMillis();
            show_Toast("再按一次退出应用");
        } else {
            removeALLActivity();
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume so goTo's acknowledgement sends the token stored at that
        // moment.
        token= tSharedPreferences.getString("token","");
        // A true flag switches to tab 2 once; clearing it stops later resumes from forcing the
        // same tab.
        if(LearnerApplication.goYUYUE){  //判断预约状态
            Tag = 2;
            resetImg();
            setSelect(2);
            LearnerApplication.goYUYUE=false;
        }
    }
    private void goTo(String data) {
        try {
            // The payload's type field picks the target; a missing or mistyped field throws
            // JSONException, which skips every remaining step, including the acknowledgement at
            // the end.
            JSONObject jsonObject1 = new JSONObject(data);
            int type=jsonObject1.getInt("type");
            String id;
            if(type==0){   //判断消息类型
                int isJump=jsonObject1.getInt("isJump");
                if(isJump == 1){
                    String title=jsonObject1.getString("title");
                    String content=jsonObject1.getString("content");
                    String url=jsonObject1.getString("url");
                    TWebView.get().isShow(this,url," ",title,"",content);
                }
            }    if(type==1){   //判断消息类型
                String url=jsonObject1.getString("url");
                TWebView.get().isShow(this,url,"参会指南","","","");
            }else if(type==2){
                // The static itemInfoType is set before the player starts; type 3 sets 3 and also
                // adds FLAG_ACTIVITY_NEW_TASK. The int appointmentId becomes the string extra
                // CourseVideoId, for example 57 becomes "57".
                ReportPlayerActivity.itemInfoType =2;
                Intent intent1 =new Intent(this, ReportPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isVlmsOnline",true);
                id=jsonObject1.getInt("appointmentId")+"";
                intent1.putExtra("CourseVideoId",id);
                intent1.putExtras(bundle);
                startActivity(intent1);
            }else if(type==3){
                ReportPlayerActivity.itemInfoType =3;
                Intent intent1 =new Intent(this, ReportPlayerActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isVlmsOnline",true);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                id=jsonObject1.getInt("appointmentId")+"";
                 intent1.putExtra("CourseVideoId",id);
                 intent1.putExtras(bundle);
                startActivity(intent1);
            }
            else if(type==4){   //判断消息类型

                // Copies three string fields of the payload into extras under the same names.
                Intent intent = new Intent(this, StudyReportListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("curriculumInfoId",jsonObject1.getString("curriculumInfoId"));
                intent.putExtra("curriculumId",jsonObject1.getString("curriculumId"));
                intent.putExtra("curriculumThemeKso",jsonObject1.getString("curriculumThemeKso"));
                startActivity(intent);
            }else if(type==5){
                Intent intent = new Intent(this, EnrollAllTeacherActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id",jsonObject1.getString("curriculumId"));
                startActivity(intent);
            }
            // Runs for every parsed type, known or not, as long as the payload has an "id" field;
            // it sends the token, that id and "1", and its success callback does nothing.
            GetpushMessageBackRunnable getpushMessageBackRunnable = new GetpushMessageBackRunnable(token, jsonObject1.getString("id"), "1");
            getpushMessageBackRunnable.setListener(new GetpushMessageBackRunnable.OnListener() {
                @Override
                public void success() {

                }
            });
            getpushMessageBackRunnable.GetRes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /***
     * 已登录时上报设备ID
     */
    private void loginExternalAccount() {
       tSharedPreferences.getString("trueName","");
       String chatToken= tSharedPreferences.getString("chatToken","");
        String deviceToken = tSharedPreferences.getString("deviceToken", "");
        // Reports only when both the token field and the stored chatToken are non-empty; the
        // request itself takes its token from UserInfoUtil rather than the field, and an unset
        // deviceToken is sent as empty.
        if(!"".equals(token)&&!"".equals(chatToken)){
            ReportDeviceIdRunnable runnable = new ReportDeviceIdRunnable(UserInfoUtil.get(this).getUserInfo().getToken(),"",deviceToken);
            runnable.setReportDeviceIdListener(new ReportDeviceIdRunnable.OnListener() {
                @Override
                public void success(String registrationId) {

                }
            });
            runnable.GetRes();
        }
    }

    private void initSDK() {
        // Called only from the consent dialog's OK button; the NemoSDK init result is only logged,
        // so a failure changes nothing else here.
        Settings settings = new Settings(EXT_ID);

        // Joined as host:port, with port 443 after the colon.
        String serverAddress = HTTPS_ADDRESS + HTTPS_SPLIT + HTTPS_PORT;
        settings.setPrivateCloudAddress(serverAddress);

        settings.setUiNeedSpeakers(NEED_SPEAKER);

        // Width_height string giving the highest resolution of sent video.
        String maxResolution = "1280_720";
        settings.setVideoMaxResolutionTx(maxResolution);
        // 默认开启前置摄像头
        settings.setDefaultCameraId(1);
        // 设置Socks代理
        settings.setSocksProxyIp(SOCKS_IP);
        settings.setSocksProxyPort(SOCKS_PORT);
        settings.setSocksProxyUserName(SOCKS_ACCOUNT);
        settings.setSocksProxyPassword(SOCKS_PASSWORD);


        NemoSDK.getInstance().init(this, settings, new NemoSDKInitCallBack() {

            @Override
            public void nemoSdkInitSuccess() {
                Logs.logE("初始化成功","初始化成功" );
            }

            @Override
            public void nemoSdkInitFail(String errorCode, String description) {
                Logs.logE("初始失败",errorCode+" "+description );
            }
        });


    }
    /**
     * SHA-256：安全散列算法，数字签名等密码学应用中重要的工具
     *
     */
    public static String getSHA256(String str) {
        // Hashes the UTF-8 bytes of str and returns 64 lowercase hex characters; on either checked
        // exception it returns an empty string, and a null str throws NullPointerException at
        // getBytes.
        MessageDigest messageDigest;
        String encodestr = "";
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(str.getBytes("UTF-8"));
            encodestr = byte2Hex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodestr;
    }

    private static String byte2Hex(byte[] bytes) {
        StringBuffer str = new StringBuffer();
        String temp = "";
        for (int i = 0; i < bytes.length; i++) {
            // The & 0xFF step turns a signed byte into 0..255: byte -1 gives 255, which becomes
            // "ff", and byte 10 gives "a", padded to "0a", so each byte takes two characters.
            temp = (Integer.toHexString(bytes[i] & 0xFF));
            if (temp.length() == 1) {
                //得到一位的进行补0操作
                str.append("0");
            }
            str.append(temp);
        }
        return str.toString();
    }

    private String getBase64(String str) {
        // Encodes with the platform default charset; with Base64.DEFAULT, long output is wrapped
        // into lines and the result ends with a newline.
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
    }
}
