/*
 * Hosts four tab fragments in one container and switches between them by hiding every fragment and
 * showing one. Tab clicks, broadcasts and a one-shot application flag checked in onResume all end
 * in the same call pair: resetImg clears every tab's icon and label colour, then setSelect shows
 * one fragment and highlights its tab, with Tag recording the current index. On first launch an
 * agreement dialog must be accepted before the sharing, video and NemoSDK libraries are
 * initialised; declining ends the process. A JSON payload passed as the "data" extra is dispatched
 * 600 ms after creation to a web view or another screen and then acknowledged to the server.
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
import com.dalvenex.mists.learner.activity.StudyReportListActivity;
import com.dalvenex.mists.learner.fragment.CurriculumFragment;
import com.dalvenex.mists.learner.fragment.IndexFragment;
import com.dalvenex.mists.learner.fragment.MyFragment;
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

/**
 * Registers its own receiver in onCreate and unregisters it in onDestroy, so the two must stay
 * paired.
 */
public class IndexActivity extends BaseActivity implements View.OnClickListener {

	private Fragment mFragmentMiai;
	private Fragment mFragmentMixin;
	private Fragment mFragmentMidoctor;
	private Fragment mFragmentMy;

	private RelativeLayout tabmiai,tabmixin,tabmidaifu,tabwode;
	private ImageButton imgmiai,imgmixin,imgmidaifu,imgwode;
	private TextView txt_1,txt_2,txt_3,txt_4;
	private FragmentManager fm;
	private FragmentTransaction transaction;
	/**
	 * Tags given to the four fragments in initFragment; onCreate looks fragments up by these tags
	 * to remove copies restored from saved state.
	 */
	private String SHOUYE = "SHOUYE";
	private String MIXIN = "MIXIN";
	private String MIDAIFU = "MIDAIFU";
	private String WODE = "WODE";
	/**
	 * tSharedPreferences is the "loginUser" store holding token, chatToken and deviceToken;
	 * AgreementSP holds only the "isAgreement" flag.
	 */
	private SharedPreferences tSharedPreferences,AgreementSP;
	private String token = "";
	/**
	 * Index of the currently selected tab, 0 to 3, used by onClick to skip resetImg when the
	 * tapped tab is already selected.
	 */
	private int Tag = 0;
	private MyBroadcastReceiver myBroadcastReceiver;
	/**
	 * Holds the most recently created instance; it is set in onCreate and cleared in onDestroy.
	 */
	public static IndexActivity instance;


	private  static String EXT_ID = "YOUR_EXT_ID";
	//云视讯私有云HTTPS地址
	private  static String HTTPS_ADDRESS = "cloud.jalrovik.com";
	//云视讯私有云HTTPS端口
	private  static String HTTPS_PORT = "443";
	private static final String HTTPS_SPLIT = ":";


	private static String SOCKS_IP = "";

	private static String SOCKS_PORT = "";

	private static String SOCKS_ACCOUNT = "";

	private static String SOCKS_PASSWORD = "";

	/**
	 * Passed to Settings.setUiNeedSpeakers in initSDK.
	 */
	private static boolean NEED_SPEAKER = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		transparentTitle();
		fm = getSupportFragmentManager();
		// After recreation the fields are null and initFragment adds four new fragments, so the
		// restored ones found by tag are removed first to keep them from stacking in id_content.
		if(savedInstanceState != null){
			transaction = fm.beginTransaction();
			transaction.remove(fm.findFragmentByTag(SHOUYE));
			transaction.remove(fm.findFragmentByTag(MIXIN));
			transaction.remove(fm.findFragmentByTag(MIDAIFU));
			transaction.remove(fm.findFragmentByTag(WODE));
			transaction.commitAllowingStateLoss();
		}
		setContentView(R.layout.activity_main_all);
		initView();
		initFragment();
		initEvent();
		resetImg();
		// resetImg must run before setSelect because setSelect only highlights the chosen tab and
		// never clears the others.
		setSelect(0);

