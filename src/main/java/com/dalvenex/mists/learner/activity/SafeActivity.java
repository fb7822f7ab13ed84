/*
 * Security-centre screen with three entries. The password entry first requests a verification code
 * for the stored phone number through GetMSRunnable and only opens FindPSVerificationMSActivity
 * when the response code is "2000". The phone entry opens UpdatePhoneActivity directly with the
 * stored number, and the third entry opens CancellationActivity. The token and phone number come
 * from the "loginUser" preferences.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.runnable.GetMSRunnable;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全中心
 */
public class SafeActivity extends BaseActivity {
	/**
	 * Reassigned on every onCreate and cleared in onDestroy, so it refers to the most recently created live instance.
	 */
	public static SafeActivity instance;
	private ImageButton btn_back;
	private RelativeLayout rel_xiugaimima,rel_sj,rel_zx;
	private SharedPreferences sharedPreferences;
	private String token;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		//设置为亮色系统状态栏
		setAndroidNativeLightStatusBar(this, true);
		setContentView(R.layout.activity_safe);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Only clear the static field if it still points here, so that a newer instance created
		// before this one's onDestroy is not wiped.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void initView() {
		sharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
		token = sharedPreferences.getString("token", "");
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rel_xiugaimima = (RelativeLayout) findViewById(R.id.rel_xiugaimima);
		rel_xiugaimima.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String phoneNum = sharedPreferences.getString("phoneNum", "");
				// With no stored phone number the click does nothing: no request and no message.
				if (!"".equals(phoneNum)) {
					GetMSRunnable getMSRunnable = new GetMSRunnable(getYanzhengma(phoneNum));
					getMSRunnable.setGetMSListener(new GetMSRunnable.OnListener() {
						@Override
						public void success(String result) {
							closeDialog();
							try {
								JSONObject jsonObject = new JSONObject(result);
								String code = jsonObject.getString("code");
								String msg = jsonObject.getString("msg");
								// Only code "2000" moves on, carrying the phone number to the
								// verification screen; other codes show msg, and malformed JSON is
								// only printed as a stack trace.
								if ("2000".equals(code)) {
									Intent intent = new Intent();
									intent.putExtra("phoneNum", phoneNum);
									intent.setClass(SafeActivity.this, FindPSVerificationMSActivity.class);
									startActivity(intent);

								}else {
									show_Toast(msg);
								}
							}catch (JSONException e){
								e.printStackTrace();
							}
						}
					});
					getMSRunnable.GetMS();
				}

			}
		});
		rel_sj = (RelativeLayout) findViewById(R.id.rel_sj);
		rel_sj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Passes the stored number, which may be an empty string, with no request made
				// first.
				intent.putExtra("phoneNum", sharedPreferences.getString("phoneNum", ""));
				intent.setClass(SafeActivity.this, UpdatePhoneActivity.class);
				startActivity(intent);
			}
		});
		rel_zx = (RelativeLayout) findViewById(R.id.rel_zx);
		rel_zx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SafeActivity.this, CancellationActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 请求验证码参数
	 */
	private FormBody getYanzhengma(String s){
		// Form body for the code request: field userphone carries the number, and type is the
		// fixed string "2".
		return new FormBody.Builder().add("userphone",s).add("type","2").build();
	}
}
