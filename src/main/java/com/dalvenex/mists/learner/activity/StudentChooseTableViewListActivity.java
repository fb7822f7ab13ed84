/*
 * Lists the students picked earlier and shows how many there are. It copies the checked beans from
 * LearnerApplication.ListSTUDENT into its own list, binds that list to the expandable adapter and
 * writes the head count. Intent extras only change the title and turn on the adapter's no-show
 * mode.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.StudentChooseExpandableListAdapter;
import com.dalvenex.mists.learner.bean.StudentTitleBean;

import java.util.ArrayList;
import java.util.List;

public class StudentChooseTableViewListActivity extends BaseActivity {

	private List<StudentTitleBean> alllist = new ArrayList<StudentTitleBean>();

	private ExpandableListView expandableListView;
	private StudentChooseExpandableListAdapter studentChooseExpandableListAdapter;
	private TextView txt_title,txt_renshu;

	private Intent intent = new Intent();
	private ImageButton btn_back;
	private String token;
	private SharedPreferences tSharedPreferences;
	boolean isK = false;
	boolean isNoShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAndroidNativeLightStatusBar(this,true);
		setContentView(R.layout.activity_teacher_userchooseover);

		initView();
	}

	private void initView() {
		// LearnerApplication.ListSTUDENT must be non-null here. The chooser stores its full list
		// in it, so unchecked students are dropped now; for example, 30 students with 4 checked
		// give a list of 4.
		for (int i = 0; i<LearnerApplication.ListSTUDENT.size(); i++) {
			if(LearnerApplication.ListSTUDENT.get(i).isCheck()){
				alllist.add(LearnerApplication.ListSTUDENT.get(i));
			}
		}
		intent = getIntent();
		isK = intent.getBooleanExtra("isK", false);
		isNoShow = intent.getBooleanExtra("isNoShow", false);
		tSharedPreferences = this.getSharedPreferences("loginUser", MODE_PRIVATE);
		token = tSharedPreferences.getString("token", "");
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_renshu = (TextView) findViewById(R.id.txt_renshu);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		studentChooseExpandableListAdapter = new StudentChooseExpandableListAdapter(
				this, alllist, false);
		expandableListView.setAdapter(studentChooseExpandableListAdapter);
		// setNoShow is applied after the adapter is attached, which is why the adapter is notified
		// right afterwards.
		if (isNoShow) {
			studentChooseExpandableListAdapter.setNoShow(true);
		}
		studentChooseExpandableListAdapter.notifyDataSetChanged();
		// The count covers only the checked entries copied above; for example, 4 gives "共：4人".
		txt_renshu.setText("共："+alllist.size()+"人");
		// The title is changed only when isK is set.
		if(isK){
			txt_title.setText("参加学员查看");
		}
	}


}