		myBroadcastReceiver = new MyBroadcastReceiver();
		//动态注册广播的顺序：1.创建一个intentFilter对象  2.用IntentFilter类对象将这个广播捆绑起来 3.用intentFilter对象将绑定的广播注册进系统
		IntentFilter intentFilter = new IntentFilter();
		// onReceive maps these actions to tabs: "1" selects tab 1, "3" selects tab 0, and "0" or
		// any other action selects tab 2.
		intentFilter.addAction("0");
		intentFilter.addAction("1");
		intentFilter.addAction("3");
		registerReceiver(myBroadcastReceiver, intentFilter);
		loginExternalAccount();
		IsUpdate isUpdate = new IsUpdate(IndexActivity.this,false);
		isUpdate.getupdate();

		   intent = new Intent();
		   intent = getIntent();
		   // The delayed runnable reads the intent field when it runs, not when it is posted, so
		   // reassigning that field within 600 ms would change the payload.
		   if(intent.getStringExtra("data") != null){
			   Handler handler = new Handler();
			   handler.postDelayed(new Runnable() {
				   @Override
				   public void run() {
					   goTo(intent.getStringExtra("data"));
				   }
			   }, 600);

		   }

		GetVideocompleteListRunnable getVideocompleteListRunnable = new GetVideocompleteListRunnable(IndexActivity.this);
		getVideocompleteListRunnable.GetRes();
	}

	@Override
	protected void onDestroy() {
		// Cleared only when the static still points at this object, so a newer instance that has
		// already replaced it is not wiped.
		if (instance == this) {
			instance = null;
		}
		unregisterReceiver(myBroadcastReceiver);
		super.onDestroy();
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Compares with the action on the left, so a broadcast with a null action throws
			// instead of reaching the fallback branch.
			if(intent.getAction().equals("1")){
				Tag = 1;
				resetImg();
				setSelect(1);
			}else if (intent.getAction().equals("3")){
				Tag = 0;
				resetImg();
				setSelect(0);
			}else{
				Tag = 2;
				resetImg();
				setSelect(2);
			}

		}
	}

	private Intent intent;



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
		tSharedPreferences = this.getSharedPreferences("loginUser", MODE_PRIVATE);
		token = tSharedPreferences.getString("token","");
		AgreementSP = this.getSharedPreferences("agreement", MODE_PRIVATE);
		boolean isAgreement = AgreementSP.getBoolean("isAgreement",false);
		tabmiai = (RelativeLayout)findViewById(R.id.tabmiai);
		tabmixin = (RelativeLayout)findViewById(R.id.tabmixin);
		tabmidaifu = (RelativeLayout)findViewById(R.id.tabmidaifu);
		tabwode = (RelativeLayout)findViewById(R.id.tabwode);
		imgmiai = (ImageButton) findViewById(R.id.imgmiai);
		imgmixin = (ImageButton) findViewById(R.id.imgmixin);
		imgmidaifu = (ImageButton) findViewById(R.id.imgmidaifu);
		imgwode = (ImageButton) findViewById(R.id.imgwode);

		txt_1 = (TextView) findViewById(R.id.txt_1);
		txt_2 = (TextView) findViewById(R.id.txt_2);
		txt_3 = (TextView) findViewById(R.id.txt_3);
		txt_4 = (TextView) findViewById(R.id.txt_4);

		// Shown only while "isAgreement" is false; after OK writes true, later launches skip the
		// dialog and, within this class, the library initialisation it triggers.
		if(!isAgreement){
			AgreementDialog agreementDialog = new AgreementDialog(IndexActivity.this);

            agreementDialog.setDialogClickListener(new AgreementDialog.AgreementDialogClick() {
                @Override
                public void btnOK() {
                    // commit writes synchronously, so the flag is stored before the libraries
                    // below start.
                    SharedPreferences.Editor edit=AgreementSP.edit();
                    edit.putBoolean("isAgreement",true);
                    edit.commit();
					Logs.logE("quanxian","quanxian");
					MobSDK.submitPolicyGrantResult(true,null);
					VodConfig.initPolyvCilent(LearnerApplication.learnerApplication);
					//云视讯
					initSDK();


                }

                @Override
                public void btnCancel() {
                    // Declining closes every tracked activity and ends the process, so nothing
                    // runs without agreement.
                    removeALLActivity();
                    System.exit(0);
                }
            });
			agreementDialog.show();
		}

	}



	@Override
	public void onClick(View v) {
		// The image button and the surrounding layout of each tab lead to the same result; for
		// example, tapping tabmixin while Tag is 0 resets all tabs, sets Tag to 1 and shows the
		// CurriculumFragment, while tapping it again skips resetImg and re-shows the same
		// fragment.
		switch (v.getId()) {
		case R.id.imgmiai:
			if(Tag != 0){
				resetImg();
			}
			Tag = 0;
			setSelect(0);
			break;

		case R.id.imgmidaifu:
			if(Tag != 2){
				resetImg();
			}
			Tag = 2;
			setSelect(2);
			break;

		case R.id.imgmixin:
			if(Tag != 1){
				resetImg();
			}
			Tag = 1;
			setSelect(1);
			break;

		case R.id.imgwode:
			if(Tag != 3){
				resetImg();
			}
			Tag = 3;
			setSelect(3);
			break;

			case R.id.tabmiai:
				if (Tag != 0) {
					resetImg();
				}
				Tag = 0;
				setSelect(0);
				break;

			case R.id.tabmidaifu:
				if (Tag != 2) {
					resetImg();
				}
				Tag = 2;
				setSelect(2);
				break;

			case R.id.tabmixin:
				if (Tag != 1) {
					resetImg();
				}
				Tag = 1;
				setSelect(1);
				break;

			case R.id.tabwode:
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
	 * Adds all four fragments at once with their tags and shows only the first, so later switches
	 * normally only toggle visibility.
	 */
	private void initFragment() {
		transaction = fm.beginTransaction();
		if (mFragmentMiai == null) {
			mFragmentMiai = new IndexFragment();
		}
		if (mFragmentMixin == null) {
			mFragmentMixin = new CurriculumFragment();
		}
		if (mFragmentMidoctor == null) {
			mFragmentMidoctor = new OrderFragment();
		}
		if (mFragmentMy == null) {
			mFragmentMy = new MyFragment();
		}

		transaction.add(R.id.id_content, mFragmentMiai, SHOUYE);
		transaction.add(R.id.id_content, mFragmentMixin, MIXIN);
		transaction.add(R.id.id_content, mFragmentMidoctor, MIDAIFU);
		transaction.add(R.id.id_content, mFragmentMy, WODE);
		transaction.addToBackStack(null);
		transaction.hide(mFragmentMidoctor);
		transaction.hide(mFragmentMixin);
		transaction.hide(mFragmentMy);
		transaction.show(mFragmentMiai);
		transaction.commitAllowingStateLoss();

	}

	/**
	 * Hides every fragment first, then shows or lazily creates the one for index; a fragment
	 * created here is added without a tag. An index outside 0 to 3 leaves all fragments hidden and
	 * no tab highlighted.
	 */
	public void setSelect(int index) {
		transaction = fm.beginTransaction();
		hideAllFragment(transaction);
		switch (index) {
			case 0:
				if (mFragmentMiai == null) {
					mFragmentMiai = new IndexFragment();
					transaction.add(R.id.id_content, mFragmentMiai);
				} else {
					transaction.show(mFragmentMiai);
				}
				setAndroidNativeLightStatusBar(this, true);
				imgmiai.setImageResource(R.mipmap.shouye_on);
				txt_1.setTextColor(getResources().getColor(R.color.tab_select_color));
				break;
			case 1:
				if (mFragmentMixin == null) {
					mFragmentMixin = new CurriculumFragment();
					transaction.add(R.id.id_content, mFragmentMixin);
				} else {
					transaction.show(mFragmentMixin);
				}
				setAndroidNativeLightStatusBar(this, true);
				imgmixin.setImageResource(R.mipmap.shipin_on);
				txt_2.setTextColor(getResources().getColor(R.color.tab_select_color));
				break;
			case 2:
				if (mFragmentMidoctor == null) {
					mFragmentMidoctor = new OrderFragment();
					transaction.add(R.id.id_content, mFragmentMidoctor);
				} else {
					transaction.show(mFragmentMidoctor);
				}
				setAndroidNativeLightStatusBar(this, true);
				imgmidaifu.setImageResource(R.mipmap.guanzhu_on);
				txt_3.setTextColor(getResources().getColor(R.color.tab_select_color));
				break;
			case 3:
				if (mFragmentMy == null) {
					mFragmentMy = new MyFragment();
					transaction.add(R.id.id_content, mFragmentMy);
				} else {
					transaction.show(mFragmentMy);
				}
				setAndroidNativeLightStatusBar(this, true);
				imgwode.setImageResource(R.mipmap.wode_on);
				txt_4.setTextColor(getResources().getColor(R.color.tab_select_color));
				break;

			default:
				break;
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Null checks let this run before any fragment exists; all hide calls go into the caller's
	 * transaction and take effect on its commit.
	 */
	private void hideAllFragment(FragmentTransaction transaction) {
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
	 * Sets every tab to its off icon and unselected colour; setSelect then turns exactly one back
	 * on.
	 */
	private void resetImg() {
		imgmiai.setImageResource(R.mipmap.shouye_off);
		imgmixin.setImageResource(R.mipmap.shipin_off);
		imgmidaifu.setImageResource(R.mipmap.guanzhu_off);
		imgwode.setImageResource(R.mipmap.wode_off);
		txt_1.setTextColor(getResources().getColor(R.color.tab_un_select_color));
		txt_2.setTextColor(getResources().getColor(R.color.tab_un_select_color));
		txt_3.setTextColor(getResources().getColor(R.color.tab_un_select_color));
		txt_4.setTextColor(getResources().getColor(R.color.tab_un_select_color));

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exit();
			break;
		default:
			break;
		}
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			return true;
		default:
			break;
		}
		return true;
	}

	/**
	 * Time in milliseconds of the last Back press that showed the exit prompt.
	 */
	private long time = 0;
	
	private void exit(){
		// A second press within 2000 ms exits: a press at t shows the toast and stores t; another
		// at t+1500 gives 1500, which is not above 2000, so the app closes, while one at t+2500
		// only shows the toast again and resets the time.
		if (System.currentTimeMillis() - time > 2000) {
			time = System.currentTimeMillis();
			show_Toast("再按一次退出应用");
		}else{
			
			removeALLActivity();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so goTo and later calls use a token that changed while this
		// screen was in the background.
		token = tSharedPreferences.getString("token","");
		// One-shot request to open tab 2; the flag is cleared after use so the next resume keeps
		// the current tab.
		if (LearnerApplication.goYUYUE){
			Tag = 2;
			resetImg();
			setSelect(2);
			LearnerApplication.goYUYUE = false;
		}

	}
	/**
	 * Parses the payload and acts on its integer "type"; values other than 0 to 4 open nothing but
	 * still reach the acknowledgement below.
	 */
	private void goTo(String data){
		try {
			JSONObject jsonObject = new JSONObject(data);
			int type = jsonObject.getInt("type");
			if(type == 0){
				// Type 0 opens the web view only when "isJump" is 1; otherwise the message is only
				// acknowledged.
				int isJump = jsonObject.getInt("isJump");
				if(isJump == 1){
					String title = jsonObject.getString("title");
					String share = jsonObject.getString("content");
					String url = jsonObject.getString("url");
					TWebView.get().isShow(this,url," ",title,"",share);
				}
			}

			if(type == 1){
				String url = jsonObject.getString("url");
				TWebView.get().isShow(this,url,"参会指南","","","");
			}

			if (type == 2){
				ReportPlayerActivity.itemInfoType = 2;
				Intent reportIntent = new Intent(IndexActivity.this, ReportPlayerActivity.class );
				Bundle bundle = new Bundle();
				bundle.putBoolean("isVlmsOnline", true);
				// appointmentId is read as an int and converted to a string by concatenation, for
				// example 57 becomes "57".
				reportIntent.putExtra("CourseVideoId", jsonObject.getInt("appointmentId")+"");
				reportIntent.putExtras(bundle);
				startActivity(reportIntent);
			}


			if(type == 3){
				ReportPlayerActivity.itemInfoType = 3;
				Intent reportIntent = new Intent(IndexActivity.this, ReportPlayerActivity.class );
				reportIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isVlmsOnline", true);
				reportIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				reportIntent.putExtra("CourseVideoId", jsonObject.getInt("appointmentId")+"");
				reportIntent.putExtras(bundle);
				startActivity(reportIntent);
			}

			if(type == 4){//报告详情
				Intent intent = new Intent(IndexActivity.this, StudyReportListActivity.class );
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("curriculumInfoId",jsonObject.getString("curriculumInfoId"));  //系列课id
				intent.putExtra("curriculumId",jsonObject.getString("curriculumId"));		//课程id
				intent.putExtra("curriculumThemeKso",jsonObject.getString("curriculumThemeKso"));
				startActivity(intent);
			}

			// The acknowledgement is sent with the payload's "id" after any type is handled; a
			// missing "id" or any other missing key throws JSONException, which is caught below,
			// so no acknowledgement is sent in that case.
			GetpushMessageBackRunnable getpushMessageBackRunnable = new GetpushMessageBackRunnable(token,jsonObject.getString("id") ,"1");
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


	//已登录时上报设备token
	private void loginExternalAccount() {
		String trueName = tSharedPreferences.getString("trueName", "");
		String chatToken = tSharedPreferences.getString("chatToken", "");
		String deviceToken = tSharedPreferences.getString("deviceToken", "");

		// Reporting happens only when both the stored token and chatToken are non-empty. The token
		// sent is read through UserInfoUtil.
		if(!"".equals(token) && !"".equals(chatToken)){
			// Sends the token from UserInfoUtil together with the deviceToken read from
			// "loginUser"; the empty second argument is passed as is.
			ReportDeviceIdRunnable reportDeviceIdRunnable = new ReportDeviceIdRunnable(UserInfoUtil.get(IndexActivity.this).getUserInfo().getToken(), "", deviceToken);
			reportDeviceIdRunnable.setReportDeviceIdListener(new ReportDeviceIdRunnable.OnListener() {
				@Override
				public void success(String deviceId) {

				}
			});
			reportDeviceIdRunnable.GetRes();
		}

	}

	private void initSDK() {
		// Sets up and starts NemoSDK; the result is only logged, so a failed start is not retried
		// here.
		Settings settings = new Settings(EXT_ID);
		// The address is sent as "host:port", for example "cloud.jalrovik.com:443".
		settings.setPrivateCloudAddress(HTTPS_ADDRESS + HTTPS_SPLIT + HTTPS_PORT);  //设置私有云地址
		settings.setUiNeedSpeakers(NEED_SPEAKER);
		settings.setVideoMaxResolutionTx("1280_720");//发送分辨率
		settings.setDefaultCameraId(1);


		// All four SOCKS fields are empty strings as declared, and they are passed unchanged.
		settings.setSocksProxyIp(SOCKS_IP);
		settings.setSocksProxyPort(SOCKS_PORT);
		settings.setSocksProxyUserName(SOCKS_ACCOUNT);
		settings.setSocksProxyPassword(SOCKS_PASSWORD);

		NemoSDK.getInstance().init(this, settings, new NemoSDKInitCallBack() {
			@Override
			public void nemoSdkInitSuccess() {
				Logs.logE("初始化成功", "初始化成功");
			}

			@Override
			public void nemoSdkInitFail(String errorCode, String errorMessage) {
				Logs.logE("初始失败", errorCode + " " + errorMessage);
			}
		});
	}

	/**
	 * 使用java库提供的MessageDigest对象计算SHA256摘要
	 * @param strText 需要计算摘要的字符串
	 */
	public static String getSHA256(final String strText)
	{
		MessageDigest messageDigest;
		String encodeStr = "";
		try {
			messageDigest = MessageDigest.getInstance("SHA-256");
			messageDigest.update(strText.getBytes("UTF-8"));
			encodeStr = byte2Hex(messageDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodeStr;
	}

	/**
	 * 将byte转为16进制
	 */
	private static String byte2Hex(byte[] bytes){
		StringBuffer stringBuffer = new StringBuffer();
		String temp = null;
		for (int i=0;i<bytes.length;i++){
			// The & 0xFF turns a negative byte into 0 to 255, so a byte of -1 becomes "ff" instead
			// of "ffffffff".
			temp = Integer.toHexString(bytes[i] & 0xFF);
			// Values below 16 give one hex digit, so 0x0A yields "a" and is padded to "0a" to keep
			// two characters per byte.
			if (temp.length()==1){
				//得到一位的进行补0操作
				stringBuffer.append("0");
			}
			stringBuffer.append(temp);
		}
		return stringBuffer.toString();
	}

	/**
	 * Base64转码
	 */
	private String getBase64(String str){

		// Uses the platform's default charset for the bytes; Base64.DEFAULT wraps output lines and
		// ends with a newline.
		return Base64.encodeToString(str.getBytes(),Base64.DEFAULT);
	}

}
