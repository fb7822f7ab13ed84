/*
 * Sends the learner's feedback text with the saved token and shows the server's message. A success
 * closes the screen; a failure keeps it open with the text still in the box, so it can be sent
 * again.
 */
package com.dalvenex.mists.learner.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.runnable.SaveOpinionRunnable;

import okhttp3.FormBody;

/**
 * 意见反馈
 */

public class OpinionActivity extends BaseActivity {
    private ImageButton btn_back;
    private EditText edit_content;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_opinion);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        edit_content = (EditText) findViewById(R.id.edit_content);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a box holding only spaces is refused before any request.
                String content = edit_content.getText().toString().trim();
                if ("".equals(content)) {
                    show_Toast("请填写反馈内容");
                    return;
                }
                // The token is read at tap time from loginUser, and is "" when nobody has logged
                // in.
                SharedPreferences sp = getSharedPreferences("loginUser", MODE_PRIVATE);
                FormBody formBody = new FormBody.Builder()
                        .add("token", sp.getString("token", ""))
                        .add("content", content)
                        .build();
                // Both callbacks close this dialog before showing msg.
                showDialog();
                SaveOpinionRunnable runnable = new SaveOpinionRunnable(formBody);
                runnable.setListener(new SaveOpinionRunnable.OnListener() {
                    @Override
                    public void fail(String msg) {
                        closeDialog();
                        show_Toast(msg);
                    }

                    @Override
                    public void success(String msg) {
                        closeDialog();
                        show_Toast(msg);
                        finish();
                    }
                });
                runnable.getRes();
            }
        });
    }
}
