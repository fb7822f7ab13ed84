/*
 * Lets the user pick students from a downloaded list and narrow it by hospital, student type,
 * major, subject, one or more periods and checked state. getData fills two lists with the same
 * StudentTitleBean objects. alllistALL keeps every student, and alllist holds only the rows the
 * expandable list shows. Each chooser fetches its options, opens a popup, stores the picked ID and
 * calls getSelect, which rebuilds alllist from alllistALL using every current filter at once.
 * Check flags live on the shared beans, so they survive filtering, and confirming hands the master
 * list to LearnerApplication.ListSTUDENT.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.StudentChooseExpandableListAdapter;
import com.dalvenex.mists.learner.bean.StudentTitleBean;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetStudentListRunnable;
import com.dalvenex.mists.learner.runnable.MajorListRunnable;
import com.dalvenex.mists.learner.runnable.SubjectListRunnable;
import com.dalvenex.mists.learner.runnable.XiehePeriodListsRunnable;
import com.dalvenex.mists.learner.runnable.XiehehospitalListRunnable;
import com.dalvenex.mists.learner.runnable.XiehetypeListRunnable;
import com.dalvenex.mists.learner.view.LabelStudentChoosePopupWindow;
import com.dalvenex.mists.learner.view.LabelStudentChooseQCPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudentChooseTableListActivity extends BaseActivity {

	/**
	 * Rows currently shown. The adapter was built with this instance, so getData and getSelect
	 * refill it in place with clear and addAll and then notify the adapter.
	 */
	private List<StudentTitleBean> alllist = new ArrayList<StudentTitleBean>();
	/**
	 * Master copy of every downloaded student; filtering reads from it and never removes from it.
	 * It holds the same bean objects as alllist, so a tick made on a visible row is also seen
	 * here.
	 */
	private List<StudentTitleBean> alllistALL = new ArrayList<StudentTitleBean>();

	private ExpandableListView expandableListView;
	private StudentChooseExpandableListAdapter studentChooseExpandableListAdapter;
	private TextView txt_1, txt_2, txt_3, txt_4, txt_5, txt_c, txt_q,
			txt_6, txt_title;

	private Intent intent = new Intent();
	private ImageButton btn_back;
	/**
	 * Each of the four single-choice filter IDs is off while it holds the empty string, and every
	 * student passes that filter in getSelect.
	 */
	private String hospitalId = "";
	private String subjectId = "";
	private String majorId = "";
	private String periodId = "";
	private String studentTypeId = "";
	/**
	 * Cached period options, each carrying a "check" flag. While the list is empty, getQC
	 * downloads the periods; after that it reuses this list so earlier ticks reappear. The period
	 * popup callback replaces this list with the one it returns.
	 */
	List<HashMap<String, String>> AlllistCHOOSE = new ArrayList<HashMap<String, String>>();
	private String token;
	private SharedPreferences tSharedPreferences;
	/**
	 * Checked-state filter, compared by exact text in getSelect. The default lets every student
	 * through, "已选" lets only checked students through and "未选" only unchecked ones. Any other
	 * text lets no student through.
	 */
	private String selectAll="是否选中";
	/**
	 * Read from the launching intent; together with isK it only picks the title text at the end of
	 * initView.
	 */
	boolean isUpdate = false;

	boolean isK = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAndroidNativeLightStatusBar(this,true);
		setContentView(R.layout.activity_teacher_userup);
		// Opened from the home, no screen has set the chosen students yet: none are chosen.
		if (LearnerApplication.ListSTUDENT == null) {
			LearnerApplication.ListSTUDENT = new ArrayList<>();
		}

		initView();
		Logs.logE("LearnerApplication.ListSTUDENT.size()", "" + LearnerApplication.ListSTUDENT.size());
	}

	private CheckBox course_checkbox;
	private void initView() {
		tSharedPreferences = this.getSharedPreferences("loginUser", MODE_PRIVATE);
		token = tSharedPreferences.getString("token", "");
		course_checkbox = (CheckBox) findViewById(R.id.course_checkbox);

		course_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Ticks or clears only the rows currently in alllist, so students hidden by a
				// filter keep their flag. Because the beans are shared with alllistALL, the change
				// carries over when filters change later.
				if (isChecked) {
					for (int i = 0; i < alllist.size(); i++) {
						alllist.get(i).setCheck(true);
					}
				}else {
					for (int i = 0; i < alllist.size(); i++) {
						alllist.get(i).setCheck(false);
					}
				}
				studentChooseExpandableListAdapter.notifyDataSetChanged();
			}
		});

		intent = getIntent();
		isUpdate = intent.getBooleanExtra("isUpdate", false);
		isK = intent.getBooleanExtra("isK", false);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);

		txt_title = (TextView) findViewById(R.id.txt_title);

		txt_1 = (TextView) findViewById(R.id.txt_1);
		txt_2 = (TextView) findViewById(R.id.txt_2);
		txt_3 = (TextView) findViewById(R.id.txt_3);
		txt_4 = (TextView) findViewById(R.id.txt_4);
		txt_5 = (TextView) findViewById(R.id.txt_5);
		txt_6 = (TextView) findViewById(R.id.txt_6);
		txt_c = (TextView) findViewById(R.id.txt_c);
		txt_q = (TextView) findViewById(R.id.txt_q);
		studentChooseExpandableListAdapter = new StudentChooseExpandableListAdapter(
				this, alllist, true);
		expandableListView.setAdapter(studentChooseExpandableListAdapter);

		// The progress dialog opened here is closed by getData's success or fail callback.
		showDialog();
		getData();
		// 医院
		txt_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getYS();
			}
		});

		// 类别
		txt_4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				getLB();
			}
		});

		// 科室
		txt_5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getKS();
			}
		});

		// 期次
		txt_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getQC();

			}
		});

		// 专业
		txt_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getZY();

			}
		});

		//选中
		txt_6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getXZ();
			}
		});
		// 取消
		txt_c.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 确认
		txt_q.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only visible rows are inspected. If at least one of them is checked, the whole
				// master list, checked and unchecked alike, becomes LearnerApplication.ListSTUDENT
				// and the screen closes, and the viewer screen later keeps only the checked
				// entries. Otherwise a toast asks for students to be picked.
				for (int i = 0; i<alllist.size(); i++) {
					if(alllist.get(i).isCheck()){
						LearnerApplication.ListSTUDENT = alllistALL;
						finish();
						return;
					}
				}
				Toast.makeText(StudentChooseTableListActivity.this,"请配置人员",Toast.LENGTH_LONG).show();
			}
		});
		// The edit title overrides the add title, and neither is set unless isK is true.
		if (isK) {
			txt_title.setText("参加学员新增");
			if (isUpdate) {
				txt_title.setText("参加学员修改");
			}
		}
	}

	//选中未选中
	private void getXZ() {
		// Options for the checked-state filter. The string the popup returns is stored in
		// selectAll as it is and shown on txt_6, and getSelect compares it against these titles.
		// The first title equals selectAll's default, which means no state filter.
		List<HashMap<String, String>> Alllist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> m1 = new HashMap<String, String>();
		m1.put("ID", "");
		m1.put("TITLE", "是否选中");
		HashMap<String, String> m2 = new HashMap<String, String>();
		m2.put("ID", "Y");
		m2.put("TITLE", "已选");
		HashMap<String, String> m3 = new HashMap<String, String>();
		m3.put("ID", "W");
		m3.put("TITLE", "未选");
		Alllist.add(m1);
		Alllist.add(m2);
		Alllist.add(m3);
		LabelStudentChoosePopupWindow selectPopupWindow = new LabelStudentChoosePopupWindow(this, this, Alllist, 2);
		selectPopupWindow.showMenuWindow(new LabelStudentChoosePopupWindow.LabelChooseItemInterface() {

			@Override
			public void conchoose(int i, String item) {
				selectAll = item;
				getSelect();
				txt_6.setText(selectAll);
			}
		}, txt_6);
	}

	/*
	 * 获取数据
	 */
	private void getData() {
		GetStudentListRunnable getStudentListRunnable = new GetStudentListRunnable();
		getStudentListRunnable.setListener(new GetStudentListRunnable.OnListener() {

			@Override
			public void success(ArrayList<StudentTitleBean> result) {
				// Both lists are refilled from the same result objects, so they share beans. A
				// failure leaves both lists as they were.
				closeDialog();
				alllist.clear();
				alllistALL.clear();
				alllist.addAll(result);
				alllistALL.addAll(result);

				studentChooseExpandableListAdapter.notifyDataSetChanged();
			}

			@Override
			public void fail() {
				closeDialog();
			}
		});
		getStudentListRunnable.GetRes();
	}

	/*
	 * 医院选择
	 */
	private void getYS() {
		// Downloads the hospitals on every tap and puts an entry with an empty ID in front of
		// them. Picking that entry clears the hospital filter and restores the placeholder label.
		showDialog();
		XiehehospitalListRunnable xiehehospitalListRunnable = new XiehehospitalListRunnable();
		xiehehospitalListRunnable.setListener(new XiehehospitalListRunnable.OnListener() {
			@Override
			public void success(List<HashMap<String, String>> result) {

				List<HashMap<String, String>> Alllist = new ArrayList<HashMap<String, String>>();
				HashMap<String, String> m1 = new HashMap<String, String>();
				m1.put("ID", "");
				m1.put("TITLE", "院所");
				Alllist.add(m1);
				Alllist.addAll(result);
				closeDialog();
				LabelStudentChoosePopupWindow xiehehospitalpopupWindow = new LabelStudentChoosePopupWindow(StudentChooseTableListActivity.this, StudentChooseTableListActivity.this, Alllist, 2);
				xiehehospitalpopupWindow.showMenuWindow(new LabelStudentChoosePopupWindow.LabelChooseItemInterface() {

					@Override
					public void conchoose(int i, String item) {

						// i indexes Alllist including the prepended entry. For example, i = 0
						// yields the ID "" and the title "院所".
						hospitalId = Alllist.get(i).get("ID");
						txt_1.setText(Alllist.get(i).get("TITLE"));
						getSelect();
					}
				}, txt_1);
			}
		});
		xiehehospitalListRunnable.GetRes();
	}

	/*
	 * 类别
	 */
	private void getLB() {
		// Same flow as getYS, driving studentTypeId and txt_4.
		showDialog();
		XiehetypeListRunnable xiehetypeListRunnable = new XiehetypeListRunnable();
		xiehetypeListRunnable.setListener(new XiehetypeListRunnable.OnListener() {
			@Override
			public void success(List<HashMap<String, String>> result) {

				List<HashMap<String, String>> Alllist = new ArrayList<HashMap<String, String>>();
				HashMap<String, String> m1 = new HashMap<String, String>();
				m1.put("ID", "");
				m1.put("TITLE", "学院类别");
				Alllist.add(m1);
				Alllist.addAll(result);
				closeDialog();
				LabelStudentChoosePopupWindow studentTypePopupWindow = new LabelStudentChoosePopupWindow(StudentChooseTableListActivity.this, StudentChooseTableListActivity.this, Alllist, 2);
				studentTypePopupWindow.showMenuWindow(new LabelStudentChoosePopupWindow.LabelChooseItemInterface() {

					@Override
					public void conchoose(int i, String item) {
						studentTypeId = Alllist.get(i).get("ID");
						txt_4.setText(Alllist.get(i).get("TITLE"));
						getSelect();
					}
				}, txt_4);
			}
		});
		xiehetypeListRunnable.GetRes();
	}

	/*
	 * 专业
	 */
	private void getZY() {
		// Same flow as getYS, driving majorId and txt_3.
		showDialog();
		MajorListRunnable majorListRunnable = new MajorListRunnable();
		majorListRunnable.setListener(new MajorListRunnable.OnListener() {
			@Override
			public void success(List<HashMap<String, String>> result) {

				List<HashMap<String, String>> Alllist = new ArrayList<HashMap<String, String>>();
				HashMap<String, String> m1 = new HashMap<String, String>();
				m1.put("ID", "");
				m1.put("TITLE", "专业");
				Alllist.add(m1);
				Alllist.addAll(result);
				closeDialog();
				LabelStudentChoosePopupWindow majorpopupWindow = new LabelStudentChoosePopupWindow(StudentChooseTableListActivity.this, StudentChooseTableListActivity.this, Alllist, 2);
				majorpopupWindow.showMenuWindow(new LabelStudentChoosePopupWindow.LabelChooseItemInterface() {

					@Override
					public void conchoose(int i, String item) {
						majorId = Alllist.get(i).get("ID");
						txt_3.setText(Alllist.get(i).get("TITLE"));
						getSelect();
					}
				}, txt_3);
			}
		});
		majorListRunnable.GetRes();
	}

	/*
	 * 获取科室
	 */
	private void getKS() {
		// Same flow as getYS, driving subjectId and txt_5.
		showDialog();
		SubjectListRunnable subjectListRunnable = new SubjectListRunnable();
		subjectListRunnable.setListener(new SubjectListRunnable.OnListener() {
			@Override
			public void success(List<HashMap<String, String>> result) {

				List<HashMap<String, String>> Alllist = new ArrayList<HashMap<String, String>>();
				HashMap<String, String> m1 = new HashMap<String, String>();
				m1.put("ID", "");
				m1.put("TITLE", "科室");
				Alllist.add(m1);
				Alllist.addAll(result);
				closeDialog();
				LabelStudentChoosePopupWindow subjectpopupWindow = new LabelStudentChoosePopupWindow(StudentChooseTableListActivity.this, StudentChooseTableListActivity.this, Alllist, 2);
				subjectpopupWindow.showMenuWindow(new LabelStudentChoosePopupWindow.LabelChooseItemInterface() {

					@Override
					public void conchoose(int i, String item) {

						subjectId = Alllist.get(i).get("ID");
						txt_5.setText(Alllist.get(i).get("TITLE"));
						getSelect();
					}
				}, txt_5);
			}
		});
		subjectListRunnable.GetRes();
	}

	/*
	 * 期次
	 */
	private void getQC() {
		// The first tap downloads the periods. Later taps reopen the popup on the cached list, so
		// earlier ticks are kept.
		if(AlllistCHOOSE.size()==0){
			showDialog();
			XiehePeriodListsRunnable xiehePeriodListsRunnable = new XiehePeriodListsRunnable();
			xiehePeriodListsRunnable.setListener(new XiehePeriodListsRunnable.OnListener() {
				@Override
				public void success(List<HashMap<String, String>> result) {
					AlllistCHOOSE.clear();
					AlllistCHOOSE.addAll(result);
					closeDialog();
					LabelStudentChooseQCPopupWindow labelQCPopupWindow = new LabelStudentChooseQCPopupWindow(StudentChooseTableListActivity.this, StudentChooseTableListActivity.this, AlllistCHOOSE, 2);
					labelQCPopupWindow.showMenuWindow(new LabelStudentChooseQCPopupWindow.LabelChooseItemInterface() {

						@Override
						public void conchoose(List<HashMap<String, String>> list) {
							// Swaps in the popup's list before getSelect reads the ticks from it.
							AlllistCHOOSE = list;
							getSelect();

							// The label sums up the ticks. All ticked, with more than one period,
							// shows "全部"; none ticked shows "期次"; otherwise it shows the last
							// ticked title plus "+N" for the others. For example, 5 periods with 3
							// ticked and the last ticked titled "A" give "A+2". With a single
							// period that is ticked, no branch matches and the label keeps its
							// earlier text.
							int num = 0;
							String title = "";
							for (int i = 0; i < AlllistCHOOSE.size(); i++) {
								// Every period map must carry a non-null "check" value for this
								// comparison.
								if(AlllistCHOOSE.get(i).get("check").equals("check")){
									num++;
								}
							}
							for (int i = 0; i < AlllistCHOOSE.size(); i++) {
								if(AlllistCHOOSE.get(i).get("check").equals("check")){
									title = AlllistCHOOSE.get(i).get("TITLE");
								}
							}
							if(num>1&&num==AlllistCHOOSE.size()){
								txt_2.setText("全部");
							}
							if(num==0){
								txt_2.setText("期次");
							}
							if(num>0&&num<AlllistCHOOSE.size()){
								if(num==1){
									txt_2.setText(title);
								}else {
									txt_2.setText(title+"+"+(num-1));
								}

							}
						}
					}, txt_2);
				}
			});
			xiehePeriodListsRunnable.GetRes();
		}else {
			// Same callback as in the download branch, applied to the cached list.
			LabelStudentChooseQCPopupWindow labelQCPopupWindow = new LabelStudentChooseQCPopupWindow(StudentChooseTableListActivity.this, StudentChooseTableListActivity.this, AlllistCHOOSE, 2);
			labelQCPopupWindow.showMenuWindow(new LabelStudentChooseQCPopupWindow.LabelChooseItemInterface() {

				@Override
				public void conchoose(List<HashMap<String, String>> list) {
					AlllistCHOOSE = list;
					getSelect();
					int num = 0;
					String title = "";
					for (int i = 0; i < AlllistCHOOSE.size(); i++) {
						if(AlllistCHOOSE.get(i).get("check").equals("check")){
							num++;
						}
					}
					for (int i = 0; i < AlllistCHOOSE.size(); i++) {
						if(AlllistCHOOSE.get(i).get("check").equals("check")){
							title = AlllistCHOOSE.get(i).get("TITLE");
						}
					}
					if(num>1&&num==AlllistCHOOSE.size()){
						txt_2.setText("全部");
					}
					if(num==0){
						txt_2.setText("期次");
					}
					if(num>0&&num<AlllistCHOOSE.size()){
						if(num==1){
							txt_2.setText(title);
						}else {
							txt_2.setText(title+"+"+(num-1));
						}

					}
				}
			}, txt_2);
		}

	}

	//数据筛选
	private void getSelect() {
		// IDs of the ticked periods. When none are ticked, the period filter is off.
		List<String> periodIDList = new ArrayList<>();
		if ( AlllistCHOOSE.size() > 0) {
			for (int i = 0; i < AlllistCHOOSE.size(); i++) {
				if(AlllistCHOOSE.get(i).get("check").equals("check")){
					periodIDList.add(AlllistCHOOSE.get(i).get("ID"));
				}
			}
		}

		List<StudentTitleBean> alllistTemp = new ArrayList<>();
		for (int i = 0; i < alllistALL.size(); i++) {
			// All four single filters must pass, and each one passes when it is empty or equals
			// the student's own ID.
			Boolean matchesIds = ("".equals(hospitalId)||hospitalId.equals(alllistALL.get(i).getHospitalId()))&&("".equals(subjectId)||subjectId.equals(alllistALL.get(i).getSubjectId()))&&("".equals(majorId)||majorId.equals(alllistALL.get(i).getMajorId()))
					&&("".equals(studentTypeId)||studentTypeId.equals(alllistALL.get(i).getStudentTypeId()));
			if (matchesIds) {
				Boolean matchesPeriod = false;
				// A student passes if its period ID equals any ticked ID. For example, with ticked
				// IDs [p1, p3], a student in p3 gives count 1 and is kept, while a student in p2
				// gives 0 and is dropped.
				if (periodIDList.size()>0){
					int count  = 0;
					for (int j = 0; j<periodIDList.size();j++){
						if (periodIDList.get(j).equals(alllistALL.get(i).getPeriodId())){
							count = count+1;
						}
					}
					if (count>0){
						matchesPeriod = true;
					}
				}else {
					matchesPeriod = true;
				}
				if (matchesPeriod) {
					// Applied last, against the check flag on the shared bean.
					if("是否选中".equals(selectAll)){
						alllistTemp.add(alllistALL.get(i));
					}
					if("已选".equals(selectAll)){
						if (alllistALL.get(i).isCheck()){
							alllistTemp.add(alllistALL.get(i));
						}
					}
					if("未选".equals(selectAll)){
						if (!alllistALL.get(i).isCheck()){
							alllistTemp.add(alllistALL.get(i));
						}
					}
				}
			}
		}
		// Replaces the shown rows in place so the adapter's list instance stays the same.
		alllist.clear();
		alllist.addAll(alllistTemp);
		studentChooseExpandableListAdapter.notifyDataSetChanged();
	}
}
