/*
 * Runs a QR-code scan as soon as it opens and acts on the scanned URI's "type" query parameter.
 * For type "1" it shows which login channel is asking for confirmation and sets btn_login to send
 * the scanned code with the stored token, closing when the server answers "2000". For type "2" it
 * opens TakeModulesIndexActivity with the scanned frigId and closes. An invalid code or a
 * cancelled scan closes the screen.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetCheckLoginCodeRunnable;

import org.json.JSONException;
import org.json.JSONObject;

public class SysActivity extends BaseActivity {
    private Button btn_login;
    private ImageButton btn_back;
    private TextView btn_cancel,txt_w;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to recognise
     * the scanner's result.
     */
    private static final int SCAN_REQUEST_CODE = 100;
    private SharedPreferences tSharedPreferences;
    /**
     * Read from "loginUser" preferences in onCreate and sent with the scanned code when the login
     * is confirmed.
     */
    private String token = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.sys_login);
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        init();
        // The scanner starts at once, so this screen's layout is seen only after the scan returns.
        Intent intent1 = (new Intent(this, ZxingSActivity.class));
        startActivityForResult(intent1, SCAN_REQUEST_CODE);
    }
    private void init() {
        btn_login = findViewById(R.id.btn_login);
        btn_back  = findViewById(R.id.btn_back);
        btn_cancel = findViewById(R.id.btn_cancel);
        txt_w = findViewById(R.id.txt_w);

        // Does nothing until onActivityResult installs a real listener after a type-1 scan.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data){
        super.onActivityResult(reqCode, resultCode, data);
        Logs.logE("requestCode", reqCode + "");
        Logs.logE("resultCode", resultCode + "");
        // Only RESULT_OK and RESULT_CANCELED are handled; any other result code leaves this screen
        // open.
        if(resultCode == RESULT_OK) {
            if (reqCode == SCAN_REQUEST_CODE) {
                // The scanner returns the decoded text under the extra key "CaptureIsbn".
                String scannedText = data.getStringExtra("CaptureIsbn");
                Uri scanUri = Uri.parse(scannedText);
                // Uri.getQueryParameter throws on a non-hierarchical URI, so such scans are given
                // a null type here instead.
                String scan_type = scanUri.isHierarchical() ? scanUri.getQueryParameter("type") : null;
                // finish() does not end this method; the null check on scan_type further down
                // keeps the type branches from running.
                if (scan_type == null) {
                    Toast.makeText(SysActivity.this, "二维码无效", Toast.LENGTH_SHORT).show();
                    finish();
                }
                Logs.logE("isbn", scannedText + "");
                if (TextUtils.isEmpty(scannedText))
                    return;

                if (scan_type != null && !"".equals(scan_type)) {
                    if (scan_type.equals("1")){
                        String code = scanUri.getQueryParameter("code");
                        String channel = scanUri.getQueryParameter("channel");
                        // Channel "0", "1" and "2" are replaced by their labels, and any other
                        // value is shown as scanned; after one match, the label matches none of
                        // the later checks.
                        if (channel != null && !"".equals(channel)) {
                            if (channel.equals("0")) {
                                channel = "探腔触屏端登录确认";
                            }
                            if (channel.equals("1")) {
                                channel = "探腔桌面端登录确认";
                            }
                            if (channel.equals("2")) {
                                channel = "探腔网登录确认";
                            }
                            txt_w.setText(channel);

                        }
                        // Replaces the empty listener from init, capturing this scan's code and
                        // URI for the confirmation request.
                        btn_login.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String appName = scanUri.getQueryParameter("appName");
                                String failureTime = scanUri.getQueryParameter("failureTime");

                                // Without a non-empty code, a tap on btn_login sends nothing.
                                if (code != null && !"".equals(code)) {
                                    GetCheckLoginCodeRunnable add_sign_score_runnable = new GetCheckLoginCodeRunnable(token, code);
                                    add_sign_score_runnable.setGetCheckLoginCodeListener(new GetCheckLoginCodeRunnable.OnListener() {
                                        @Override
                                        public void success(String result) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(result);
                                                // This code is the server's response code, not the
                                                // scanned one; the message is always shown, and only
                                                // "2000" closes the screen, so other answers let the
                                                // user tap again.
                                                String code = jsonObject.getString("code");
                                                String msg = jsonObject.getString("msg");
                                                Toast.makeText(SysActivity.this, msg, Toast.LENGTH_LONG).show();
                                                if (code.equals("2000")) {
                                                    finish();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();

                                            }
                                        }
                                    });
                                    add_sign_score_runnable.GetRes();
                                }
                            }
                        });

                    }
                    // Type "2" passes frigId as read from the URI, null if the parameter is
                    // absent, and closes this screen.
                    if (scan_type.equals("2")) {
                        String frigId = scanUri.getQueryParameter("frigId");
                        Intent intent = new Intent(this, TakeModulesIndexActivity.class);
                        intent.putExtra("frigId", frigId);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }
        // A cancelled scan closes the screen, since nothing could be shown without a scan result.
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

}
