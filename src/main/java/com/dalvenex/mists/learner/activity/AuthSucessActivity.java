/*
 * Displays the name and phone number held in static fields of LearnerApplication, hiding the name
 * row when the name is empty; the back button opens LoginActivity and closes this screen.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;

public class AuthSucessActivity extends BaseActivity {

	public static AuthSucessActivity instance;

	private Intent intent;

	private TextView txt_1, txt_2;

	private LinearLayout	lin_n;
	
	private ImageButton btn_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static reference to the latest instance; it is cleared when this activity is destroyed.
		instance = this;
		setAndroidNativeLightStatusBar(this, true);
		setContentView(R.layout.activity_rzcg);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Clears the field only if no newer instance has replaced it, so a later screen's
		// reference survives this one's destruction.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void initView() {
		intent = new Intent();
		intent = getIntent();
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		lin_n = (LinearLayout) findViewById(R.id.lin_n);
		txt_1 = (TextView) findViewById(R.id.txt_1);
		txt_2 = (TextView) findViewById(R.id.txt_2);
		// Calling equals on the literal keeps a null UName from throwing; null leaves the row
		// visible.
		if("".equals(LearnerApplication.UName)) {
			lin_n.setVisibility(View.GONE);
		}
		txt_2.setText(LearnerApplication.PhoneNum);
		txt_1.setText(LearnerApplication.UName);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(AuthSucessActivity.this, LoginActivity.class);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so back from the login screen
				// does not return here.
				finish();
			}
		});
	}
}
