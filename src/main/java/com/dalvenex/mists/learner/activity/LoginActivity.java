/*
 * Phone-number login screen that asks the server for an SMS code and, on success, opens
 * VerificationMSActivity with the typed number. A tap on the send button checks for an
 * 11-character number and a ticked agreement box (GoYSDialog can tick it), then posts
 * getYanzhengma()'s form through GetMSRunnable and branches on the reply's "code". On first launch
 * AgreementDialog must be accepted: OK stores a flag in the "agreement" preferences and starts the
 * Mob and Polyv SDKs, and cancel ends the process. A static instance field exposes the live
 * screen, and two special inputs retarget HttpConfig and reopen this screen.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetMSRunnable;
import com.dalvenex.mists.learner.twebview.TWebView;
import com.dalvenex.mists.learner.view.AgreementDialog;
import com.dalvenex.mists.learner.view.CancellationDialog;
import com.dalvenex.mists.learner.view.GoYSDialog;
import com.dalvenex.mists.learner.view.PopSelectCountryView;
import com.easefun.polyvsdk.VodConfig;
import com.easefun.polyvsdk.http.HttpConfig;
import com.mob.MobSDK;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity {
    private CheckBox c_yi;
    private Button btn_sent;
    private ImageButton btn_back, btn_x;
    private EditText edit_phonenum;
    private RelativeLayout rel_country;
    private TextView txt_passwordlogin, txt_countrynum;
    /**
     * Dialling prefix shown for the number; it starts as mainland China's "+86".
     */
    private String countryNum = "+86";
    /**
     * Index handed to PopSelectCountryView each time the country row is tapped.
     */
    private int select = 0;
    private TextView txt_yin;
    /**
     * Backs the "agreement" file: initView reads "isAgreement" to decide on the first-run dialog,
     * and that dialog's OK writes it true.
     */
    private SharedPreferences AgreementSP;

    /**
     * Static handle to the live login screen, set in onCreate and cleared in onDestroy.
     */
    public static LoginActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_login_ms);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The environment switch below starts a new LoginActivity before finishing this one, so
        // the new onCreate may already have replaced instance; clearing only our own reference
        // keeps the newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initView() {

        AgreementSP = getSharedPreferences("agreement", MODE_PRIVATE);
        // Defaults to false, so on a fresh install the AgreementDialog at the end of this method
        // is shown.
        boolean isAgreement = AgreementSP.getBoolean("isAgreement", false);
        c_yi = findViewById(R.id.c_yi);
        txt_yin = findViewById(R.id.txt_yin);
        btn_sent = findViewById(R.id.btn_sent);
        btn_back = findViewById(R.id.btn_back);
        btn_x = findViewById(R.id.btn_x);
        edit_phonenum = findViewById(R.id.edit_honenum);
        rel_country = findViewById(R.id.rel_country);
        txt_countrynum = findViewById(R.id.txt_countrynum);
        txt_passwordlogin = findViewById(R.id.txt_passwordlogin);

        //txt_yin
        Spannable word = new SpannableString("我已阅读并同意《用户使用协议》和《隐私政策》");
        // Paints all 22 characters black first; the link spans then cover 7–15 (the 8 characters
        // of the user-agreement title with its brackets) and 16–22 (the 6 of the privacy-policy
        // title), leaving "和" at index 15 unlinked.
        word.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.color_text_black1)), 0, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan blue = new ForegroundColorSpan(this.getResources().getColor(R.color.color_blue_1));
        ForegroundColorSpan blue1 = new ForegroundColorSpan(this.getResources().getColor(R.color.color_blue_1));
        word.setSpan(new TextClick(), 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        word.setSpan(blue, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        word.setSpan(new TextClick1(), 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        word.setSpan(blue1, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so
        // neither agreement page could be opened.
        txt_yin.setMovementMethod(LinkMovementMethod.getInstance());
        txt_yin.setText(word);

        btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back arrow only closes this screen, unlike the hardware back key
                // handled in onKeyDown, which ends the process.
                finish();
            }
        });


        txt_passwordlogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, LoginPSActivity.class);
                startActivity(intent);
            }
        });

        //获取验证码
        btn_sent.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Only exactly 11 characters count as a phone number; any other length falls
                // through to the special inputs and then the error toast.
                if (edit_phonenum.getText().toString().length() == 11) {
                    Logs.logE("ssssssssssssss", "ssssssssssssssssss");
                    if (c_yi.isChecked()) {
                        showDialog();
                        // The form is built now, so it carries the number as typed at the moment
                        // of the tap.
                        GetMSRunnable ms = new GetMSRunnable(getYanzhengma());
                        ms.setGetMSListener(new GetMSRunnable.OnListener() {
                            @Override
                            public void success(String res) {
                                closeDialog();
                                try {
                                    JSONObject jb = new JSONObject(res);
                                    // getString throws JSONException when "code" or "msg" is
                                    // missing, which lands in the generic "request failed" toast
                                    // below.
                                    String code = jb.getString("code");
                                    String msg = jb.getString("msg");
                                    // "2000" moves on to code entry, "3009" shows
                                    // CancellationDialog, and any other code shows the server's
                                    // msg as a toast.
                                    if ("2000".equals(code)) {
                                        Intent intent = new Intent();
                                        intent.setClass(LoginActivity.this, VerificationMSActivity.class);
                                        intent.putExtra("phoneNum", edit_phonenum.getText().toString());
                                        startActivity(intent);
                                    } else if ("3009".equals(code)) {
                                        CancellationDialog cancellationDialog = new CancellationDialog(LoginActivity.this);
                                        cancellationDialog.show();
                                    } else {
                                        show_Toast(msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    show_Toast("请求失败，请稍后重试");
                                }
                            }
                        });
                        ms.GetMS();

                    } else {
                        // With the box unticked, the request waits for GoYSDialog's OK, which
                        // ticks the box and then sends exactly the same request and handles the
                        // reply as above.
                        GoYSDialog privacyDialog = new GoYSDialog(LoginActivity.this);
                        privacyDialog.setOnClick(new GoYSDialog.WanShanClick() {
                            @Override
                            public void btnOK() {
                                c_yi.setChecked(true);
                                showDialog();
                                GetMSRunnable ms = new GetMSRunnable(getYanzhengma());
                                ms.setGetMSListener(new GetMSRunnable.OnListener() {
                                    @Override
                                    public void success(String res) {
                                        closeDialog();
                                        try {
                                            JSONObject jb = new JSONObject(res);
                                            String code = jb.getString("code");
                                            String msg = jb.getString("msg");
                                            if ("2000".equals(code)) {
                                                Intent intent = new Intent();
                                                intent.setClass(LoginActivity.this, VerificationMSActivity.class);
                                                intent.putExtra("phoneNum", edit_phonenum.getText().toString());
                                                startActivity(intent);
                                            } else if ("3009".equals(code)) {
                                                CancellationDialog cancellationDialog = new CancellationDialog(LoginActivity.this);
                                                cancellationDialog.show();
                                            } else {
                                                show_Toast(msg);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            show_Toast("请求失败，请稍后重试");
                                        }
                                    }
                                });
                                ms.GetMS();
                            }
                        });
                        privacyDialog.show();

                    }

                } else {

                    // Input "111111" works only on a debuggable build: it sets CanLogin, points
                    // HttpConfig at the test hosts and reopens this screen so later requests use
                    // them.
                    if (edit_phonenum.getText().toString().equals("111111") && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                        LearnerApplication.CanLogin = 1;
                        HttpConfig.HTTPURL = "http://api.devhost.example/";
                        HttpConfig.WS = "ws://203.0.113.10:9501";//测试
                        Toast.makeText(LoginActivity.this, "测试环境", Toast.LENGTH_LONG).show();

                        hideKeyBoard(LoginActivity.this, edit_phonenum);
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    // Input "222222" does the same but points HttpConfig at the production hosts,
                    // with no debuggable check.
                    if (edit_phonenum.getText().toString().equals("222222")) {
                        LearnerApplication.CanLogin = 1;
                        HttpConfig.HTTPURL = "https://api.portal.example/";//正式
                        HttpConfig.WS = "ws://203.0.113.20:9501";//正式
                        Toast.makeText(LoginActivity.this, "正式环境", Toast.LENGTH_LONG).show();

                        hideKeyBoard(LoginActivity.this, edit_phonenum);
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        return;
                    }

                    // Any other input that is not 11 characters long is rejected here.
                    show_Toast("请填写正确手机号");
                }

            }
        });


        //删除输入框的号码
        btn_x = findViewById(R.id.btn_x);
        btn_x.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_phonenum.setText("");
            }
        });

        //输入框的号码发生变化
        edit_phonenum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit: an empty field hides the clear button, and the send button
                // turns red only at exactly 11 characters, e.g. 10 or 12 characters stay gray.
                if (edit_phonenum.getText().toString().length() > 0) {
                    btn_x.setVisibility(View.VISIBLE);
                    if (edit_phonenum.getText().toString().length() == 11) {
                        btn_sent.setBackground(getDrawable(R.drawable.red_tuo));
                    } else {
                        btn_sent.setBackground(getDrawable(R.drawable.gray_tuo));
                    }
                } else {
                    btn_x.setVisibility(View.GONE);
                    btn_sent.setBackground(getDrawable(R.drawable.gray_tuo));
                }
            }
        });

        //选择国家码
        rel_country.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup receives the current index, and its callback leaves both select and
                // countryNum unchanged.
                PopSelectCountryView menuWindow = new PopSelectCountryView(LoginActivity.this, LoginActivity.this, select);
                menuWindow.showMenuWindow(new PopSelectCountryView.PopwindowInterface() {
                    @Override
                    public void conchoose(int position, String content) {
                    }
                });
            }
        });

        // Shown until the user accepts once, since OK persists the flag checked at the start of
        // this method.
        if (!isAgreement) {

            AgreementDialog mdialog = new AgreementDialog(this);
            mdialog.setDialogClickListener(new AgreementDialog.AgreementDialogClick() {
                        @Override
                        public void btnOK() {

                            SharedPreferences.Editor editor = AgreementSP.edit();
                            editor.putBoolean("isAgreement", true);
                            // commit writes synchronously, so the flag is stored before the SDK
                            // setup below runs.
                            editor.commit();

                            Logs.logE("quanxian", "quanxian");
                            // Reports the user's consent to MobSDK, and the Polyv client is
                            // started only after that consent.
                            MobSDK.submitPolicyGrantResult(true, null);

                            VodConfig.initPolyvCilent(LearnerApplication.learnerApplication);

                        }

                        @Override
                        public void btnCancel() {
                            // Declining closes every tracked activity and stops the process, so
                            // the app cannot be used without accepting.
                            removeALLActivity();
                            System.exit(0);
                        }
                    }

            );

            mdialog.show();
        }

    }


    /**
     * Span over the user-agreement title that opens its page in TWebView; updateDrawState does not
     * call super, so the text is painted red and never underlined.
     */
    private class TextClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            TWebView mtwebView = TWebView.get();
            mtwebView.isShow(LoginActivity.this, "http://www.portal.example/useragreement.html?", "用户使用协议", "", "", "");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.RED);
        }
    }

    /**
     * Same behaviour as TextClick, but it opens the privacy-policy page.
     */
    private class TextClick1 extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            TWebView mtwebView = TWebView.get();
            mtwebView.isShow(LoginActivity.this, "http://www.portal.example/privacypolicy.html", "隐私政策", "", "", "");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.RED);
        }
    }

    /**
     * Request body for the SMS code: the field's current text as "userphone" plus a fixed "type"
     * of "1".
     */
    private FormBody getYanzhengma() {
        FormBody form = new FormBody.Builder()
                .add("userphone", edit_phonenum.getText().toString())
                .add("type", "1")
                .build();
        return form;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does not return to an earlier screen: it closes all tracked activities and
        // exits the process, and returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            removeALLActivity();
            System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
