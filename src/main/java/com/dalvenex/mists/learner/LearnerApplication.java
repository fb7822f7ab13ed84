/*
 * Sets up process-wide state at start-up and turns push messages into screen changes. onCreate
 * reads the saved token and user type. Only once the stored agreement flag is true does it start
 * the crash handler, analytics and push (UMinit), the video-call SDK (initSDK), the video player
 * and the image loader. A tapped push with a custom action reaches dealWithCustomAction, which
 * shows the home screen and then passes the message's "data" JSON to goTo. After push registration
 * succeeds, messages that arrive while the app runs go through getNewS to goNewS. A static
 * activity list lets callers finish tracked screens one at a time or all together.
 */
package com.dalvenex.mists.learner;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.ainemo.sdk.otf.NemoSDK;
import com.ainemo.sdk.otf.NemoSDKInitCallBack;
import com.ainemo.sdk.otf.Settings;
import com.dalvenex.mists.learner.activity.EnrollAllActivity;
import com.dalvenex.mists.learner.activity.EnrollAllTeacherActivity;
import com.dalvenex.mists.learner.activity.SplashActivity;
import com.dalvenex.mists.learner.activity.StudyReportListActivity;
import com.dalvenex.mists.learner.bean.StudentTitleBean;
import com.dalvenex.mists.learner.exception.CrashHandler;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetpushMessageBackRunnable;
import com.dalvenex.mists.learner.twebview.TWebView;
import com.easefun.polyvsdk.VodConfig;
import com.easefun.polyvsdk.activity.EPlayerBYPActivity;
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.easefun.polyvsdk.fragment.EBDetailsFragment;
import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.jalrovik.uisdk.share.imageselector.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public static fields are process-wide and have no locking, so a value set from one screen is
 * what every other reader sees.
 */
public class LearnerApplication extends Application {
    /**
     * Created in onCreate, so it is null before that; addActivity_, removeActivity_ and
     * removeALLActivity_ all dereference it without a check.
     */
    private static List<Activity> activityList;
    public static Context context;
    public static boolean isLogin = false;//是否登录

    /**
     * TOKEN and TYPE start empty and are refilled from the "loginUser" preferences in onCreate;
     * TOKEN goes into the read-status report in goTo, and TYPE picks the home and detail screens
     * for push clicks.
     */
    public static String TOKEN = "";
    public static String TYPE = "";
    public static String CHATTTOKEN = "";
    public static String YUYUERIQI = "";
    public static boolean goYUYUE = false;
    public static String testUrl = "";//测试地址
    public static long KEYUYUESHIJIAN = 0L;
    public static int CanLogin;
    public static boolean isSHOWGIVEUP;
    public static Application learnerApplication;
    public static String UName = "";//实名认证的姓名
    public static String PhoneNum = "";//实名认证的手机号
    public static String pipName = "";//人脸照片的文件名
    public static int registerStatus;
    public static int materialStatus;
    public static String TYPEM = "";
    public static int floatStatus;
    public static int myStatus;
    public static int voiceStatus;
    /**
     * Read only once, in onCreate, so a later change to the "agreement" preference takes effect on
     * the next process start.
     */
    boolean isAgreement;
    private SharedPreferences AgreementSP;
    private SharedPreferences tSharedPreferences;
    @Override
    public void onCreate() {
        super.onCreate();
        // This is the same preference file the push registration callback writes "deviceToken"
        // into.
        tSharedPreferences = getSharedPreferences( "loginUser", MODE_PRIVATE );
        TOKEN = tSharedPreferences.getString( "token", "" );
        TYPE = tSharedPreferences.getString( "type", "" );
        Logs.logE( "TYPE", TYPE + "" );
        learnerApplication = this;
        context = getApplicationContext();
        AgreementSP = getSharedPreferences( "agreement", MODE_PRIVATE );
        isAgreement = AgreementSP.getBoolean( "isAgreement", false );
        //未同意不进行第三方SDK初始化
        activityList = new ArrayList<>();
        // This replaces the value set a few lines up, so from here on getContext returns the
        // Application object itself.
        context = this;

        // The stored agreement flag gates every third-party SDK below. Until it is true, no crash
        // handler, push, analytics, video call, player or image loader is set up. activityList and
        // context are set either way.
        if (isAgreement) {
            CrashHandler.getInstance().init( getApplicationContext() );
            // Consent is reported as granted only inside this branch, after the agreement flag was
            // found true.
            MobSDK.submitPolicyGrantResult( true, null );
            //U盟
            UMinit();

            //视频会议
            initSDK();

            //保利威视
            VodConfig.initPolyvCilent(this);
            //初始化图片加载器
            ImageLoader.getInstance().init( this );

        }

    }


/////////////////////////////////////начало, инициализация AinemoSDK///////////////////////////////////
    private static String EXT_ID = "YOUR_EXT_ID";
    private static String HTTPS_ADDRESS="cloud.jalrovik.com";
    private static String HTTPS_PORT="443";
    /**
     * The empty SOCKS values are still passed to Settings, because initSDK sets all four proxy
     * fields unconditionally.
     */
    private static String SOCKS_IP="";
    private static String SOCKS_PORT="";
    private static String SOCKS_ACCOUNT="";
    private static String SOCKS_PASSWORD="";
    private static boolean NEED_SPEAKER=true;

