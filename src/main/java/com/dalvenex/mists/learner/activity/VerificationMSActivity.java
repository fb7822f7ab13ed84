/*
 * Drives the screen for entering a code after one has been sent to a phone number. The six
 * characters typed into one EditText are mirrored into six TextViews, each with a filled or empty
 * box background. Once six characters are present, the number, the code and the type are posted to
 * the server. A Timer counts the shared recLen down once a second and passes each tick to the
 * main-thread handler, which shows the seconds left and re-enables the resend link at zero. On a
 * "2000" reply, the data's password flag decides the next step: either save the token, report the
 * device token, fetch user info and pass its character list to ChooseUserActivity, or open
 * SetPassWordActivity.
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

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.runnable.GetMSRunnable;
import com.dalvenex.mists.learner.runnable.GetUserInfoRunnable;
import com.dalvenex.mists.learner.runnable.GetVerficationRunnable;
import com.dalvenex.mists.learner.runnable.ReportDeviceIdRunnable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码
 */
public class VerificationMSActivity extends BaseActivity {

    /**
     * Seconds left before resending is allowed. It is decremented on the Timer thread, read by
     * handler on the main thread, and reset to 60 by each showtime call.
     */
    private int recLen = 60;
    /**
     * The current countdown Timer, or null after cancelTimer. showtime always cancels the previous
     * one first, so at most one Timer ticks at a time.
     */
    private Timer timer;
    private Intent intent;
    private TextView txt_getms, t1, t2, t3, t4, t5, t6, txt_phonenum;
    private ImageView img_1, img_2, img_3, img_4, img_5, img_6;
    private ImageButton img_back;
    private EditText edit_num;
    private final int BOND = 1;
    /**
     * Sent as the "type" form field with the code and passed on to SetPassWordActivity. Nothing in
     * this class changes it from "1".
     */
    private String type = "1";
    /**
     * Phone number from the launching intent's "phoneNum" extra. It goes into every form built
     * here, is saved on login and is forwarded when a password must be set.
     */
    private String phoneNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_login_sm);
        initView();
        // Delivers a first message after 100 ms, so the label shows the 60-second countdown text
        // before the Timer's first tick at 1000 ms.
        handler.sendEmptyMessageDelayed(1, 100);
        // The resend link starts disabled with the countdown already running, matching the label
        // set in initView that says the code was already sent to the phone.
        txt_getms.setClickable(false);
        showtime();
    }

    private void initView() {
        intent = new Intent();
        intent = getIntent();
        phoneNum = intent.getStringExtra("phoneNum");
        txt_getms = findViewById(R.id.txt_getms);
        txt_phonenum = findViewById(R.id.txt_phonenum);
        txt_phonenum.setText("已发送至手机  " + phoneNum);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        t1 = findViewById(R.id.t1);
        t2 = findViewById(R.id.t2);
        t3 = findViewById(R.id.t3);
        t4 = findViewById(R.id.t4);
        t5 = findViewById(R.id.t5);
        t6 = findViewById(R.id.t6);
        img_1 = findViewById(R.id.img_1);
        img_2 = findViewById(R.id.img_2);
        img_3 = findViewById(R.id.img_3);
        img_4 = findViewById(R.id.img_4);
        img_5 = findViewById(R.id.img_5);
        img_6 = findViewById(R.id.img_6);
        edit_num = findViewById(R.id.edit_num);

        // Resend link. It requests a fresh code for the same number. A "2000" reply clears the
        // entry and restarts the 60-second countdown; any other code shows the server's msg as a
        // toast.
        txt_getms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                // The listener is registered before GetMS is called. Only its success callback is
                // handled here, and it closes the dialog opened just above.
                GetMSRunnable getMSRunnable = new GetMSRunnable(getYanzhengma());
                getMSRunnable.setGetMSListener(new GetMSRunnable.OnListener() {
                    @Override
                    public void success(String str) {
                        closeDialog();
                        try {
                            JSONObject jsObject = new JSONObject(str);
                            String code = jsObject.getString("code");
                            String msg = jsObject.getString("msg");
                            if ("2000".equals(code)) {
                                // Clearing the text fires the TextWatcher with length 0, which
                                // blanks all six boxes through setText.
                                edit_num.setText("");
                                // Stays disabled until handler sees recLen reach 0 again.
                                txt_getms.setClickable(false);
                                showtime();
                            } else {
                                show_Toast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Reached on malformed JSON or when "code" or "msg" is absent, because
                            // getString throws on a missing key.
                            show_Toast("获取验证码失败，请稍后重试");
                        }
                    }
                });
                getMSRunnable.GetMS();
            }
        });
        // Caps input at six characters, matching the six display boxes and the length that
        // triggers verification.
        edit_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Redraws the boxes on every edit, including deletions and programmatic clears
                // such as the one after a resend.
                setText(edit_num);
                // Fires each time the text becomes exactly six long. Deleting one character and
                // typing it again therefore submits a second request.
                if (edit_num.getText().toString().length() == 6) {
                    showDialog();
                    // getDenglu reads the EditText now, so the form holds the six characters just
                    // entered.
                    GetVerficationRunnable getVerficationRunnable = new GetVerficationRunnable(getDenglu());
                    getVerficationRunnable.setGetVerficationListener(new GetVerficationRunnable.OnListener() {
                        @Override
                        public void success(String str) {
                            // The dialog is closed before parsing, so every branch below,
                            // including the later user-info request, runs with it already closed.
                            closeDialog();
                            try {
                                JSONObject jsObject = new JSONObject(str);
                                String code = jsObject.getString("code");
                                String msg = jsObject.getString("msg");
                                if ("2000".equals(code)) {
                                    JSONObject jsonData = jsObject.getJSONObject("data");
                                    // getBoolean throws if "password" is missing, which ends in
                                    // the catch below with the login-failure toast.
                                    final boolean password = jsonData.getBoolean("password");
                                    if (password) {
                                        final String token = jsonData.getString("token");
                                        // Token and phone number go into the "loginUser"
                                        // preferences. commit writes synchronously, so both are
                                        // stored before the follow-up requests start.
                                        SharedPreferences sp = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putString("token", token);
                                        // Besides the stored copy, the token is also placed in the
                                        // static LearnerApplication.TOKEN field.
                                        LearnerApplication.TOKEN = token;
                                        editor.putString("phoneNum", phoneNum);
                                        editor.commit();

                                        // Read from the same "loginUser" preferences. When none
                                        // was stored, the default empty string is reported as-is.
                                        final String deviceToken = sp.getString("deviceToken", "");
                                        // Its listener ignores the reply, and the user-info
                                        // request below starts right away without waiting for this
                                        // one.
                                        ReportDeviceIdRunnable reportDeviceIdRunnable = new ReportDeviceIdRunnable(token, "", deviceToken);
                                        reportDeviceIdRunnable.setReportDeviceIdListener(new ReportDeviceIdRunnable.OnListener() {
                                            @Override
                                            public void success(String str) {
                                             }
                                        });
                                        reportDeviceIdRunnable.GetRes();

                                        // Uses the token from this reply directly rather than
                                        // reading it back from preferences.
                                        GetUserInfoRunnable getUserInfoRunnable = new GetUserInfoRunnable(getUserInfo(token));
                                        getUserInfoRunnable.setGetUserInfoListener(new GetUserInfoRunnable.OnListener() {
                                            @Override
                                            public void success(String str) {
                                                try {
                                                    JSONObject jsObject = new JSONObject(str);
                                                    String code = jsObject.getString("code");
                                                    String msg = jsObject.getString("msg");
                                                    if ("2000".equals(code)) {
                                                        // getJSONObject throws if "data" is absent, which is
                                                        // caught below and shows the user-info failure
                                                        // toast.
                                                        JSONObject jsData = jsObject.getJSONObject("data");
                                                        // Each entry must have "type" and "characterTitle".
                                                        // A missing field throws JSONException, which shows
                                                        // a toast, and no navigation happens.
                                                        JSONArray characterArray = jsData.getJSONArray("character");
                                                        // Each entry becomes a map with keys "type" and
                                                        // "characterTitle", kept in array order. An empty
                                                        // array gives an empty list, and navigation still
                                                        // happens.
                                                        List<Map<String, String>> list = new ArrayList<>();
                                                        for (int i = 0; i < characterArray.length(); i++) {
                                                            JSONObject jsCharacter = characterArray.getJSONObject(i);
                                                            Map<String, String> map = new HashMap<String, String>();
                                                            map.put("type", jsCharacter.getString("type"));
                                                            map.put("characterTitle", jsCharacter.getString("characterTitle"));
                                                            list.add(map);
                                                        }
                                                        Intent intent = new Intent();
                                                        intent.setClass(VerificationMSActivity.this, ChooseUserActivity.class);
                                                        // ArrayList and HashMap are Serializable, so the
                                                        // cast lets the list travel as an intent extra. The
                                                        // receiver reads it under the key "list".
                                                        intent.putExtra("list", (Serializable) list);
                                                        // This activity is not finished on this path, unlike
                                                        // the path without a password.
                                                        startActivity(intent);
                                                    } else {
                                                        // A non-"2000" user-info reply only shows its msg.
                                                        // The token saved above stays stored, and the screen
                                                        // stays open.
                                                        show_Toast(msg);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    show_Toast("获取用户信息失败，请重试");
                                                }
                                            }
                                        });
                                        getUserInfoRunnable.GetUserInfo();
                                    } else {
                                        // Without a password the user goes to SetPassWordActivity
                                        // with phoneNum and type. This screen then finishes, so
                                        // going back does not return to code entry.
                                        Intent intent = new Intent();
                                        intent.setClass(VerificationMSActivity.this, SetPassWordActivity.class);
                                        intent.putExtra("phoneNum", phoneNum);
                                        intent.putExtra("type", type);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    // A rejected code only shows the server's msg. The six
                                    // characters stay in the field, so the next edit that brings
                                    // it back to six sends again.
                                    show_Toast(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                closeDialog();
                                // Reached on malformed JSON, or when "code", "msg", "data",
                                // "password" or, on the password path, "token" is missing.
                                show_Toast("登录失败，请重试");
                            }
                        }
                    });
                    getVerficationRunnable.GetVerfication();
                }
            }
        };
        edit_num.addTextChangedListener(textWatcher);
    }

    /**
     * 隐藏软键盘
     */
    private void HideKeyboard(View view) {
        // Gets the input method service through the view's context. It hides the keyboard for that
        // view's window only while the manager reports itself active.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and drops pending handler messages, so no tick updates views after
        // the activity is destroyed.
        cancelTimer();
        handler.removeCallbacksAndMessages(null);
        HideKeyboard(edit_num);
    }

    /**
     * On a message with what == 1, toggles the soft keyboard, showing with no flags or hiding with
     * HIDE_NOT_ALWAYS.
     */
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
    /**
     * Created with the constructing thread's Looper (the main thread, during field setup), so
     * Timer ticks posted here change views on the UI thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Worked example: tick 59 leaves recLen at 1 and shows "1s后重新发送". Tick 60 brings
                // it to 0, and the branch below replaces that text with the resend string.
                txt_getms.setText(recLen + "s后重新发送");
                if (recLen <= 0) {
                    txt_getms.setClickable(true);
                    txt_getms.setText(R.string.send_verification_code);
                    // Stops further ticks. The field keeps its reference until cancelTimer or
                    // showtime clears it.
                    timer.cancel();
                }
            }
        }
    };

    /**
     * Restarts the countdown. It cancels any running Timer so two never decrement recLen together,
     * resets recLen to 60, and schedules a tick every 1000 ms starting one second from now.
     */
    private void showtime() {
        cancelTimer();
        recLen = 60;
        timer = new Timer();
        timer.schedule(new TimerTask() {//设置计时器循环
            @Override
            public void run() {
                // Runs on the Timer's background thread, so only the counter changes here. The
                // label update is posted to handler.
                recLen--;
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }, 1000, 1000);
    }

    /**
     * Mirrors the EditText into six boxes: for length n, boxes 1 to n each get their character and
     * a black background, and the rest are emptied and set to light gray. Example: "385" gives
     * t1="3", t2="8", t3="5" with img_1 to img_3 black and the others empty and gray. Only lengths
     * 0 through 6 are handled, the range the LengthFilter allows.
     */
    private void setText(EditText editText) {
        // Empty text, for example after a resend clears the field, blanks every box.
        if (editText.getText().length() == 0) {
            t1.setText(""); t2.setText(""); t3.setText(""); t4.setText(""); t5.setText(""); t6.setText("");
            img_1.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_2.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_3.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_4.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_5.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_6.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
        }
        if (editText.getText().length() == 1) {
            t1.setText(editText.getText().toString()); t2.setText(""); t3.setText(""); t4.setText(""); t5.setText(""); t6.setText("");
            img_1.setBackground(getResources().getDrawable(R.color.black));
            img_2.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_3.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_4.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_5.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_6.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
        }
        if (editText.getText().length() == 2) {
            t1.setText(editText.getText().toString().substring(0, 1)); t2.setText(editText.getText().toString().substring(1, 2)); t3.setText(""); t4.setText(""); t5.setText(""); t6.setText("");
            img_1.setBackground(getResources().getDrawable(R.color.black));
            img_2.setBackground(getResources().getDrawable(R.color.black));
            img_3.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_4.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_5.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_6.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
        }
        if (editText.getText().length() == 3) {
            t1.setText(editText.getText().toString().substring(0, 1)); t2.setText(editText.getText().toString().substring(1, 2)); t3.setText(editText.getText().toString().substring(2, 3)); t4.setText(""); t5.setText(""); t6.setText("");
            img_1.setBackground(getResources().getDrawable(R.color.black));
            img_2.setBackground(getResources().getDrawable(R.color.black));
            img_3.setBackground(getResources().getDrawable(R.color.black));
            img_4.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_5.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_6.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
        }
        if (editText.getText().length() == 4) {
            t1.setText(editText.getText().toString().substring(0, 1)); t2.setText(editText.getText().toString().substring(1, 2)); t3.setText(editText.getText().toString().substring(2, 3)); t4.setText(editText.getText().toString().substring(3, 4)); t5.setText(""); t6.setText("");
            img_1.setBackground(getResources().getDrawable(R.color.black));
            img_2.setBackground(getResources().getDrawable(R.color.black));
            img_3.setBackground(getResources().getDrawable(R.color.black));
            img_4.setBackground(getResources().getDrawable(R.color.black));
            img_5.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
            img_6.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
        }
        if (editText.getText().length() == 5) {
            t1.setText(editText.getText().toString().substring(0, 1)); t2.setText(editText.getText().toString().substring(1, 2)); t3.setText(editText.getText().toString().substring(2, 3)); t4.setText(editText.getText().toString().substring(3, 4)); t5.setText(editText.getText().toString().substring(4, 5)); t6.setText("");
            img_1.setBackground(getResources().getDrawable(R.color.black));
            img_2.setBackground(getResources().getDrawable(R.color.black));
            img_3.setBackground(getResources().getDrawable(R.color.black));
            img_4.setBackground(getResources().getDrawable(R.color.black));
            img_5.setBackground(getResources().getDrawable(R.color.black));
            img_6.setBackground(getResources().getDrawable(R.color.jalrovik_gray_light));
        }
        // Full code: all six boxes are filled and black, and afterTextChanged then submits it.
        if (editText.getText().length() == 6) {
            t1.setText(editText.getText().toString().substring(0, 1)); t2.setText(editText.getText().toString().substring(1, 2)); t3.setText(editText.getText().toString().substring(2, 3)); t4.setText(editText.getText().toString().substring(3, 4)); t5.setText(editText.getText().toString().substring(4, 5)); t6.setText(editText.getText().toString().substring(5, 6));
            img_1.setBackground(getResources().getDrawable(R.color.black));
            img_2.setBackground(getResources().getDrawable(R.color.black));
            img_3.setBackground(getResources().getDrawable(R.color.black));
            img_4.setBackground(getResources().getDrawable(R.color.black));
            img_5.setBackground(getResources().getDrawable(R.color.black));
            img_6.setBackground(getResources().getDrawable(R.color.black));
        }
    }

    /**
     * Null-checked, so onDestroy and showtime can call it whether or not a countdown exists.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Login form with the phone number, the current EditText contents as "smsno", and the type
     * field.
     */
    private FormBody getDenglu() {
        return new FormBody.Builder()
                .add("userphone", phoneNum)
                .add("smsno", edit_num.getText().toString())
                .add("type", type)
                .build();
    }

    /**
     * Code-request form. Its type is the literal "1", not the type field.
     */
    private FormBody getYanzhengma() {
        return new FormBody.Builder()
                .add("userphone", phoneNum)
                .add("type", "1")
                .build();
    }

    /**
     * Form carrying only the token returned by the verification reply.
     */
    private FormBody getUserInfo(String token) {
        return new FormBody.Builder()
                .add("token", token)
                .build();
    }
}
