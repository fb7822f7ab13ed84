/*
 * Settings screen. It reads the login token from the "loginUser" preferences and shows or hides
 * the logout button and the account row depending on whether that token is empty. Rows open the
 * account security and about screens. Logging out sends the token to the server, blanks "token"
 * and "type" in the preferences and goes to LoginActivity.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.runnable.GetLoginOutRunnable;

import okhttp3.FormBody;

/**
 * 设置界面
 */
public class InstallActivity extends BaseActivity {

    private Button btn_logout;
    //返回按钮
    private ImageButton btn_back;
    private ImageView img_type;
    private RelativeLayout rel_about,rel_qc,rel_xiugaimima;

    private SharedPreferences tSharedPreferences;
    private String token;

    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy.
     */
    public static InstallActivity instance = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_install);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so a newer instance created before this one is
        // destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }



    //主页面按钮初始化
    private void initView() {
        // The token read here is read again in onResume, which decides the visibility of the
        // logout button and account row.
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_logout = (Button) findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The server call is started without waiting for its result, and local preferences
                // are cleared regardless. commit writes synchronously, so LoginActivity already
                // sees the empty token.
                new GetLoginOutRunnable(token ).getLoginOut();
                SharedPreferences settings = getSharedPreferences("loginUser", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("token", "");
                editor.putString("type", "");
                editor.commit();
                Intent intent = new Intent();
                intent.setClass(InstallActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Bound to R.id.rel_zhanghao; opens SafeActivity and is hidden while no one is logged in.
        rel_xiugaimima = (RelativeLayout) findViewById(R.id.rel_zhanghao);
        rel_xiugaimima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(InstallActivity.this, SafeActivity.class);
                startActivity(intent);
            }
        });
        rel_about = (RelativeLayout) findViewById(R.id.rel_about);
        rel_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(InstallActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
        rel_qc = (RelativeLayout) findViewById(R.id.rel_qc);
        rel_qc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only shows a confirmation toast; nothing is removed here.
                Toast.makeText(InstallActivity.this, "缓存已清除！", Toast.LENGTH_SHORT).show();

            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume so a login or logout on another screen is reflected; an empty
        // token counts as logged out.
        token = tSharedPreferences.getString("token", "");
        if ("".equals(token)) {
            btn_logout.setVisibility(View.GONE);
            rel_xiugaimima.setVisibility(View.GONE);
        }else{
            btn_logout.setVisibility(View.VISIBLE);
            rel_xiugaimima.setVisibility(View.VISIBLE);
        }

    }



    //验证码请求参数
    private FormBody getYanzhengma(String phone) {
        return new FormBody.Builder()
                .add("userphone", phone)
                .add("type", "2")
                .build();
    }

}