    private static final String HTTPS_SPLIT=":";
    /**
     * Builds Settings from the static fields above and hands them to the video-call SDK. The
     * outcome arrives only through the callback, which just logs success or the error code and
     * message, so a failed init is neither retried nor shown to the user.
     */
    private void initSDK() {
        Settings settings = new Settings(EXT_ID);
        // This joins host and port into one address, for example "cloud.jalrovik.com" + ":" + "443"
        // gives "cloud.jalrovik.com:443".
        settings.setPrivateCloudAddress(HTTPS_ADDRESS+HTTPS_SPLIT+HTTPS_PORT);
        settings.setUiNeedSpeakers(NEED_SPEAKER);
        // The resolution string is width_height, here 1280 by 720.
        settings.setVideoMaxResolutionTx("1280_720");
        settings.setDefaultCameraId(1);

        settings.setSocksProxyIp ( SOCKS_IP );
        settings.setSocksProxyPort ( SOCKS_PORT );
        settings.setSocksProxyUserName ( SOCKS_ACCOUNT );
        settings.setSocksProxyPassword ( SOCKS_PASSWORD );
        // getContext() is non-null here only because onCreate assigns context before it calls
        // initSDK.
        NemoSDK.getInstance().init(getContext(), settings, new NemoSDKInitCallBack() {
            @Override
            public void nemoSdkInitSuccess() {
                Logs.logE("初始化成功","初始化成功");
            }

            @Override
            public void nemoSdkInitFail(String errorCode, String errorMessage) {
                Logs.logE("初始失败",errorCode+" "+errorMessage);
            }
        });
    }
/////////////////////////////end////////////////////////////////////////
    public static String SEARCH_CONTENT = "";
    /**
     * Following the library comment below, UMConfigure.init runs before the push agent is touched.
     * The method then registers for push, installs a default message handler, enables vendor push
     * channels and sets the click handler.
     */
    private void UMinit() {

        //初始化组件化基础库, 所有友盟业务SDK都必须调用此初始化接口。
        //建议在宿主App的Application.onCreate函数中调用基础组件库初始化函数
        //在SDK各组件初始化之前调用。
        UMConfigure.init( this, "YOUR_UMENG_APPKEY", "MISTSLEARNER", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET" );
        //友盟页面统计
        MobclickAgent.setPageCollectionMode( MobclickAgent.PageMode.AUTO );
        UMConfigure.setProcessEvent( true );
        PushAgent mPushAgent = PushAgent.getInstance( this );
        mPushAgent.setDisplayNotificationNumber( 6 );
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register( new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Log.e( "UMMMMMMMMMMMMM", "注册成功：deviceToken：-------->  " + deviceToken );
                //将id保存起来
                SharedPreferences tSharedPreferences = context.getSharedPreferences( "loginUser", MODE_PRIVATE );
                SharedPreferences.Editor editor = tSharedPreferences.edit();
                editor.putString( "deviceToken", deviceToken );
                // commit writes synchronously and returns a success flag, which is ignored here.
                editor.commit();

                getNewS();
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e( "UMMMMMMMMMMMMM", "注册失败：-------->  " + "s:" + s + ",s1:" + s1 );
            }
        } );

