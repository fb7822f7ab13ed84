/*
 * Runs the learner app's main screen, where a bottom tab bar switches between fragments that share
 * one container; it hides every fragment and then shows the chosen one. Taps, broadcasts with the
 * actions "0", "1" and "3", and a static application flag checked in onResume all pick a tab, and
 * the Tag field records the current tab. Creation also shows an agreement dialog until the user
 * accepts, checks for updates, reports the device token, fetches user info, and opens a push
 * payload from the "data" extra after 600 ms. Each fragment method begins a fresh transaction in
 * the shared field before helpers write to it.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ainemo.sdk.otf.NemoSDK;
import com.ainemo.sdk.otf.NemoSDKInitCallBack;
import com.ainemo.sdk.otf.Settings;
import com.dalvenex.mists.learner.activity.BaseActivity;
import com.dalvenex.mists.learner.activity.EnrollAllActivity;
import com.dalvenex.mists.learner.activity.StudyReportListActivity;
import com.dalvenex.mists.learner.fragment.CurriculumLearnerFragment;
import com.dalvenex.mists.learner.fragment.IndexLearnerFragment;
import com.dalvenex.mists.learner.fragment.MyLearnerFragment;
import com.dalvenex.mists.learner.fragment.OrderFragment;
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

public class LearnerIndexActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that instance, so an
     * older activity being destroyed cannot clear a newer one.
     */
    public static LearnerIndexActivity instance;
    /**
     * Tab indexes 0, 1, 2 and 3 map to these four fields in order. The index 2 fragment stays null
     * until setSelect(2) first runs.
     */
    private Fragment mFragmentMiai;
    private Fragment mFragmentMixin;
    private Fragment mFragmentMidoctor;
    private Fragment mFragmentMy;

    private ImageButton imgmiai,imgmixin,imgmidaifu,imgwode;
    private RelativeLayout tabmiai,tabmixin,tabmidaifu,tabwode;

    private TextView txt_1,txt_2,txt_3,txt_4;

    /**
     * These tags are used when fragments are added and again to find fragments the system restored
     * after recreation.
     */
    private String SHOUYE = "SHOUYE";
    private String MIXIN = "MIXIN";
    private String MIDAIFU = "MIDAIFU";
    private String WODE = "WODE";
    // 显示的Fragment
    private FragmentTransaction transaction;
    // Fragment集中管理
    private FragmentManager fm;

    private LinearLayout lin;

    private  SharedPreferences tSharedPreferences,AgreementSP;

    private String token = "";

    /**
     * Index of the selected tab, from 0 to 3. onClick compares against it so that tapping the tab
     * already selected skips resetImg.
     */
    private  int Tag = 0;

    private MyBroadcastReceiver receiver;

    /**
     * Time in milliseconds of the last back press that showed the exit toast. exit() measures its
     * 2000 ms window from this value.
     */
    private long time = 0;

    /**
     * These constants are read only by initSDK to build the video SDK settings.
     */
    private static final String HTTPS_SPLIT = ":";
    private static String EXT_ID = "YOUR_EXT_ID";
    private static String HTTPS_ADDRESS = "cloud.jalrovik.com";
    private static String HTTPS_PORT = "443";
    private static boolean NEED_SPEAKER = true;
   private static String SOCKS_IP = "";
    private static String SOCKS_PORT = "";
    private static String SOCKS_ACCOUNT = "";
    private static String SOCKS_PASSWORD = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          instance = this;
          transparentTitle();

        fm = getSupportFragmentManager();
        // After the system recreates the activity, the fragment manager brings back the tagged
        // fragments, and initFragment would then add a second set on top. The restored ones are
        // removed first. removeFragmentByTag writes into the transaction field, so the transaction
        // must be begun before it is called.
        if (savedInstanceState !=null)
        {
            // 解决activity 回收重新生成后fragmnet 重叠问题
            transaction = fm.beginTransaction();
            removeFragmentByTag(SHOUYE);
            removeFragmentByTag(MIXIN);
            removeFragmentByTag(MIDAIFU);
            removeFragmentByTag(WODE);
            transaction.commitAllowingStateLoss();
        }
        // initView must run first, because initFragment, initEvent, resetImg and setSelect all use
        // the views it looks up. resetImg dims every tab, and setSelect(0) then highlights the
        // home tab.
        setContentView(R.layout.activity_main_all);
        initView();
        initFragment();
        initEvent();
        resetImg();
        setSelect(0);

        // Action "1" selects tab 1, action "3" selects tab 0, and action "0" reaches the
        // receiver's else branch, which selects tab 2. The receiver is unregistered in onDestroy.
        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("0");
        filter.addAction("1");
        filter.addAction("3");
        registerReceiver(receiver, filter);

          loginExternalAccount();

        //检测是否有新版本
        new IsUpdate(this,false).getupdate();


        // The delayed runnable reads this field when it runs, 600 ms later. goTo only runs when
        // the launch intent carries a "data" string.
        intent = new Intent();
        intent = getIntent();
        if(intent.getStringExtra("data")!=null){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
               goTo(intent.getStringExtra("data"));
                }
            }, 600);
        }

        new GetVideocompleteListRunnable(this).GetRes();

        // token was already read from the "loginUser" preferences in initView. A dialog appears
        // only when the response has code "2000" and data.status "1"; any other code or status
        // does nothing, and malformed JSON is only printed.
        GetUserInfoisAllRunnable getUserInfoRunnable = new GetUserInfoisAllRunnable(token);
        getUserInfoRunnable.setGetUserInfoListener(new GetUserInfoisAllRunnable.OnListener(){
            @Override
            public void success(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if("2000".equals(code)){
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String status = jsonObject1.getString("status");
                        if("1".equals(status)) {
                            UserInfoAddDialog userInfoAddDialog = new UserInfoAddDialog(LearnerIndexActivity.this);
                            userInfoAddDialog.show();
                            lin.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
         getUserInfoRunnable.GetUserInfo();
    }

    @Override
    protected void onDestroy() {
        // The equality check keeps a newer activity's reference when an older one is destroyed
        // after it.
        if (instance == this) {
            instance = null;
        }
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 移除已恢复的Fragment（不存在时跳过）
     */
    private void removeFragmentByTag(String tag) {
        // The fragment is queued for removal in the transaction the caller began; committing it is
        // left to the caller. A tag with no fragment is skipped.
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.remove(fragment);
        }
    }

    /**
     * Both the icon and its surrounding container are wired to the same onClick, which handles
     * each pair's IDs in one case.
     */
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

    /**
     * The login token and the agreement flag are read before any view is used. onCreate later
     * needs token for the user-info request and loginExternalAccount.
     */
    private void initView() {
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token","");
        AgreementSP = getSharedPreferences("agreement",MODE_PRIVATE);

        boolean isAgree = AgreementSP.getBoolean("isAgreement",false);
        tabmiai = (RelativeLayout)findViewById(R.id.tabmiai);
        tabmixin = (RelativeLayout)findViewById(R.id.tabmixin);
        tabmidaifu = (RelativeLayout)findViewById(R.id.tabmidaifu);
        // This container is hidden, yet tab 2 can still be selected through the broadcast receiver
        // and the goYUYUE flag in onResume.
        tabmidaifu.setVisibility(View.GONE);
        tabwode = (RelativeLayout)findViewById(R.id.tabwode);


        imgmiai = (ImageButton)findViewById(R.id.imgmiai);
        imgmixin = (ImageButton)findViewById(R.id.imgmixin);
        imgmidaifu = (ImageButton)findViewById(R.id.imgmidaifu);
        lin = (LinearLayout)findViewById(R.id.lin);

        imgwode = (ImageButton)findViewById(R.id.imgwode);

        txt_1 = (TextView)findViewById(R.id.txt_1);
        txt_2 = (TextView)findViewById(R.id.txt_2);
        txt_3 = (TextView)findViewById(R.id.txt_3);
        txt_4 = (TextView)findViewById(R.id.txt_4);

        // The dialog appears until the user accepts it once. In this class, initSDK is called only
        // from the OK handler.
        if(!isAgree){
            final AgreementDialog agreementDialog = new AgreementDialog(this);
            agreementDialog.setDialogClickListener(new AgreementDialog.AgreementDialogClick() {
                @Override
                public void btnOK() {
                    SharedPreferences.Editor editor = AgreementSP.edit();
                    editor.putBoolean("isAgreement",true);
                    // commit() writes synchronously, so the flag is stored before the SDK setup
                    // below runs.
                    editor.commit();
                    Logs.logE("quanxian","quanxian");
                    MobSDK.submitPolicyGrantResult(true, null);
                    VodConfig.initPolyvCilent(LearnerApplication.learnerApplication);
                    initSDK();

                }

                @Override
                public void btnCancel() {
                    // Declining closes every activity and ends the process, so the app cannot be
                    // used without accepting.
                    removeALLActivity();
                    System.exit(0);

                }
            });
            agreementDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        // Example: tapping tab 1 while on tab 0 gives Tag != 1, so resetImg dims all four tabs and
        // setSelect(1) lights tab 1. Tapping tab 1 again skips resetImg, and setSelect only
        // relights it.
        switch (view.getId()){
            case R.id.tabmiai:
            case R.id.imgmiai:
                if(Tag != 0){
                    resetImg();
                }
                  Tag =0;
                setSelect(0);
                break;
            case R.id.tabmixin:
            case R.id.imgmixin:
                if(Tag != 1){
                    resetImg();
                }
                Tag = 1;
                setSelect(1);
                break;
            case R.id.tabmidaifu:
            case R.id.imgmidaifu:
                if(Tag != 2){
                    resetImg();
                }
                Tag = 2;
                setSelect(2);
                break;
            case R.id.imgwode:
            case R.id.tabwode:
                if(Tag != 3){
                    resetImg();
                }
                Tag = 3;
                setSelect(3);
                break;

        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Only the fragments for indexes 0, 1 and 3 are added here, each with its tag. Index 2 is
        // added later by setSelect. The whole transaction is also placed on the back stack.
        transaction = fm.beginTransaction();
        // 实例化Fragment
        if(mFragmentMiai==null){
            mFragmentMiai = new IndexLearnerFragment();
        }
        if(mFragmentMixin==null){
            mFragmentMixin = new CurriculumLearnerFragment();
        }
        if(mFragmentMy==null){
            mFragmentMy = new MyLearnerFragment();
        }



        transaction.add(R.id.id_content,mFragmentMiai, SHOUYE);
        transaction.add(R.id.id_content,mFragmentMixin,MIXIN);
        transaction.add(R.id.id_content,mFragmentMy,WODE);
        // 加入回退栈
        transaction.addToBackStack(null);
        // 隐藏其余界面，显示首页
        transaction.hide(mFragmentMixin);
        transaction.hide(mFragmentMy);
        transaction.show(mFragmentMiai);
        // 提交
        transaction.commitAllowingStateLoss();
    }

    /**
     * 设置底部切换按钮
     * @param i
     */
    public void setSelect(int i) {
        // Callers must call resetImg first, because this method lights only the chosen tab and
        // never dims the others. A fragment created lazily here for index 0, 1 or 3 is added
        // without a tag, while index 2 gets the MIDAIFU tag. For an index outside 0 to 3,
        // everything is hidden and nothing is shown, but the transaction is still committed.
        transaction = fm.beginTransaction();
        // 把所有的Fragment先隐藏
        hideAllFragment(transaction);
        // 然后根据点击状态显示不同图片position，进行相对应的判定
        switch (i) {
            case 0:
                if (mFragmentMiai==null) {
                    // 如果对象为空，则创建对象
                    mFragmentMiai = new IndexLearnerFragment();
                    transaction.add(R.id.id_content, mFragmentMiai);
                } else {
                    // 如果对象不为空，则直接显示
                    transaction.show(mFragmentMiai);
                }
                setAndroidNativeLightStatusBar(this,true);
                imgmiai.setImageResource(R.mipmap.shouye_on);

                txt_1.setTextColor(getResources().getColor(R.color.tab_select_color));

                break;
            case 1:
                if (mFragmentMixin==null) {
                    mFragmentMixin = new CurriculumLearnerFragment();
                    transaction.add(R.id.id_content, mFragmentMixin);
                } else {
                    transaction.show(mFragmentMixin);
                }
                setAndroidNativeLightStatusBar(this,true);
                imgmixin.setImageResource(R.mipmap.shipin_on);
                txt_2.setTextColor(getResources().getColor(R.color.tab_select_color));
                break;
            case 2:
                if (mFragmentMidoctor==null) {
                    mFragmentMidoctor = new OrderFragment();
                    transaction.add(R.id.id_content, mFragmentMidoctor, MIDAIFU);
                } else {
                    transaction.show(mFragmentMidoctor);
                }
                setAndroidNativeLightStatusBar(this,true);
                imgmidaifu.setImageResource(R.mipmap.guanzhu_on);
                txt_3.setTextColor(getResources().getColor(R.color.tab_select_color));
                break;

            case 3:
                if (mFragmentMy==null) {
                    mFragmentMy = new MyLearnerFragment();
                    transaction.add(R.id.id_content, mFragmentMy);
                } else {
                    transaction.show(mFragmentMy);
                }
                setAndroidNativeLightStatusBar(this,true);
                imgwode.setImageResource(R.mipmap.wode_on);
                  txt_4.setTextColor(getResources().getColor(R.color.tab_select_color));
                break;

        }
        transaction.commitAllowingStateLoss();
    }
    /**
     * 隐藏所有Fragment
     *
     * @param transaction
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        // The null checks are needed because the index 2 fragment, and any fragment removed after
        // recreation, may not exist yet.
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
     * 切换图片至暗色
     */
    private void resetImg(){
        // Sets every tab to its "off" icon and unselected text color. setSelect afterwards lights
        // just the chosen one.
        imgmiai.setImageResource(R.mipmap.shouye_off);
        imgmixin.setImageResource(R.mipmap.shipin_off);
        imgmidaifu.setImageResource(R.mipmap.guanzhu_off);
        imgwode.setImageResource(R.mipmap.wode_off);
        txt_1.setTextColor(getResources().getColor(R.color.tab_un_select_color));
        txt_2.setTextColor(getResources().getColor(R.color.tab_un_select_color));
        txt_3.setTextColor(getResources().getColor(R.color.tab_un_select_color));
        txt_4.setTextColor(getResources().getColor(R.color.tab_un_select_color));

    }


    /**
     * 返回键 监听
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to exit() and then falls through to the switch. Volume keys change the music
        // stream and show the system volume UI. Every key, back included, ends by returning true
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                break;
        }

        return true;
    }

    /**
     * 退出应用
     */
    private void exit() {
        // Example: a press at t=0 stores 0 and shows the toast. A second press at 1500 ms ends the
        // app. A second press at 2500 ms is treated as a first press again and restarts the
        // window.
        if ((System.currentTimeMillis() - time) > 2000) {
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
        // token is reread at every resume, so goTo's push-message report uses the value stored at
        // that moment.
        token = tSharedPreferences.getString("token","");

        // The static flag is consumed once. It is reset to false so that later resumes do not
        // switch to tab 2 again.
        if(LearnerApplication.goYUYUE){
            Tag = 2;
            resetImg();
            setSelect(2);
            LearnerApplication.goYUYUE = false;
        }
    }

    /**
     * Holds the launch intent for the delayed goTo call in onCreate.
     */
    Intent intent;

    /**
     * Any action other than "1" and "3" goes to the else branch. Of the registered actions, only
     * "0" does so, and it selects tab 2.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("1")) {
                Tag = 1;
                resetImg();
                setSelect(1);
            } else if (intent.getAction().equals("3")) {
                Tag = 0;
                resetImg();
                setSelect(0);
            } else {
                Tag = 2;
                resetImg();
                setSelect(2);
            }
        }

    }

    /**
     * Opens a screen from a push payload chosen by "type": 0 opens a web page when isJump is 1, 1
     * opens a web page with a fixed title, 2 and 3 open the report player, 4 opens the study
     * report list, and 5 opens enrollment. If a required key is missing, JSONException stops the
     * method before the read-back report. Example: {"type":1,"url":"u","id":"7"} opens u and then
     * reports id "7".
     */
    private void goTo(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            int type = jsonObject.getInt("type");
            if(type == 0){
                int isJump = jsonObject.getInt("isJump");
                if(isJump == 1){
                    String title = jsonObject.getString("title");
                    String content = jsonObject.getString("content");
                    String url = jsonObject.getString("url");
                    TWebView.get().isShow(this,url," ",title,"",content);
                }
            }

            if(type == 1){
                String url = jsonObject.getString("url");
                TWebView.get().isShow(this,url,"参会指南","","","");
            }

            if(type == 2){
                // The player reads this static value, so it must be set before the activity
                // starts. Type 3 sets it to 3 and also adds FLAG_ACTIVITY_NEW_TASK.
                ReportPlayerActivity.itemInfoType = 2;
                Intent intent1 = new Intent(this, ReportPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isVlmsOnline",true);
                // Appending "" turns the integer appointmentId into the String extra the player
                // expects under "CourseVideoId".
                intent1.putExtra("CourseVideoId",jsonObject.getInt("appointmentId")+"");
                intent1.putExtras(bundle);
                startActivity(intent1);
            }

            if(type ==3){
                ReportPlayerActivity.itemInfoType = 3;
                Intent intent1 = new Intent(this, ReportPlayerActivity.class);
                intent1.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                Bundle bundle = new Bundle();
                bundle.putBoolean("isVlmsOnline",true);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("CourseVideoId",jsonObject.getInt("appointmentId")+"");
                intent1.putExtras(bundle);
                startActivity(intent1);
            }

            if(type ==4){
                Intent intent1 = new Intent(this, StudyReportListActivity.class);
                intent1.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                intent1.putExtra("curriculumInfoId",jsonObject.getString("curriculumInfoId"));
                intent1.putExtra("curriculumId",jsonObject.getString("curriculumId"));
                intent1.putExtra("curriculumThemeKso",jsonObject.getString("curriculumThemeKso"));
                startActivity(intent1);
            }

            if(type ==5){
                Intent intent1 = new Intent(this, EnrollAllActivity.class);
                intent1.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                intent1.putExtra("id",jsonObject.getString("curriculumId"));
                startActivity(intent1);
            }


            // This runs after the type checks for every type, unknown ones included. If "id" is
            // missing, the screen has already opened but no report is sent.
            String id = jsonObject.getString("id");

            // Sends the current token, the push id and the fixed status "1". The success callback
            // does nothing.
            GetpushMessageBackRunnable getpushMessageBackRunnable = new GetpushMessageBackRunnable(token,id,"1");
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

    /**
     * The device token is reported only when both the login token and "chatToken" are non-empty.
     * The request's token comes from UserInfoUtil, not from the token field.
     */
    private void loginExternalAccount() {
        String userName = tSharedPreferences.getString("trueName","");
        String xingquToken = tSharedPreferences.getString("chatToken","");
        String otfToken = tSharedPreferences.getString("deviceToken","");
        if(!"".equals(token) && !"".equals(xingquToken)){
            ReportDeviceIdRunnable reportDeviceIdRunnable = new ReportDeviceIdRunnable(UserInfoUtil.get(this).getUserInfo().getToken(), "", otfToken);
            reportDeviceIdRunnable.setReportDeviceIdListener(new ReportDeviceIdRunnable.OnListener() {
             @Override
             public void success(String data) {

             }
         });
         reportDeviceIdRunnable.GetRes();
        }
    }


    /**
     * The address joins as "cloud.jalrovik.com" + ":" + "443", giving "cloud.jalrovik.com:443". Init
     * success or failure is only logged.
     */
    private void initSDK() {

        // The settings are built from the static fields: a 1280x720 maximum send resolution,
        // camera id 1, and the SOCKS proxy values passed exactly as stored.
        final Settings settings = new Settings(EXT_ID);
        settings.setPrivateCloudAddress(HTTPS_ADDRESS+HTTPS_SPLIT+HTTPS_PORT);
        settings. setUiNeedSpeakers(NEED_SPEAKER);
        settings. setVideoMaxResolutionTx("1280_720");
        settings.setDefaultCameraId(1);

        settings.setSocksProxyIp(SOCKS_IP) ;
        settings.setSocksProxyPort(SOCKS_PORT);
        settings.setSocksProxyUserName(SOCKS_ACCOUNT);
        settings.setSocksProxyPassword(SOCKS_PASSWORD);

        // init the needed x-sdk
        // 初始化x-sdk
        NemoSDK.getInstance().init(this, settings, new NemoSDKInitCallBack() {
            @Override
            public void nemoSdkInitSuccess() {
                Logs.logE("初始化成功","初始化成功");
            }

            @Override
            public void nemoSdkInitFail(String error, String message) {
                Logs.logE("初始失败", error+" "+message);
            }
        });
    }



    /**
     * Hashes the UTF-8 bytes of str and returns 64 lowercase hex characters. If either exception
     * is caught, it returns the empty string it started with.
     */
    public static String getSHA256(String str) {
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

    /**
     * Each byte becomes two hex digits, so the output is twice the input length. & 0xFF turns a
     * signed byte into the range 0 to 255; for example, byte -1 becomes 255 and then "ff", and
     * byte 10 gives "a", which is padded to "0a".
     */
    private static String byte2Hex(byte[] bytes) {
        // 补零
        StringBuffer stringBuffer = new StringBuffer();
        String temp = null;
        for (int i = 0; i < bytes.length; i++) {
            temp = Integer.toHexString(bytes[i] & 0xFF);
            if (temp.length() == 1) {
                // 1得到一位的进行补0操作
                stringBuffer.append("0");
            }
            stringBuffer.append(temp);
        }
        return stringBuffer.toString();
    }

    //转64位
    private String getBase64(String str) {
        // getBytes() uses the platform default charset. With the DEFAULT flag, Android's Base64
        // wraps long output with newlines and ends it with a newline.
        byte[] encode = str.getBytes();
        return Base64.encodeToString(encode, Base64.DEFAULT);
    }

    private FormBody getUserInfo() {

        // Builds a form with a single "token" field, holding the token field's value at call time.
        return new FormBody.Builder()
                .add("token", token)
                .build();
    }

}
