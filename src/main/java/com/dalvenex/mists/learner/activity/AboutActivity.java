/*
 * Shows the about screen with a fixed app title, the installed version name read through
 * AppVersion, and rows that each open a web page, start an update check or close the screen. All
 * wiring happens once in onCreate. It sets the status bar style before inflating the layout, then
 * looks up each view and attaches its click listener; the activity keeps no other state.
 */
package com.dalvenex.mists.learner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.runnable.IsUpdate;
import com.dalvenex.mists.learner.twebview.TWebView;
import com.dalvenex.mists.learner.utils.AppVersion;

public class AboutActivity extends BaseActivity {
    private ImageButton btn_back;
    private TextView txt_version, txt_version1;
    private RelativeLayout rel_xieyi, rel_yinsi, rel_update;
    private ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAndroidNativeLightStatusBar(this, true);//更改状态栏颜色
        setContentView(R.layout.activity_about);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_version = (TextView) findViewById(R.id.txt_version);
        txt_version1 = (TextView) findViewById(R.id.txt_version1);
        rel_xieyi = (RelativeLayout) findViewById(R.id.rel_xieyi);
        rel_yinsi = (RelativeLayout) findViewById(R.id.rel_yinsi);
        txt_version.setText("探腔");
        // The version line is the fixed prefix followed by whatever AppVersion.getVersionName
        // returns for this context, so a version name of 1.2.0 is shown after the V as V1.2.0.
        txt_version1.setText("当前版本 V"+AppVersion.getVersionName(this) );
        img = (ImageView) findViewById(R.id.img);
        rel_update = (RelativeLayout) findViewById(R.id.rel_update);
        rel_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new IsUpdate is built on every tap with this activity and true, and
                // getupdate() is called on it; nothing is kept between taps.
                new IsUpdate(AboutActivity.this,true).getupdate();
            }
        });
        rel_xieyi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each web page opens under its row's title, with empty strings for the last three
				// arguments.
				TWebView.get().isShow(AboutActivity.this, "http://www.meeting-guide.example/useragreement.html?", "用户协议", "", "", "");
			}
		});
        rel_yinsi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TWebView.get().isShow(AboutActivity.this, "http://www.meeting-guide.example/privacypolicy.html", "隐私政策", "", "", "");
			}
		});
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
