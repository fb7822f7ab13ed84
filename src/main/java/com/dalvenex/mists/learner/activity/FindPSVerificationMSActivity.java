/*
 * Checks a six-digit SMS code for a phone number passed in the launching Intent, and moves on to
 * SetNewPassWordActivity when the server accepts it. onCreate builds the views, posts a first
 * countdown message and starts a 60-second Timer. Each tick lowers recLen on the timer thread and
 * sends a what=1 message, which handler turns into the resend label on the main thread; resend is
 * allowed again at zero. Typing is capped at six characters, every edit is mirrored into six digit
 * boxes by setText, and reaching six characters posts the code through GetVerficationRunnable.
 * Tapping the resend label asks for a new code through GetMSRunnable and, on server code "2000",
 * clears the input and restarts the countdown.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.runnable.GetMSRunnable;
import com.dalvenex.mists.learner.runnable.GetVerficationRunnable;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

//找回密码界面
public class FindPSVerificationMSActivity extends BaseActivity{
	//秒数
	private int recLen = 60;

	/**
	 * Drives the countdown. showtime replaces it, cancelTimer and onDestroy stop it, and handler
	 * cancels it when recLen reaches zero.
	 */
	private Timer timer ;
	//返回按钮
	private ImageButton img_back;
	//验证码
	private EditText edit_num;
	/**
	 * Six boxes, each showing one character of edit_num, filled left to right by setText.
	 */
	private TextView t1,t2,t3,t4,t5,t6;
	/**
	 * Backgrounds for the six boxes: black when the matching position holds a character, light
	 * gray otherwise.
	 */
	private ImageView img_1,img_2,img_3,img_4,img_5,img_6;
	//手机号
	private String phoneNum="";
	//获取验证码
	private TextView txt_getms;
	//手机号码
	private TextView txt_phonenum;

	//常量
	private final int BOND = 1;
	/**
	 * Sent as "type" when verifying and passed on to SetNewPassWordActivity; the resend request
	 * sends "1" instead.
	 */
	private String type="2";
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAndroidNativeLightStatusBar(this, true);
		setContentView(R.layout.activity_login_sm);
		initView();
		// Shows the starting label ("60s...") after 100 ms, before the first timer tick at one
		// second. The message's what equals BOND, which is the only value handler acts on.
		handler.sendEmptyMessageDelayed(BOND, 100);
		// Resend stays disabled until handler sees the countdown reach zero.
		txt_getms.setClickable(false);
		showtime();

	}
	// 主页面控件初始化
	private void initView(){
		intent=new Intent();
		intent=getIntent();
		// Taken from the "phoneNum" extra; it is shown in txt_phonenum and sent in both request
		// bodies.
		phoneNum=intent.getStringExtra("phoneNum");
		txt_getms = (TextView) findViewById(R.id.txt_getms);
		txt_phonenum = (TextView) findViewById(R.id.txt_phonenum);
		txt_phonenum.setText("已发送至手机  "+phoneNum);
		t1 = (TextView) findViewById(R.id.t1);
		t2 = (TextView) findViewById(R.id.t2);
		t3 = (TextView) findViewById(R.id.t3);
		t4 = (TextView) findViewById(R.id.t4);
		t5 = (TextView) findViewById(R.id.t5);
		t6 = (TextView) findViewById(R.id.t6);
		img_1 = (ImageView) findViewById(R.id.img_1);
		img_2 = (ImageView) findViewById(R.id.img_2);
		img_3 = (ImageView) findViewById(R.id.img_3);
		img_4 = (ImageView) findViewById(R.id.img_4);
		img_5 = (ImageView) findViewById(R.id.img_5);
		img_6 = (ImageView) findViewById(R.id.img_6);

		edit_num = (EditText) findViewById(R.id.edit_num);
		img_back = (ImageButton) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
		txt_getms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed again in the success callback.
				showDialog();
				GetMSRunnable ms = new GetMSRunnable(getYanzhengma());
				ms.setGetMSListener(new GetMSRunnable.OnListener() {
					@Override
					public void success(String result) {
						closeDialog();
						try {
							JSONObject obj = new JSONObject(result);
							String code = obj.getString("code");
							String msg = obj.getString("msg");
							// Server code "2000" means a new code was sent. Clearing the field
							// fires the TextWatcher with length 0, which blanks all six boxes, and
							// the countdown then restarts from 60.
							if("2000".equals(code)){
								edit_num.setText("");
								txt_getms.setClickable(false);
								showtime();
							}else{
								show_Toast(msg);
							}
						} catch (JSONException e) {
							// A body that is not JSON, or that lacks "code" or "msg", ends here
							// with a generic failure toast.
							e.printStackTrace();
							show_Toast("获取验证码失败，请稍后重试");
						}
					}
				});
				ms.GetMS();
			}
		});
		//监听验证码变化6位
		edit_num.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(6) });
		// Runs after every edit: it first redraws the digit boxes, then submits once six
		// characters are present. The LengthFilter above keeps the length at six or less.
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				setText(edit_num);

				// A request goes out on each edit that leaves exactly six characters, so deleting
				// one digit and retyping it sends the code again.
				if(edit_num.getText().toString().length()==6){
					showDialog();
					GetVerficationRunnable verificationRunnable = new GetVerficationRunnable(getDenglu());
					verificationRunnable.setGetVerficationListener(new GetVerficationRunnable.OnListener() {
						@Override
						public void success(String result) {
							closeDialog();
							try {
								JSONObject obj = new JSONObject(result);
								String code = obj.getString("code");
								String  msg= obj.getString("msg");
								// On "2000" the phone number and type are forwarded to the
								// new-password screen, and this activity finishes so Back does not
								// return to it.
								if("2000".equals(code)){
									Intent newPasswordIntent = new Intent();
									newPasswordIntent.setClass(FindPSVerificationMSActivity.this, SetNewPassWordActivity.class);
									newPasswordIntent.putExtra("phoneNum",phoneNum);
									newPasswordIntent.putExtra("type",type);
									startActivity(newPasswordIntent);
									finish();
								}else{
									show_Toast(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								closeDialog();
								show_Toast("请求失败，请稍后重试");
							}
						}
					});
					verificationRunnable.GetVerfication();
				}
			}
		};
		edit_num.addTextChangedListener(textWatcher);
	}
	//逐位显示验证码
	private void setText(EditText editText) {
		// Picks one branch by length and resets all six boxes in it, so deletions redraw
		// correctly. For "375", boxes 1-3 show 3, 7 and 5 on black, and boxes 4-6 are blank on
		// light gray. Lengths over six cannot occur because of the LengthFilter.
		if(editText.getText().length()==0){
			t1.setText("");
			t2.setText("");
			t3.setText("");
			t4.setText("");
			t5.setText("");
			t6.setText("");
			img_1.setBackground(getResources().getDrawable(
					R.color.jalrovik_gray_light));
			img_2.setBackground(getResources().getDrawable(
					R.color.jalrovik_gray_light));
			img_3.setBackground(getResources().getDrawable(
					R.color.jalrovik_gray_light));
			img_4.setBackground(getResources().getDrawable(
					R.color.jalrovik_gray_light));
			img_5.setBackground(getResources().getDrawable(
					R.color.jalrovik_gray_light));
			img_6.setBackground(getResources().getDrawable(
					R.color.jalrovik_gray_light));
		}
		if (editText.getText().length() == 1) {
			t1.setText(editText.getText().toString());
			t2.setText("");
			t3.setText("");
			t4.setText("");
			t5.setText("");
			t6.setText("");
			img_1.setBackground(getResources().getDrawable(R.color.black));
			img_2.setBackground(getResources().getDrawable(
					R.color.jalrovik_gray_light));
			img_3.setBackground(getResources().getDrawable(
					R.color.jalrovik_gray_light));
			img_4.setBackground(getResources().getDrawable(
					R.color.jalrovik_gray_light));
			img_5.setBackground(getResources().getDrawable(
					R.color.jalrovik_gray_light));
			img_6.setBackground(getResources().getDrawable(
					R.color.jalrovik_gray_light));
		}
		if (editText.getText().length() == 2) {
			t1.setText(editText.getText().toString()
					.substring(0, 1));
			t2.setText(editText.getText().toString()
					.substring(1, 2));
			t3.setText("");
			t4.setText("");
			t5.setText("");
			t6.setText("");
			img_1.setBackground(getResources().getDrawable(R.color.black));
			img_2.setBackground(getResources().getDrawable(R.color.black));
			img_3.setBackground(getResources().getDrawable(
					R.color.jalrovik_gray_light));
			img_4.setBackground(getResources().getDrawable(
					R.color.jalrovik_gray_light));
			img_5.setBackground(getResources().getDrawable(
					R.color.jalrovik_gray_light));
			img_6.setBackground(getResources().getDrawable(
					R.color.jalrovik_gray_light));
		}
		if (editText.getText().length() == 3) {
			t1.setText(editText.getText().toString()
					.substring(0, 1));
			t2.setText(editText.getText().toString()
					.substring(1, 2));
			t3.setText(editText.getText().toString()
					.substring(2, 3));
			t4.setText("");
			t5.setText("");
			t6.setText("");
			img_1.setBackground(getResources().getDrawable(R.color.black));
			img_2.setBackground(getResources().getDrawable(R.color.black));
			img_3.setBackground(getResources().getDrawable(R.color.black));
			img_4.setBackground(getResources().getDrawable(
					R.color.jalrovik_gray_light));
			img_5.setBackground(getResources().getDrawable(
					R.color.jalrovik_gray_light));
			img_6.setBackground(getResources().getDrawable(
					R.color.jalrovik_gray_light));
		}
		if (editText.getText().length() == 4) {
			t1.setText(editText.getText().toString()
					.substring(0, 1));
			t2.setText(editText.getText().toString()
					.substring(1, 2));
			t3.setText(editText.getText().toString()
					.substring(2, 3));
			t4.setText(editText.getText().toString()
					.substring(3, 4));
			t5.setText("");
			t6.setText("");
			img_1.setBackground(getResources().getDrawable(R.color.black));
			img_2.setBackground(getResources().getDrawable(R.color.black));
			img_3.setBackground(getResources().getDrawable(R.color.black));
			img_4.setBackground(getResources().getDrawable(R.color.black));
			img_5.setBackground(getResources().getDrawable(
					R.color.jalrovik_gray_light));
			img_6.setBackground(getResources().getDrawable(
					R.color.jalrovik_gray_light));
		}
		if (editText.getText().length() == 5) {
			t1.setText(editText.getText().toString()
					.substring(0, 1));
			t2.setText(editText.getText().toString()
					.substring(1, 2));
			t3.setText(editText.getText().toString()
					.substring(2, 3));
			t4.setText(editText.getText().toString()
					.substring(3, 4));
			t5.setText(editText.getText().toString()
					.substring(4, 5));
			t6.setText("");
			img_1.setBackground(getResources().getDrawable(R.color.black));
			img_2.setBackground(getResources().getDrawable(R.color.black));
			img_3.setBackground(getResources().getDrawable(R.color.black));
			img_4.setBackground(getResources().getDrawable(R.color.black));
			img_5.setBackground(getResources().getDrawable(R.color.black));
			img_6.setBackground(getResources().getDrawable(
					R.color.jalrovik_gray_light));
		}
		if (editText.getText().length() == 6) {
			t1.setText(editText.getText().toString()
					.substring(0, 1));
			t2.setText(editText.getText().toString()
					.substring(1, 2));
			t3.setText(editText.getText().toString()
					.substring(2, 3));
			t4.setText(editText.getText().toString()
					.substring(3, 4));
			t5.setText(editText.getText().toString()
					.substring(4, 5));
			t6.setText(editText.getText().toString()
					.substring(5, 6));
			img_1.setBackground(getResources().getDrawable(R.color.black));
			img_2.setBackground(getResources().getDrawable(R.color.black));
			img_3.setBackground(getResources().getDrawable(R.color.black));
			img_4.setBackground(getResources().getDrawable(R.color.black));
			img_5.setBackground(getResources().getDrawable(R.color.black));
			img_6.setBackground(getResources().getDrawable(R.color.black));
		}
	}
	//开启倒计时定时器
	private void showtime(){
		// Cancelling first keeps a resend from leaving two timers lowering recLen at the same
		// time.
		cancelTimer();
		// Reset to 60; the 60 ticks bring it to 0, the value at which handler re-enables resend.
		recLen=60;
		timer = new Timer();
		// The first tick runs one second after scheduling, then every second. The task runs on the
		// Timer's own thread, so it only lowers the count and leaves the view update to handler on
		// the main thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				recLen--;
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}, 1000, 1000);
	}
	//取消定时器
	private void cancelTimer() {
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}
	//定时器倒计时
	final Handler handler = new Handler() {
		// Runs on the main thread and shows the remaining seconds. At zero or below it restores
		// the resend text, makes the label clickable and stops the timer.
		public void handleMessage(Message msg) {
			if (msg.what == BOND) {
				txt_getms.setText(recLen + "s后重新发送");
				if(recLen<=0){
					txt_getms.setClickable(true);
					txt_getms.setText(R.string.send_verification_code);
					timer.cancel();
				}
			}
		}
	};
	//后台post,校验短信验证码
	private FormBody getDenglu(){
		// Verification body: phone number, the typed characters and type "2". Since it is built
		// when called, it carries whatever edit_num holds once its length reaches six.
		return new FormBody.Builder()
				.add("userphone", phoneNum)
				.add("smsno",edit_num.getText().toString())
				.add("type",type)
				.build();
	}
	@Override
	protected void onDestroy() {
		// Stops the ticks and drops pending messages, so handler does not update views after the
		// activity is gone.
		cancelTimer();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		HideKeyboard(edit_num); //退出时关闭系统键盘
	}
	//关闭键盘事件方法
	private void HideKeyboard(View v){
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method reports itself active.
		if ( imm.isActive() ) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
		}
	}

	//短信重发
	private FormBody getYanzhengma() {
		// Resend body: phone number with type "1", unlike the "2" used for verification.
		return new FormBody.Builder().add("userphone", phoneNum).add("type", "1").build();
	}


	private Handler handlerShowKey = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == BOND){
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	};
}
