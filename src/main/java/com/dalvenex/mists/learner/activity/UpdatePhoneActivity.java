/*
 * Checks the user's current phone number by SMS code before going on to NewNumActivity. The number
 * comes from the "phoneNum" extra. Tapping the get-code text posts "sendSms". On code "2000", the
 * text is disabled and a 60-second countdown starts; a Timer drives it and hands each tick to a
 * main-thread Handler. The login button needs exactly six characters, posts "checkSms", and on
 * success opens NewNumActivity and finishes. One HttpTask class serves both requests: its execute
 * argument picks the endpoint, and the method value it captured picks how the reply is handled.
 */
package com.dalvenex.mists.learner.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.utils.LoadingDialogUtils;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改手机号 验证旧手机号
 */
public class UpdatePhoneActivity extends BaseActivity {
    private TextView txt_huoquyanzhengma,txt_phone;
    private String type="2";
    private Intent intent;
    private String phoneNum;
    private EditText edit_yanzhengma;
    private Dialog mDialog;
    private Button btn_login;
    private ImageButton btn_back;
    private String method;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_yanzhengshoujihao);
        txt_huoquyanzhengma=findViewById(R.id.txt_huoquyanzhengma);
        intent=new Intent();
        intent=getIntent();
        // Used for the on-screen text and as "userphone" in both request bodies.
        phoneNum=intent.getStringExtra("phoneNum");
        txt_phone=findViewById(R.id.txt_phoneNum);
        txt_phone.setText("您的手机号："+phoneNum);
        txt_huoquyanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each task captures this shared field when it is constructed, so it must be set
                // before the task is created.
                method="verification";
                new HttpTask().execute("verification");
            }
        });
        edit_yanzhengma=findViewById(R.id.edt_yanzhengma);
        btn_login=findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the character count is checked. For example, "12345" gets the toast, while
                // any six characters are sent.
                if(edit_yanzhengma.getText().length()==6){
                    method="login";
                    new HttpTask().execute("login");
                }else{
                    Toast.makeText(UpdatePhoneActivity.this,"请输入六位验证码",Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_back=findViewById(R.id.img_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    //发送验证码
    private FormBody getYanzhengma() {
        // Body for "sendSms", with a fixed type of "3".
        return new FormBody.Builder()
                .add("userphone", phoneNum)
                .add("type", "3")
                .build();
    }
    //登录
    private FormBody getDenglu() {
        // The code field is read when the body is built, which happens inside doInBackground, not
        // at the tap.
        String smsCode=edit_yanzhengma.getText().toString();
        return new FormBody.Builder()
                .add("userphone", phoneNum)
                .add("smsno", smsCode)
                .add("type", "2")
                .build();
    }
    private class HttpTask extends AsyncTask<String, Integer, String> {
        /**
         * Because the value is frozen at construction, a later tap that changes method cannot
         * change how a reply that is still in flight gets parsed.
         */
        private final String taskMethod = method;

        public HttpTask() {

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            // params[0] picks the endpoint. Any other value returns an empty string and sends no
            // request.
            switch (params[0]) {
                case "verification":
                    return OkHttpClientRequest.get()
                            .SentRequest("sendSms", getYanzhengma());
                case "login":
                    return OkHttpClientRequest.get()
                            .SentRequest("checkSms", getDenglu());
                default:
                    return "";
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String s) {
            switch (taskMethod) {
                case "verification":
                    try {
                        LoadingDialogUtils.closeDialog(mDialog);
                        Logs.logE("result","result");
                        JSONObject jsonobject = new JSONObject(s);
                        String code = jsonobject.getString("code");
                        String msg = jsonobject.getString("msg");
                        if("2000".equals(code)){
                            // Blocks repeat sends until the countdown handler makes the text
                            // clickable again.
                            txt_huoquyanzhengma.setClickable(false);
                            showtime();
                            Toast.makeText(UpdatePhoneActivity.this,msg,Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(UpdatePhoneActivity.this,msg,Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LoadingDialogUtils.closeDialog(mDialog);
                        Toast.makeText(UpdatePhoneActivity.this,"获取验证码失败，请稍后重试",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "login":
                    try {
                        LoadingDialogUtils.closeDialog(mDialog);
                        Logs.logE("result","result");
                        JSONObject jsonobject = new JSONObject(s);
                        String code = jsonobject.getString("code");
                        String msg = jsonobject.getString("msg");
                        // finish runs after the start so that going back from NewNumActivity does
                        // not return to this screen.
                        if("2000".equals(code)){
                            Intent intent=new Intent();
                            intent.setClass(UpdatePhoneActivity.this,NewNumActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(UpdatePhoneActivity.this,msg,Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LoadingDialogUtils.closeDialog(mDialog);
                        Toast.makeText(UpdatePhoneActivity.this,"请求失败，请稍后重试",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        @Override
        protected void onCancelled() {

        }
    }
    /**
     * Seconds left in the countdown. The timer thread decrements it and the handler reads it on
     * the main thread.
     */
    private int recLen = 60;
    private Timer timer;

    private void showtime() {
        // Cancelling first means a second successful send restarts the count and never leaves two
        // timers ticking.
        cancelTimer();// 先清除定时器
        recLen = 60;
        timer = new Timer();
        // The first tick comes after 1 s and then one every second. recLen goes 59, 58 and so on
        // down to 0, so the text first reads "59s后重新发送". After the 60th tick the handler restores
        // the text and clickability.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                recLen--;
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }, 1000, 1000);// 在1000ms后执行此任务,每次间隔1000ms
    }


    /**
     * Created during activity construction on the main thread, so handleMessage runs there and can
     * touch views. Timer ticks cannot.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                txt_huoquyanzhengma.setText(recLen + "s后重新发送");
                if (recLen<=0){
                    txt_huoquyanzhengma.setClickable(true);
                    txt_huoquyanzhengma.setText("发送验证码");
                    // Stops further ticks but leaves the field set. Cancelling an already
                    // cancelled Timer has no effect, so cancelTimer can still run later.
                    timer.cancel();
                }
            }
        }
    };
    @Override
    protected void onDestroy() {
        // Stops the timer and drops queued ticks so no countdown update reaches views after
        // destruction.
        cancelTimer();
        handler.removeMessages(1);
        super.onDestroy();
    }
    /**
     * Nulls the field after cancelling so a later call knows no timer is live.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