        // This only defers to the default notification, so messages display normally until getNewS
        // swaps in its own handler.
        mPushAgent.setMessageHandler( new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                return super.getNotification( context, msg );
            }
        } );
        //应用在前台时也显示通知
        mPushAgent.setNotificationOnForeground( true );
        // Vendor-specific push channels are registered with a fixed app id and key, next to the
        // main push agent.
        MiPushRegistar.register( context, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY" );
        HuaWeiRegister.register( this );
        // The first three overrides only call super. Only custom actions get app-specific routing.
        mPushAgent.setNotificationClickHandler( new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp( context, uMessage );
            }

            @Override
            public void openUrl(Context context, UMessage uMessage) {
                super.openUrl( context, uMessage );
            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity( context, uMessage );
            }

            @Override
            public void dealWithCustomAction(Context context, final UMessage msg) {
                // The home of TYPE ("1" learner, "2" teacher, else IndexActivity) is started.
                // Without a SplashActivity instance, only that home is started, carrying the raw
                // "data" string, and goTo is never called here. Otherwise the task is brought to
                // the front and goTo runs after a delay.
                Class<?> home = "1".equals(TYPE) ? LearnerIndexActivity.class : "2".equals(TYPE) ? TeacherIndexActivity.class : IndexActivity.class;
                if (SplashActivity.instance == null){
                    Logs.logE("SplashActivity.instance11 == null", "SplashActivity.instance == null");
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), home);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The home screen receives the raw "data" string unparsed.
                    intent.putExtra("data", msg.extra.get("data"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), home);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setAction(Intent.ACTION_MAIN);
                    // The LAUNCHER category, MAIN action and RESET_TASK_IF_NEEDED make this behave
                    // like a launcher tap, so an existing task is brought forward instead of a new
                    // stack being built.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                   startActivity(intent);
                   // The 600 ms delay lets the home come to the front before goTo opens the
                   // screen the message points to.
                   Integer time = 600;
                    // new Handler() binds to the looper of the thread running this callback, so
                    // goTo runs later on that same thread.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            goTo(msg.extra.get("data"));
                        }
                    }, time);
                }
            }
            });
    }


    /**
     * 返回上下文。
     *
     * @return 上下文。
     */
    public static Context getContext() {
        // Null until onCreate has run.
        return context;
    }

    public static String userName = "";
    public static boolean isUpdate = false;//是否更新过
    public static List<StudentTitleBean> ListSTUDENT;
    public static boolean showHand = true;
    public static String TrainCenterName = "";
    public static int whereIschecked = 0;

    /**
     * Duplicates are ignored, so an activity appears at most once. activityList only exists after
     * onCreate has run.
     */
    public void addActivity_(Activity activity) {
        if (!activityList.contains( activity )) {
            activityList.add( activity );
        }
    }

    //移除指定Activity并finish
    public static void removeActivity_(Activity activity) {
        // Only activities tracked in activityList are finished, and they are removed from it first.
        if (activityList.contains( activity )) {
            activityList.remove( activity );

            // finish only asks the activity to close. Because it is already out of the list, a
            // second call for the same activity does nothing.
            activity.finish();

        }
    }

    /**
     * Every tracked activity is finished, and activityList is emptied after this loop.
     */
    public void removeALLActivity_() {
        //通过循环，把集合中的所有Activity销毁
        for (Activity activity : activityList) {
            activity.finish();
        }
        // Clearing after the loop, not inside it, avoids a ConcurrentModificationException from
        // changing the list while the for-each is iterating it.
        activityList.clear();
    }
    
    /**
     * Opens a screen chosen by the integer "type" in the push JSON. Each type has its own if, so
     * an unknown type opens nothing but still reaches the read-status report. A missing key or bad
     * JSON throws JSONException, which skips everything after it, the report included. Example:
     * {"type":1,"url":"u","id":"9"} opens the guide page for "u" and then reports message "9" as
     * read.
     */
    private void goTo(String json) {
        Logs.logE("json", json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int type = jsonObject.getInt("type");
            //跳转h5文本消息
            if (type == 0) {
                // Any isJump other than 1 leaves isShow false, so nothing is displayed for that
                // message.
                int isJump = jsonObject.getInt("isJump");
                boolean isShow = false;
                String title = "";
                String content = "";
                String url = "";
                if (isJump == 1) {
                    title = jsonObject.getString("title");
                    content = jsonObject.getString("content");
                    url = jsonObject.getString("url");
                    isShow = true;
                }
                if (isShow) {
                    TWebView.get().isShow(context, url, " ", title, "", content);
                }

            }
            //会议指南H5
            if (type == 1) {
                String url = jsonObject.getString("url");
                TWebView.get().isShow(context, url, "参会指南", "", "", "");
            }
            //跳转课程详情直播
            if (type == 2) {
                // This static field is set before the player starts, so the player can read it
                // when it opens; the replay branch sets 3 instead.
                ReportPlayerActivity.itemInfoType = 2;
                Intent intent = new Intent(context, ReportPlayerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isVlmsOnline", true);
                // The int id is turned into a string; for example, 15 becomes "15".
                intent.putExtra("CourseVideoId", jsonObject.getInt("appointmentId") + "");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
            //跳转课程详情回顾
            if (type == 3) {
                ReportPlayerActivity.itemInfoType = 3;
                Intent intent = new Intent(context, ReportPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isVlmsOnline", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("CourseVideoId", jsonObject.getInt("appointmentId") + "");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
            //课程报名
            if (type == 4) {
                Intent intent = new Intent(context, StudyReportListActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because this call starts an activity from the
                // Application context, not from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra( "curriculumInfoId",jsonObject.getString("curriculumInfoId") );
                intent.putExtra( "curriculumId",jsonObject.getString("curriculumId") );
                intent.putExtra( "curriculumThemeKso",jsonObject.getString("curriculumThemeKso") );
                startActivity(intent);
            }
            //课程详情
            if (type == 5) {
                // For type 5, a TYPE other than "1" or "2" opens no screen.
                if ("1".equals(TYPE)) {
                    Intent intent = new Intent(context, EnrollAllActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id", jsonObject.getString("curriculumId"));
                    startActivity(intent);
                }
                if ("2".equals(TYPE)) {
                    Intent intent = new Intent(context, EnrollAllTeacherActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id", jsonObject.getString("curriculumId"));
                    startActivity(intent);
                }
            }
            //直播弹出
            if (type == 6) {
                if (EBDetailsFragment.instance != null) {
                    // This early return also skips the read-status report below, so a type 6
                    // message is not reported while that fragment exists.
                    return;
                } else {
                    Intent intent = new Intent(context, EPlayerBYPActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isVlmsOnline", true);
                    intent.putExtra("CourseVideoId", jsonObject.getString("coursewareId"));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
            //推送消息查看状态
            if (jsonObject.has("id")) {
                // The message id and TOKEN are sent with the fixed status "1". The listener is
                // empty, so the result of the report is ignored.
                GetpushMessageBackRunnable getpushMessageBackRunnable = new GetpushMessageBackRunnable(TOKEN, jsonObject.getString("id"), "1");
                getpushMessageBackRunnable.setListener(new GetpushMessageBackRunnable.OnListener() {
                    @Override
                    public void success() {

                    }
                });
                getpushMessageBackRunnable.GetRes();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    //此接口用于应用在前台运行时，处理接收到的消息。
    private void getNewS() {
        try {
            PushAgent.getInstance( context ).setMessageHandler( new UmengMessageHandler() {
                @Override
                public Notification getNotification(Context context, final UMessage msg) {
                    Logs.logE( "UMessageToBeConfirmedFragment5", msg.extra.get( "data" ) );
                    // The handler is tied to the main looper, so goNewS, which may close a dialog,
                    // always runs on the main thread whatever thread delivers the message.
                    Handler uiHandler = new Handler( getMainLooper() );
                    uiHandler.post( new Runnable() {
                        @Override
                        public void run() {
                            goNewS( msg.extra.get( "data" ) );
                        }
                    } );
                    // The notification is still built by the default handler, so the message is
                    // shown as usual in addition to the goNewS call.
                    return super.getNotification( context, msg );
                }
            } );
        } catch (Exception e) {

        }
    }
    
    /**
     * Only type 6 causes any action: it closes the open live dialog, if there is one, by passing
     * an empty string. Other types are parsed and then ignored. Malformed JSON is only printed.
     */
    private void goNewS(String json) {
        Logs.logE( "json", json );
        int type;
        try {
            JSONObject jsonObject = new JSONObject( json );
            type = jsonObject.getInt( "type" );
            //直播消息：关闭已打开的弹窗
            if (type == 6) {
                Logs.logE( "type", type + "" );
                if (EBDetailsFragment.instance != null) {
                    EBDetailsFragment.instance.closeDialog( "" );
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
