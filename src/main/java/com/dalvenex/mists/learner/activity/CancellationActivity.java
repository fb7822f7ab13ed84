/*
 * This is the first step of account cancellation: the user must tick the notice checkbox, and a
 * tap on the send button then asks the server for an SMS code for the stored phone number. The
 * token and the phone number come from the loginUser preferences, and the phone number is read at
 * tap time. GetMSRunnable carries the FormBody from getYanzhengma. Its success callback parses the
 * JSON reply and, on code 2000, opens VerificationCancellationMSActivity with the phone number.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.runnable.GetMSRunnable;
import com.dalvenex.mists.learner.twebview.TWebView;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号注销：发送手机验证码页面
 */
public class CancellationActivity extends BaseActivity {
	/**
	 * Set in onCreate so CancellationOkActivity can finish this screen after cancellation. It is
	 * cleared in onDestroy.
	 */
	public static CancellationActivity instance;
    private ImageButton btn_back;
    private Button btn_sent;
    private SharedPreferences tSharedPreferences;
    private String token;
    private TextView txt_yin;
    private CheckBox c_yi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance=this;
        setAndroidNativeLightStatusBar(this, true);//更改状态栏颜色
        setContentView(R.layout.activity_cancellation);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only when it still points here, so destroying an older copy cannot
        // wipe the reference a newer copy has set.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    /**
     * 初始化页面数据
     */
    private void initView() {
    	c_yi=(CheckBox)findViewById(R.id.c_yi);
    	txt_yin=(TextView)findViewById(R.id.txt_yin);
    	txt_yin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				TWebView.get().isShow(CancellationActivity.this, "http://www.meeting-guide.example/cancellationnotice.html", "参会指南", "", "", "");
			}
		});
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        btn_back = (ImageButton) findViewById(R.id.btn_back);//返回键
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	finish();
            }
        });
        btn_sent = (Button) findViewById(R.id.btn_sent);//发送验证码按钮
        btn_sent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	
            	// Without the tick, a long toast is shown and no request is sent.
            	if(!c_yi.isChecked()) {
            		Toast.makeText(CancellationActivity.this, "请阅读并同意《探腔账号注销须知》", Toast.LENGTH_LONG).show();
            		return;
            	}
            	final String phoneNum = tSharedPreferences.getString("phoneNum", "");
            	// An empty or missing phone number makes the tap do nothing at all, with no
            	// message shown.
            	if (!"".equals(phoneNum)) {
            		GetMSRunnable getMSRunnable = new GetMSRunnable(getYanzhengma(phoneNum));
            		getMSRunnable.setGetMSListener(new GetMSRunnable.OnListener() {
            			@Override
            			public void success(String result) {
            				// closeDialog() runs before parsing, so it runs whatever the reply
            				// holds.
            				closeDialog();
            				try {
            					JSONObject jsonObject = new JSONObject(result);
            					// For a reply such as {"code":"2000","msg":"ok"} the next screen
            					// opens, and any other code shows msg. A reply that is missing
            					// code or msg, or is not JSON, throws JSONException and shows the
            					// generic retry toast.
            					String code = jsonObject.getString("code");
            					String msg = jsonObject.getString("msg");
            					if ("2000".equals(code)) {
            						Intent intent = new Intent();
            						intent.putExtra("phoneNum", phoneNum);
            						intent.setClass(CancellationActivity.this, VerificationCancellationMSActivity.class);
            						startActivity(intent);
            					} else {
            						show_Toast(msg);
            					}
            				} catch (JSONException e) {
            					e.printStackTrace();
            					show_Toast("获取验证码失败，请稍后重试");
            				}
            			}
            		});
            		getMSRunnable.GetMS();
            	}
            }
        });
    }

    /**
     * 获取短信验证码参数
     */
    private FormBody getYanzhengma(String phone) {
        // The form carries the phone number as userphone, with type fixed to 5.
        return new FormBody.Builder()
                .add("userphone", phone)
                .add("type", "5")
                .build();
    }
}
