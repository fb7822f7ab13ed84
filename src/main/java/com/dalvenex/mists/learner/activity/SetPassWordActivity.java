/*
 * Sets a password for the phone number passed in the intent, then signs the user in and moves on
 * to ChooseUserActivity. The show/hide button and the text watcher work as on the new-password
 * screen, and the click handler accepts 8 to 16 characters before sending an MD5-hashed password
 * through SetPassWordRunnable. A "2000" reply carries a token, which is saved to the loginUser
 * preferences and to LearnerApplication.TOKEN and then passed to GetUserInfoRunnable. That second
 * reply's character array becomes a list of maps handed to ChooseUserActivity before this screen
 * finishes. The second request is made only after the first succeeds, because it needs the first
 * reply's token.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.runnable.GetUserInfoRunnable;
import com.dalvenex.mists.learner.runnable.SetPassWordRunnable;
import com.dalvenex.mists.learner.utils.MD5Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetPassWordActivity extends BaseActivity {

    /**
     * Static handle to the live screen so that other screens can close it; onDestroy clears it
     * only while it still points at this instance.
     */
    public static SetPassWordActivity instance = null;
    private ImageButton btn_lookpassword;
    private Button btn_login;
    private ImageButton btn_back;
    /**
     * True while the password is hidden; each tap of the show/hide button flips it.
     */
    private boolean isChecked = true;
    private Intent intent;
    private EditText edit_password;
    private String phoneNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_set_ps);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initView() {
        intent = new Intent();
        intent = getIntent();
        phoneNum = intent.getStringExtra("phoneNum");
        btn_lookpassword = (ImageButton) findViewById(R.id.btn_showps);
        btn_lookpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked) {
                    edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isChecked = false;
                    btn_lookpassword.setBackground(getResources().getDrawable(R.mipmap.icon_zhengyan));
                } else {
                    isChecked = true;
                    edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    btn_lookpassword.setBackground(getResources().getDrawable(R.mipmap.icon_biyan));
                }
                // Changing the input type resets the cursor, so the cursor is moved back to the
                // end when the field has text.
                if (edit_password.getText().toString().length() > 0) {
                    edit_password.setSelection(edit_password.getText().length());
                }
            }
        });
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_login = (Button) findViewById(R.id.btn_login);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only colors the button; the click handler repeats the check with an upper
                // limit of 16.
                if (edit_password.getText().toString().length() >= 8) {
                    btn_login.setBackground(getResources().getDrawable(R.drawable.red_tuo));
                } else {
                    btn_login.setBackground(getResources().getDrawable(R.drawable.gray_tuo));
                }
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, 7 or 17 characters show the format-error toast and no request is
                // made.
                if (edit_password.getText().toString().length() >= 8 && edit_password.getText().toString().length() <= 16) {
                    showDialog();
                    // The form is built from the current text, but the request goes out only when
                    // setPassWord is called below, after the listener is set.
                    SetPassWordRunnable setPassWordRunnable = new SetPassWordRunnable(getPassWord());
                    setPassWordRunnable.setPassWordSListener(new SetPassWordRunnable.OnListener() {
                        @Override
                        public void success(String result) {
                            closeDialog();
                            try {
                                JSONObject object = new JSONObject(result);
                                String code = object.getString("code");
                                String msg = object.getString("msg");
                                // msg is shown for every reply, including a successful one.
                                show_Toast(msg);
                                if ("2000".equals(code)) {
                                    JSONObject data = object.getJSONObject("data");
                                    String token = data.getString("token");
                                    // The token and phoneNum go into the private "loginUser"
                                    // preferences; commit writes synchronously, so they are stored
                                    // before the user-info request starts.
                                    SharedPreferences sharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE); //私有数据
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("token", token);
                                    // The same token is also kept in LearnerApplication.TOKEN for
                                    // use without reading preferences.
                                    LearnerApplication.TOKEN = token;
                                    editor.putString("phoneNum", phoneNum);
                                    editor.commit();
                                    show_Toast("登录成功");
                                    // The token from this reply is the only input to the user-info
                                    // request.
                                    GetUserInfoRunnable getUserInfoRunnable = new GetUserInfoRunnable(getUserInfo(token));
                                    getUserInfoRunnable.setGetUserInfoListener(new GetUserInfoRunnable.OnListener() {
                                        @Override
                                        public void success(String result) {
                                            try {
                                                JSONObject object = new JSONObject(result);
                                                String code = object.getString("code");
                                                String msg = object.getString("msg");
                                                // On a "2000" reply, each entry of data.character
                                                // becomes a map holding its type and characterTitle,
                                                // so two entries give a two-element list in the same
                                                // order.
                                                if ("2000".equals(code)) {
                                                    JSONObject data = object.getJSONObject("data");
                                                    JSONArray characterArray = data.getJSONArray("character");
                                                    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                                                    for (int i = 0; i < characterArray.length(); i++) {
                                                        JSONObject characterObject = characterArray.getJSONObject(i);
                                                        Map<String, String> map = new HashMap<String, String>();
                                                        map.put("type", characterObject.getString("type"));
                                                        map.put("characterTitle", characterObject.getString("characterTitle"));
                                                        list.add(map);
                                                    }
                                                    Intent intent = new Intent();
                                                    intent.setClass(SetPassWordActivity.this, ChooseUserActivity.class);
                                                    // The list is an ArrayList of HashMap, both
                                                    // Serializable, so the cast lets it travel as an
                                                    // intent extra.
                                                    intent.putExtra("list", (Serializable) list);
                                                    startActivity(intent);
                                                    // This screen finishes after starting
                                                    // ChooseUserActivity, so going back from there does
                                                    // not return here.
                                                    finish();
                                                } else {
                                                    show_Toast(msg);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                // A user-info reply that cannot be parsed shows a
                                                // retry message, while the token saved earlier stays
                                                // stored.
                                                show_Toast("获取用户信息失败，请重试");
                                            }
                                        }
                                    });
                                    getUserInfoRunnable.GetUserInfo();
                                } else {
                                    show_Toast(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A first reply that cannot be parsed shows a login-failure retry
                                // message after printing the stack trace.
                                show_Toast("登录失败，请重试");
                            }
                        }
                    });
                    setPassWordRunnable.setPassWord();
                } else {
                    show_Toast("密码格式有误");
                }
            }
        });
    }

    private FormBody getPassWord() {
        // Only the value from MD5Utils.encode is sent, not the typed text; phonecode and type are
        // fixed in the form.
        String password_md5 = MD5Utils.encode(edit_password.getText().toString());
        return new FormBody.Builder()
                .add("phonecode", "86")
                .add("userphone", phoneNum)
                .add("type", "3")
                .add("password", password_md5)
                .build();
    }

    private FormBody getUserInfo(String token) {
        // The user-info request form carries only the token.
        return new FormBody.Builder().add("token", token).build();

    }
}
