/*
 * Shows a curriculum's themes as an expandable list of TimeTitleBean groups, each holding
 * TimeTitleItemBean children. The data comes from GetCurriculumCourseListRunnable. initView reads
 * the token and the "title" and "curriculumId" extras, attaches the adapter to alllist, and loads
 * once. onResume loads again, so on first start getData runs twice. A child click is routed by the
 * group's curriculumThemeKso and the item's curriculumInfoStatus. It can open the video player,
 * fetch a popup course list whose choice expands a matching group, or open a study report. A
 * checkbox flips the adapter's over flag.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.TimeTableExpandableListAdapter;
import com.dalvenex.mists.learner.bean.TimeTitleBean;
import com.dalvenex.mists.learner.bean.TimeTitleItemBean;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetCurriculumCourseListRunnable;
import com.dalvenex.mists.learner.runnable.GetCurriculumCoursePopListRunnable;
import com.dalvenex.mists.learner.view.CourseDialog;
import com.easefun.polyvsdk.activity.EPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class TimeTableListActivity extends BaseActivity {
    private ExpandableListView expandableListView;
    /**
     * The adapter is built on this same object. getData refills it in place, and the click
     * handlers index it by group and child position. Those positions match the adapter's rows only
     * because both use this one list.
     */
    private List<TimeTitleBean> alllist = new ArrayList<>();
    private TextView txt_title;
    /**
     * Taken from the "title" extra, shown in the header, and passed on to WeekPlanListActivity.
     */
    private String title = "";
    private TextView txt_zhou;
    private Intent intent = new Intent();
    private String curriculumId = "";
    private TimeTableExpandableListAdapter timeTableExpandableListAdapter;
    private TextView txt_progress;
    private ImageButton btn_back;
    private CheckBox course_checkbox;
    private SharedPreferences tSharedPreferences;
    private String token;
    /**
     * Passed to GetCurriculumCourseListRunnable and not changed anywhere here, so every load sends
     * true.
     */
    private boolean isOver = true;
    private int isOVER = 0;
    /**
     * Set in onCreate to the latest instance and cleared in onDestroy while it still points here.
     */
    public static TimeTableListActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any view setup, so the reference exists while onCreate is still running.
        instance = this;
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_timetable_index);
        initView();
    }

    private void initView() {
        tSharedPreferences = getSharedPreferences("loginUser",
                Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        txt_title = (TextView) findViewById(R.id.txt_title);
        course_checkbox = findViewById(R.id.course_checkbox);
        txt_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Checked calls setOver(false) and unchecked calls setOver(true). Each branch notifies the
        // adapter so rows are redrawn with the new flag.
        course_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The adapter is assigned later in initView. This listener only runs on a check
                // change, which comes from the user or from getData's callback, and both happen
                // after the assignment.
                if(checked){
                    timeTableExpandableListAdapter.setOver(false);
                    timeTableExpandableListAdapter.notifyDataSetChanged();
                }else{
                    timeTableExpandableListAdapter.setOver(true);
                    timeTableExpandableListAdapter.notifyDataSetChanged();
                }
            }
        });
        intent = getIntent();
        title = intent.getStringExtra("title");
        curriculumId = intent.getStringExtra("curriculumId");
        txt_title.setText(title);
        txt_zhou = (TextView) findViewById(R.id.txt_zhou);
        txt_progress = (TextView) findViewById(R.id.txt_progress);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        timeTableExpandableListAdapter = new TimeTableExpandableListAdapter(
                TimeTableListActivity.this, alllist);
        expandableListView.setAdapter(timeTableExpandableListAdapter);
        // Opens the weekly plan screen and passes only the title along.
        txt_zhou.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("title", title);
                intent.setClass(TimeTableListActivity.this, WeekPlanListActivity.class);
                startActivity(intent);
            }
        });
        // Only this first load shows the progress dialog. Both getData callbacks close it,
        // including the call from onResume that never opened one.
        showDialog();
        getData();

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                Logs.logE("groupPos",""+groupPosition);
                // When kso is 0, an item with a non-zero status opens EPlayerActivity with its
                // curriculumInfoId as CourseVideoId. An item with status 0 does nothing.
                if (alllist.get(groupPosition).getCurriculumThemeKso() == 0) {
                    if (alllist.get(groupPosition).getTitleItemBeanList().get(childPosition).getCurriculumInfoStatus() != 0) {
                        Intent intent = new Intent(TimeTableListActivity.this, EPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isVlmsOnline", true);
                        intent.putExtra("CourseVideoId", "" + alllist.get(groupPosition).getTitleItemBeanList().get(childPosition).getCurriculumInfoId());
                        // putExtras merges the bundle's isVlmsOnline flag into the same extras
                        // that already hold CourseVideoId.
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    // When kso is not 0, status 0 fetches a popup course list and any other status
                    // opens the study report.
                    if (alllist.get(groupPosition).getTitleItemBeanList().get(childPosition).getCurriculumInfoStatus() ==0) {
                        showDialog();
                        // The popup request names the item by the curriculumId from the intent and
                        // the clicked item's curriculumInfoId as a string.
                        GetCurriculumCoursePopListRunnable runnable = new GetCurriculumCoursePopListRunnable(token, curriculumId, "" + alllist.get(groupPosition).getTitleItemBeanList().get(childPosition).getCurriculumInfoId());
                        runnable.setListener(new GetCurriculumCoursePopListRunnable.OnListener() {
                            @Override
                            public void success(ArrayList<TimeTitleItemBean> mList) {
                                closeDialog();
                                CourseDialog courseDialog = new CourseDialog(TimeTableListActivity.this);
                                courseDialog.setCourseDialog(mList);
                                courseDialog.setDialogClickListener(new CourseDialog.DialogClick() {
                                    @Override
                                    public void btnOK(int position) {
                                        // The chosen entry's theme id is an int, but group ids are
                                        // strings, so it is compared in string form. For example,
                                        // 12 matches the group whose id is "12". The first match
                                        // is expanded and scrolled to. If nothing matches, the
                                        // click has no effect.
                                        int themeId = mList.get(position).getCurriculumThemeId();
                                        for (int i = 0; i < alllist.size(); i++) {
                                            if (alllist.get(i).getCurriculumThemeId().equals("" + themeId)) {
                                                Logs.logE("iiiiiiiiiii", "" + i);
                                            expandableListView.expandGroup(i);
                                                expandableListView.setSelectedGroup(i);
                                                break;
                                            }
                                        }
                                    }
                                });
                                courseDialog.show();
                            }

                            @Override
                            public void fail(int status, String msg) {
                                closeDialog();
                                // Status 1 shows the server's message. Any other status shows a
                                // generic network-failure toast.
                                if (status == 1) {
                                    Toast.makeText(TimeTableListActivity.this, msg, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(TimeTableListActivity.this, "网络无法连接，请查看您的网络", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        runnable.GetCurriculum();
                    } else {
                        // The report screen gets curriculumInfoId, curriculumId and
                        // curriculumThemeKso, all as strings.
                        Intent intent = new Intent(TimeTableListActivity.this, StudyReportListActivity.class);
                        intent.putExtra("curriculumInfoId", "" + alllist.get(groupPosition).getTitleItemBeanList().get(childPosition).getCurriculumInfoId());
                        intent.putExtra("curriculumId", "" + alllist.get(groupPosition).getCurriculumId());
                        intent.putExtra("curriculumThemeKso", "" + alllist.get(groupPosition).getCurriculumThemeKso());
                        startActivity(intent);
                    }
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });
    }

    private void getData() {
        // A new runnable is made for each load. The current token, curriculumId and the constant
        // isOver go with each request.
        GetCurriculumCourseListRunnable runnable = new GetCurriculumCourseListRunnable(token, curriculumId,isOver);
        runnable.setListener(new GetCurriculumCourseListRunnable.OnListener() {
            @Override
            public void success(ArrayList<TimeTitleBean> list, int trainingProgress) {
                closeDialog();
                // Replaces contents in place on the same list the adapter holds, then notifies.
                alllist.clear();
                alllist.addAll(list);
                timeTableExpandableListAdapter.notifyDataSetChanged();
                // The progress number is shown as a percent after a fixed label. For example, 75
                // is shown as 训练进度75%.
                txt_progress.setText("训练进度" + trainingProgress + "%");
                // At 100% the box is checked; if it was unchecked, the listener makes the same
                // setOver(false) call as well.
                if(trainingProgress==100){
                    course_checkbox.setChecked(true);
                    timeTableExpandableListAdapter.setOver(false);
                    timeTableExpandableListAdapter.notifyDataSetChanged();
                }
                // Expands every group whose status is 1. expandGroup never collapses anything, so
                // groups the user opened stay open after a reload.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getCurriculumThemeStatus() == 1) {
                        expandableListView.expandGroup(i);
                    }
                }
            }

            @Override
            public void fail() {
                closeDialog();
            }
        });
        runnable.GetCurriculum();
    }

    /**
     * Reloads each time the screen comes back to the front, so statuses and progress changed on a
     * child screen show up here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    protected void onDestroy() {
        // If an older instance is destroyed after a newer one has started, the newer instance's
        // reference is left in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
