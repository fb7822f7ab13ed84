/*
 * Moves the account to a new phone number in two steps. The code link asks the server to send a
 * verification code to the typed number, and the confirm button sends the token, number and code.
 * Both steps run through HttpTask, which posts to the path it was built with on a background
 * thread and handles the JSON reply on the UI thread. Only a successful updatePhone stores the new
 * number in the loginUser prefs and closes the screen.
 */
package com.dalvenex.mists.learner.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改手机号 绑定新手机号
 */
public class NewNumActivity extends BaseActivity {
    private ImageButton btn_back;
    private EditText edit_phonenum, edit_yanzhengma;
    private TextView txt_huoquyanzhengma;
    private Button btn_ok;
    private SharedPreferences tSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_new_num);
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        edit_phonenum = (EditText) findViewById(R.id.edit_phonenum);
        edit_yanzhengma = (EditText) findViewById(R.id.edt_yanzhengma);
        txt_huoquyanzhengma = (TextView) findViewById(R.id.txt_huoquyanzhengma);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //给新手机号发验证码
        txt_huoquyanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the 11-character length is checked before the code request.
                if (edit_phonenum.getText().toString().length() != 11) {
                    show_Toast("请填写正确手机号");
                    return;
                }
                new HttpTask("sendSms").execute(new FormBody.Builder()
                        .add("userphone", edit_phonenum.getText().toString())
                        .add("type", "3")
                        .build());
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edit_phonenum.getText().toString().length() != 11) {
                    show_Toast("请填写正确手机号");
                    return;
                }
                // The code must be exactly 6 characters.
                if (edit_yanzhengma.getText().length() != 6) {
                    show_Toast("请输入六位验证码");
                    return;
                }
                showDialog();
                // The token comes from the saved login, and is "" when none is stored.
                new HttpTask("updatePhone").execute(new FormBody.Builder()
                        .add("token", tSharedPreferences.getString("token", ""))
                        .add("userphone", edit_phonenum.getText().toString())
                        .add("smsno", edit_yanzhengma.getText().toString())
                        .build());
            }
        });
    }

    /**
     * One task per request; url picks the server path and also decides in onPostExecute whether a
     * success changes local state.
     */
    private class HttpTask extends AsyncTask<FormBody, Integer, String> {
        private final String url;

        HttpTask(String url) {
            this.url = url;
        }

        @Override
        protected String doInBackground(FormBody... params) {
            // Runs off the UI thread; only params[0] is sent.
            return OkHttpClientRequest.get().SentRequest(url, params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is closed on both paths, although only the update request opens one.
            closeDialog();
            try {
                JSONObject jsonobject = new JSONObject(s);
                String code = jsonobject.getString("code");
                // The server's msg is shown for every parsed reply, success or not.
                show_Toast(jsonobject.getString("msg"));
                // A 2000 reply to sendSms only shows its msg; a 2000 reply to updatePhone also
                // saves the number and closes the screen.
                if ("2000".equals(code) && "updatePhone".equals(url)) {
                    SharedPreferences.Editor editor = tSharedPreferences.edit();
                    // The field is read again when the reply arrives, so this saves whatever it
                    // holds at that moment.
                    editor.putString("phoneNum", edit_phonenum.getText().toString());
                    editor.commit();
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                show_Toast("请求失败，请稍后重试");
            }
        }
    }
}
