/*
 * Drives the SMS-code step of account cancellation: a countdown gates re-sending the code, the
 * typed digits are shown one per cell, and a complete code is verified before a confirmation
 * dialog offers the cancellation request. onCreate reads the saved token, wires the views through
 * initView and starts the 60-second countdown. The timer started by showtime decrements recLen on
 * its own thread and posts to handler, which updates the resend label on the main thread and
 * re-enables it at zero. Every change to edit_num is redrawn by setText, and reaching six
 * characters sends the verification form; a successful log-off clears the stored token and opens
 * CancellationOkActivity.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.runnable.GetMSRunnable;
import com.dalvenex.mists.learner.runnable.GetVerficationRunnable;
import com.dalvenex.mists.learner.runnable.LogOffAccountRunnable;
import com.dalvenex.mists.learner.view.TipsDialog;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the launching intent to carry the number the code went to as the "phoneNum" extra; the
 * login token comes from the "loginUser" preferences.
 */
public class VerificationCancellationMSActivity extends BaseActivity {
    /**
     * Holds the real typed code, capped at six characters; t1 to t6 and img_1 to img_6 only mirror
     * it.
     */
    private EditText edit_num;
    private TextView t1,t2,t3,t4,t5,t6,txt_phonenum, txt_getms;

    private ImageView img_1,img_2,img_3,img_4,img_5,img_6;
    private Intent intent;

    /**
     * Holds the most recently created instance. It is assigned in onCreate and cleared in onDestroy.
     */
    public static VerificationCancellationMSActivity instance = null;
    /**
     * The "loginUser" preferences; token is read from them at creation and blanked in them after a
     * successful log-off.
     */
    private SharedPreferences tSharedPreferences;
    /**
     * Current countdown timer, or null when none runs; showtime cancels any old one before
     * creating a new one, so at most one ticks at a time.
     */
    private Timer timer;
    private ImageButton img_back;

    // 显示的剩余时间
    private int recLen = 60;

    private final int BOND=0x1;
    private String type = "1";

    /**
     * Number taken from the launching intent, shown in the header and sent as userphone in both
     * request forms.
     */
    private String phoneNum = "";
    /**
     * Token read once in onCreate, defaulting to an empty string when none is saved; getToken
     * sends this cached value.
     */
    private String token;


    public VerificationCancellationMSActivity() {
    }

