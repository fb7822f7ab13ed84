/*
 * Signs the user in by phone number and password, then loads the account's roles and opens the
 * role chooser. The login button checks the input locally, then posts the form from getLogin. On
 * code "2000" it saves the token to the loginUser prefs and LearnerApplication.TOKEN, then calls
 * getUserInfo with the same token. getUserInfo turns the returned character array into a list of
 * maps and hands it to ChooseUserActivity. Any other code shows the server's msg, and a reply
 * without the expected JSON fields shows a retry toast.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.runnable.GetLoginPSRunnable;
import com.dalvenex.mists.learner.runnable.GetUserInfoRunnable;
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

/**
 * 密码登录页面
 */

public class LoginPSActivity extends BaseActivity {

    /**
     * Points at the latest login screen created; onDestroy clears it only while it still points at
     * this one, so an older screen closing never wipes a newer screen's reference.
     */
    public static LoginPSActivity instance = null;
    private ImageButton btn_back, btn_lookpassword;
    private EditText edit_phonenum, edit_password;
    private Button btn_login;
    private TextView txt_forgetps;
    /**
     * true while the password is hidden; each tap on the eye button flips it together with the
     * input type and the icon.
     */
    private boolean isChecked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_login_ps);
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
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        edit_phonenum = (EditText) findViewById(R.id.edit_phonenum);
        edit_password = (EditText) findViewById(R.id.edit_password);
        btn_lookpassword = (ImageButton) findViewById(R.id.btn_showps);
        btn_login = (Button) findViewById(R.id.btn_login);
        txt_forgetps = (TextView) findViewById(R.id.txt_forgetps);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_lookpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked) {
                    // The visible-password variation shows the typed characters as plain text.
                    edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isChecked = false;
                    btn_lookpassword.setBackground(getResources().getDrawable(R.mipmap.icon_zhengyan));
                } else {
                    isChecked = true;
                    edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    btn_lookpassword.setBackground(getResources().getDrawable(R.mipmap.icon_biyan));
                }
            }
        });
        //忘记密码
        txt_forgetps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginPSActivity.this, FindPSActivity.class);
                startActivity(intent);
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts characters, not digits, so any 11-character entry passes; other lengths
                // are refused before any request.
                if (edit_phonenum.getText().toString().length() != 11) {
                    show_Toast("请填写正确手机号");
                    return;
                }
                // The password must have 8 to 16 characters, e.g. 7 or 17 characters are refused.
                if (edit_password.getText().toString().length() < 8 || edit_password.getText().toString().length() > 16) {
                    show_Toast("密码格式有误");
                    return;
                }
                showDialog();
                GetLoginPSRunnable loginPSRunnable = new GetLoginPSRunnable(getLogin());
                loginPSRunnable.setListener(new GetLoginPSRunnable.OnListener() {
                    @Override
                    public void success(String result) {
                        // The dialog is closed before parsing, so every outcome below runs with no
                        // dialog open.
                        closeDialog();
                        try {
                            JSONObject object = new JSONObject(result);
                            // getString throws JSONException when code or msg is missing, which
                            // ends in the retry toast.
                            String code = object.getString("code");
                            String msg = object.getString("msg");
                            if ("2000".equals(code)) {
                                String token = object.getJSONObject("data").getString("token");
                                SharedPreferences.Editor editor = getSharedPreferences("loginUser", MODE_PRIVATE).edit();
                                editor.putString("token", token);
                                LearnerApplication.TOKEN = token;
                                editor.putString("phoneNum", edit_phonenum.getText().toString());
                                // commit writes the token and the typed phone number
                                // synchronously, so they are stored before getUserInfo starts.
                                editor.commit();
                                getUserInfo(token);
                            } else {
                                show_Toast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            show_Toast("登录失败，请重试");
                        }
                    }
                });
                loginPSRunnable.GetLoginPS();
            }
        });
    }

    //登录后取身份，去选择身份页面
    private void getUserInfo(String token) {
        // The form body carries only the token.
        GetUserInfoRunnable getUserInfoRunnable = new GetUserInfoRunnable(new FormBody.Builder().add("token", token).build());
        getUserInfoRunnable.setGetUserInfoListener(new GetUserInfoRunnable.OnListener() {
            @Override
            public void success(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    String msg = object.getString("msg");
                    if ("2000".equals(code)) {
                        // Each character entry keeps only type and characterTitle as strings, e.g.
                        // two entries give a list of two maps.
                        JSONArray character = object.getJSONObject("data").getJSONArray("character");
                        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                        for (int i = 0; i < character.length(); i++) {
                            JSONObject characterItem = character.getJSONObject(i);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("type", characterItem.getString("type"));
                            map.put("characterTitle", characterItem.getString("characterTitle"));
                            list.add(map);
                        }
                        Intent intent = new Intent();
                        intent.setClass(LoginPSActivity.this, ChooseUserActivity.class);
                        // ArrayList and HashMap are Serializable, so the list can travel as an
                        // Intent extra.
                        intent.putExtra("list", (Serializable) list);
                        startActivity(intent);
                    } else {
                        // A non-2000 code shows msg and stays on this screen.
                        show_Toast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    show_Toast("获取用户信息失败，请重试");
                }
            }
        });
        getUserInfoRunnable.GetUserInfo();
    }

    /**
     * Built when login is tapped, so it carries the fields' current text; the password goes out as
     * MD5Utils.encode of the typed text, not as typed.
     */
    private FormBody getLogin() {
        return new FormBody.Builder()
                .add("phonecode", "86")
                .add("userphone", edit_phonenum.getText().toString())
                .add("type", "1")
                .add("password", MD5Utils.encode(edit_password.getText().toString()))
                .build();
    }
}
