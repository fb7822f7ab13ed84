/*
 * Reads the saved login token and user type from the "loginUser" preferences and, after one
 * second, opens the matching start screen. An empty token or type leads to LoginActivity, while
 * type "0", "1" and "2" lead to IndexActivity, LearnerIndexActivity and TeacherIndexActivity. Each
 * of those branches finishes the splash so Back does not return to it; a type outside these values
 * starts nothing.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dalvenex.mists.learner.IndexActivity;
import com.dalvenex.mists.learner.LearnerIndexActivity;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.TeacherIndexActivity;

public class SplashActivity extends BaseActivity {

    private ImageView img;
    private ImageButton img_go;
    /**
     * Set to the running splash in onCreate so other code can reach it.
     */
    public static SplashActivity instance = null;
    private SharedPreferences preferences;
    private String token = "";
    private String type = "";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance=this;
        setContentView(R.layout.activity_splash);


        // Missing keys default to "", which the routing below treats as not logged in.
        preferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = preferences.getString("token", "");
        type = preferences.getString("type", "");

        initView();

        // Delay in milliseconds before routing.
        Integer time = 1000;
        // after the delay, open the screen that matches the stored login and user type
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent();
                // Token is checked before type, so a stored type without a token still goes to
                // login.
                if ("".equals(token)) {
                    intent.setClass(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
                if ("".equals(type)){
                    intent.setClass(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
                if ("0".equals(type)) {
                    intent.setClass(SplashActivity.this, IndexActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
                if ("1".equals(type)){
                    intent.setClass(SplashActivity.this, LearnerIndexActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
                if ("2".equals(type)){
                    intent.setClass(SplashActivity.this, TeacherIndexActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        }, time);
    }

    private void initView() {
    }
}