    /**
     * Order matters here: initView must bind txt_getms before it is made unclickable and before
     * any handler message updates its text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference points at this activity while it lives; onDestroy clears it only if
        // no newer instance has replaced it.
        instance = this;
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_cancellation_sm);
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token","");
        initView();
        // Makes handler show the first "60s" label about 100 ms after creation, instead of waiting
        // for the timer's first one-second tick.
        handler.sendEmptyMessageDelayed(1, 100);
        txt_getms.setClickable(false);
        showtime();
    }
    /**
     * Reads the target phone number, binds every view and installs the resend and code-entry
     * listeners.
     */
    private void initView()
    {
        intent=new Intent();
        intent=getIntent();
        phoneNum = intent.getStringExtra("phoneNum");

        txt_getms=(TextView)findViewById(R.id.txt_getms);
        txt_phonenum=(TextView)findViewById(R.id.txt_phonenum);
        txt_phonenum.setText("已发送至手机  "+phoneNum);
        img_back=(ImageButton)findViewById(R.id.btn_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        t1=(TextView)findViewById(R.id.t1);
        t2=(TextView)findViewById(R.id.t2);
        t3=(TextView)findViewById(R.id.t3);
        t4=(TextView)findViewById(R.id.t4);
        t5=(TextView)findViewById(R.id.t5);
        t6=(TextView)findViewById(R.id.t6);

        img_1=(ImageView) findViewById(R.id.img_1);
        img_2=(ImageView) findViewById(R.id.img_2);
        img_3=(ImageView) findViewById(R.id.img_3);
        img_4=(ImageView) findViewById(R.id.img_4);
        img_5=(ImageView) findViewById(R.id.img_5);
        img_6=(ImageView) findViewById(R.id.img_6);
        edit_num=(EditText)findViewById(R.id.edit_num);

        // Requests a fresh code with the type 5 form; the dialog opened here is closed in the
        // success callback, and only a reply code of "2000" restarts the countdown.
        txt_getms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                GetMSRunnable getMSRunnable = new GetMSRunnable(
                        getYanzhengma());
                getMSRunnable.setGetMSListener(new GetMSRunnable.OnListener() {
                    @Override
                    public void success(String result) {
                        // The progress dialog is closed before parsing, so a reply missing "code"
                        // or "msg" does not leave it open. That JSONException shows a toast.
                        closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");

                            if ("2000".equals(code)) {

                                // Clearing the field re-runs the TextWatcher, which blanks all six
                                // cells; at length zero no verification request is sent.
                                edit_num.setText("");
                                // showtime resets recLen to 60 and replaces any running timer, so
                                // repeated sends never double the tick rate.
                                showtime();
                                txt_getms.setClickable(false);

                            } else {
                                show_Toast(msg);
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                            show_Toast("获取验证码失败，请稍后重试");
                        }
                    }

                });
                getMSRunnable.GetMS();
            }
        });

        // Caps input at six characters, so the watcher's length-six check marks the only complete
        // code and setText never sees a longer one.
        edit_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every change, including programmatic clears. The cells are redrawn first;
            // then a verification request goes out each time the length becomes exactly six, so
            // deleting and retyping the last digit sends it again.
            @Override
            public void afterTextChanged(Editable editable) {
                setText(edit_num);
                if (edit_num.getText().toString().length() == 6) {
                    showDialog();
                    // getDenglu reads the field at this moment, so the form carries the six digits
                    // just typed.
                    GetVerficationRunnable getVerficatioRunnable = new GetVerficationRunnable(
                            getDenglu());
                    getVerficatioRunnable.setGetVerficationListener(new GetVerficationRunnable.OnListener() {
                        @Override
                        public void success(String result) {
                            closeDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(result.toString());
                                String code = jsonObject.getString("code");
                                String msg = jsonObject.getString("msg");


                                // Only code "2000" counts as a verified code; any other reply
                                // shows the server's msg in a long toast and leaves the entered
                                // digits in place.
                                if ("2000".equals(code)) {

                                    // Verification alone does not cancel the account: the log-off
                                    // request is sent only from this dialog's right-hand button.
                                    TipsDialog tipsDialog = new TipsDialog(VerificationCancellationMSActivity.this,"确认注销", R.color.tip_blue,"注销账号审核成功后将不可撤回，确认注销此账号吗？","取消", R.color.tip_black,"注销",R.color.tip_black);
                                    tipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                                        @Override
                                        public void btnRight() {
                                            // The form uses the token cached in onCreate, not a
                                            // fresh read of the preferences.
                                            LogOffAccountRunnable logOffAccountRunnable = new LogOffAccountRunnable(getToken());
                                            logOffAccountRunnable.setLogOffAccountListener(new LogOffAccountRunnable.OnListener() {
                                                @Override
                                                public void success(String result) {
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(result.toString());
                                                        String code = jsonObject.getString("code");
                                                        String msg = jsonObject.getString("msg");
                                                        if ("2000".equals(code)) {

                                                            // commit writes synchronously, so the empty token is
                                                            // stored before CancellationOkActivity starts.
                                                            tSharedPreferences =getSharedPreferences("loginUser", Context.MODE_PRIVATE);
                                                            SharedPreferences.Editor editor = tSharedPreferences.edit();
                                                            editor.putString("token","");
                                                            editor.commit();



                                                            Intent intent = new Intent();
                                                            intent.setClass(VerificationCancellationMSActivity.this, CancellationOkActivity.class);
                                                            startActivity(intent);
                                                        }else {
                                                            show_Toast(msg);
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        show_Toast("注销请求失败，请稍后重试");
                                                    }
                                                }

                                            });

                                            logOffAccountRunnable.Get();
                                        }

                                        @Override
                                        public void btnLeft() {

                                        }
                                    });
                                    tipsDialog.show();



                                } else {
                                    Toast.makeText(VerificationCancellationMSActivity.this, msg, Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                // A reply lacking "code" or "msg" ends here and shows a generic
                                // failure toast instead of the server message.
                                e.printStackTrace();
                                closeDialog();
                                show_Toast("请求失败，请稍后重试");

                            }
                        }
                    });
                    getVerficatioRunnable.GetVerfication();
                }
            }
        };
        edit_num.addTextChangedListener(textWatcher);
    }
    /**
     * Mirrors the field into six cells: each of the first n cells, n being the text length, gets
     * its character over a black background, and the rest are blanked over light gray. For "123",
     * t1 to t3 show 1, 2 and 3 over black while t4 to t6 are empty over gray. Exactly one branch
     * matches any length from zero to six.
     */
    private void setText(EditText edit_num){
        // Length zero, reached after a clear, resets every cell to the empty look.
        if(edit_num.getText().length()==0){
            t1.setText("");
            t2.setText("");
            t3.setText("");
            t4.setText("");
            t5.setText("");
            t6.setText("");
            img_1.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_2.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_3.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_4.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_5.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_6.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
        }
        if(edit_num.getText().length()==1) {
            t1.setText(edit_num.getText().toString());
            t2.setText("");
            t3.setText("");
            t4.setText("");
            t5.setText("");
            t6.setText("");
            img_1.setBackground(getResources().getDrawable(R.color.black));
            img_2.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_3.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_4.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_5.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_6.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
        }
        if(edit_num.getText().length()==2) {
            t1.setText(edit_num.getText().toString().substring(0, 1));
            t2.setText(edit_num.getText().toString().substring(1, 2));
            t3.setText("");
            t4.setText("");
            t5.setText("");
            t6.setText("");

            img_1.setBackground(getResources().getDrawable(R.color.black));
            img_2.setBackground(getResources().getDrawable(R.color.black));
            img_3.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_4.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_5.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_6.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
        }
        if(edit_num.getText().length()==3) {
            t1.setText(edit_num.getText().toString().substring(0, 1));
            t2.setText(edit_num.getText().toString().substring(1, 2));
            t3.setText(edit_num.getText().toString().substring(2, 3));
            t4.setText("");
            t5.setText("");
            t6.setText("");
            img_1.setBackground(getResources().getDrawable(R.color.black));
            img_2.setBackground(getResources().getDrawable(R.color.black));
            img_3.setBackground(getResources().getDrawable(R.color.black));
            img_4.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_5.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_6.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
        }
        if(edit_num.getText().length()==4) {
            t1.setText(edit_num.getText().toString().substring(0, 1));
            t2.setText(edit_num.getText().toString().substring(1, 2));
            t3.setText(edit_num.getText().toString().substring(2, 3));
            t4.setText(edit_num.getText().toString().substring(3, 4));
            t5.setText("");
            t6.setText("");
            img_1.setBackground(getResources().getDrawable(R.color.black));
            img_2.setBackground(getResources().getDrawable(R.color.black));
            img_3.setBackground(getResources().getDrawable(R.color.black));
            img_4.setBackground(getResources().getDrawable(R.color.black));
            img_5.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_6.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
        }
        if(edit_num.getText().length()==5) {
            t1.setText(edit_num.getText().toString().substring(0, 1));
            t2.setText(edit_num.getText().toString().substring(1, 2));
            t3.setText(edit_num.getText().toString().substring(2, 3));
            t4.setText(edit_num.getText().toString().substring(3, 4));
            t5.setText(edit_num.getText().toString().substring(4, 5));
            t6.setText("");
            img_1.setBackground(getResources().getDrawable(R.color.black));
            img_2.setBackground(getResources().getDrawable(R.color.black));
            img_3.setBackground(getResources().getDrawable(R.color.black));
            img_4.setBackground(getResources().getDrawable(R.color.black));
            img_5.setBackground(getResources().getDrawable(R.color.black));
            img_6.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
        }
        if(edit_num.getText().length()==6) {
            t1.setText(edit_num.getText().toString().substring(0, 1));
            t2.setText(edit_num.getText().toString().substring(1, 2));
            t3.setText(edit_num.getText().toString().substring(2, 3));
            t4.setText(edit_num.getText().toString().substring(3, 4));
            t5.setText(edit_num.getText().toString().substring(4, 5));
            t6.setText(edit_num.getText().toString().substring(5, 6));

            img_1.setBackground(getResources().getDrawable(R.color.black));
            img_2.setBackground(getResources().getDrawable(R.color.black));
            img_3.setBackground(getResources().getDrawable(R.color.black));
            img_4.setBackground(getResources().getDrawable(R.color.black));
            img_5.setBackground(getResources().getDrawable(R.color.black));
            img_6.setBackground(getResources().getDrawable(R.color.black));
        }
    }

    /**
     * Starts a fresh 60-second countdown. The timer first fires one second from now and then every
     * second, so after 60 ticks recLen reaches 0 and handler stops the timer.
     */
    private void showtime() {
        cancelTimer();
        recLen = 60;   
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Decremented on the timer thread; views are touched only through handler, which
                // runs on the main thread.
                recLen--;
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }, 1000, 1000);
    }
    /**
     * Nulling the field lets showtime, handler and onDestroy call this again with no effect.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    /**
     * Created on the thread that constructs the activity, so handleMessage runs there and may
     * update views. Message 1 comes both from the timer and from onCreate's delayed send.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Example: with recLen 42 the label reads "42s后重新发送"; once it reaches 0 the
                    // lines below replace that text and make the label clickable again.
                    txt_getms.setText(recLen+"s后重新发送");
                    if(recLen <= 0){
                        txt_getms.setClickable(true);
                        txt_getms.setText(R.string.send_verification_code);
                        cancelTimer();
                    }
                    break;
            }
        }
    };



    /**
     * Verification form with the phone number, the current field text as smsno and type 2; the
     * watcher builds it only when six characters are present.
     */
    private FormBody getDenglu() {
        return new FormBody.Builder()
                .add("userphone",phoneNum)
                .add("smsno",edit_num.getText().toString())
                .add("type","2")
                .build();
    }
    /**
     * Resend form with the phone number and type 5, carrying no code.
     */
    private FormBody getYanzhengma() {
        return new FormBody.Builder()
                .add("userphone",phoneNum)
                .add("type","5")
                .build();
    }
    /**
     * Hides the soft keyboard from the view's window when the input method reports itself active.
     */
    private void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager)
                v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Stops the countdown and removes pending messages, so neither the timer nor the delayed first
     * message reaches handler after the views are gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HideKeyboard(edit_num);
        cancelTimer();
        handler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Log-off form carrying only the cached token, which is an empty string when none was saved.
     */
    private FormBody getToken() {
        return new FormBody.Builder()
                .add("token",token)
                .build();
    }

    private Handler handlerShowKey = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }

    };
}
