/*
 * First step of password recovery: the user picks a country entry from a popup and enters a phone
 * number. An SMS code request is sent only when the number is exactly 11 characters long. A "2000"
 * reply opens FindPSVerificationMSActivity with the number, and any other reply shows its msg. The
 * static instance points at the latest created screen and is cleared only by that same screen's
 * onDestroy.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetMSRunnable;
import com.dalvenex.mists.learner.view.PopSelectCountryView;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPSActivity extends BaseActivity {
    private Button btn_sent;
    private ImageButton btn_back;
    private ImageButton btn_x;
    private RelativeLayout rel_country;
    private TextView txt_countrynum;//国家编号
    private EditText edit_phonenum;
    private String countryNum = "+86";
    private int select = 0;
    /**
     * Holds the most recently created instance. It is cleared when that instance is destroyed.
     */
    public static FindPSActivity instance;

    @Override
    protected void onDestroy() {
        // The identity check stops an older screen that is destroyed after a newer one was created
        // from clearing the newer screen's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance=this;

        //设置状态栏黑色字体图标，
        setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_find_ps);
        initView();
    }

    private void initView() {
        btn_sent=(Button)findViewById(R.id.btn_sent);
        btn_x=(ImageButton)findViewById(R.id.btn_x);
        btn_back=(ImageButton)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rel_country=(RelativeLayout)findViewById(R.id.rel_country);
        txt_countrynum=(TextView)findViewById(R.id.txt_countrynum);
        rel_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current selection index is passed so the popup can start from it. The
                // callback stores the chosen index for the next opening and shows its text in
                // txt_countrynum.
                int Select =select;
                PopSelectCountryView menuWindow = new PopSelectCountryView(FindPSActivity.this,FindPSActivity.this,Select);
                menuWindow.showMenuWindow(new PopSelectCountryView.PopwindowInterface() {
                    @Override
                    public void conchoose(int select, String content) {
                        FindPSActivity.this.select=select;
                        txt_countrynum.setText(content);
                    }
                });
            }
        });
        edit_phonenum=(EditText)findViewById(R.id.edit_honenum);
        btn_sent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked here: exactly 11 characters passes and anything else
                // shows the "fill in a correct number" toast. This is the same rule that turns the
                // send button red below.
                if(edit_phonenum.getText().toString().length()==11){
                    Logs.logE("ssssssssssssss","ssssssssssssssssss");
                    // The progress dialog opened here is closed at the start of the success
                    // callback, before the reply is parsed.
                    showDialog();
                    GetMSRunnable getMSRunnable = new GetMSRunnable(getYanzhengma());
                    getMSRunnable.setGetMSListener(new GetMSRunnable.OnListener() {
                        @Override
                        public void success(String s) {
                            closeDialog();
                            try {
                                JSONObject object = new JSONObject(s);
                                String code = object.getString("code");
                                String msg = object.getString("msg");

                                // On code "2000" the typed phone number is passed as the
                                // "phoneNum" extra. This screen stays open underneath, since
                                // finish is not called.
                                if ("2000".equals(code)) {
                                    Intent intent=new Intent();
                                    intent.putExtra("phoneNum",edit_phonenum.getText().toString());
                                    intent.setClass(FindPSActivity.this,FindPSVerificationMSActivity.class);
                                    startActivity(intent);
                                } else {
                                    show_Toast(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // An unparseable reply shows a generic retry message rather than
                                // the exception text.
                                show_Toast("请求失败，请稍后重试");
                            }
                        }
                    });
                    getMSRunnable.GetMS();
                }else{
                    show_Toast("请填写正确手机号");

                }

            }
        });
        btn_x=(ImageButton)findViewById(R.id.btn_x);
        btn_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_phonenum.setText("");
            }
        });
        edit_phonenum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows whenever there is any text. The send button turns red
                // only at exactly 11 characters, so 10 or 12 characters give grey, matching the
                // length check in the click handler.
                if(edit_phonenum.getText().toString().length()>0){
                    btn_x.setVisibility(View.VISIBLE);
                    if(edit_phonenum.getText().toString().length()==11){
                        btn_sent.setBackground(getDrawable(R.drawable.red_tuo));
                    }else{
                        btn_sent.setBackground(getDrawable(R.drawable.gray_tuo));
                    }
                }else{
                    btn_x.setVisibility(View.GONE);
                    btn_sent.setBackground(getDrawable(R.drawable.gray_tuo));
                }
            }
        });

    }
    //获取验证码
    private FormBody getYanzhengma(){
        // Form fields for the code request: the typed phone number as "userphone" and a fixed
        // "type" value of "2".
        FormBody formBody=new FormBody.Builder()
                .add("userphone",edit_phonenum.getText().toString())
                .add("type","2")
                .build();
        return formBody;
    }
}
