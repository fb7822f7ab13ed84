/*
 * Shows a learner's study report for one curriculum. onCreate reads the login token from the
 * "loginUser" preferences and the curriculum ids from the launching intent, then builds the list
 * with its adapter and opens a dialog. Every onResume starts HttpTask, which fetches
 * curriculumReportList off the UI thread. On the UI thread it closes the dialog, fills the header
 * views, and flattens the returned sections into typed StudyReportBean rows. Those rows go into
 * studyReportBeanList, the list the adapter holds. Tapping an adapter item closes this screen and
 * TimeTableListActivity and sets LearnerApplication.goYUYUE.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.StudyReportRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.StudyReportBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the XRecyclerView loading listener, but initView turns off
 * pull-refresh and load-more, so new data comes only from the HttpTask started in onResume.
 */
public class StudyReportListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private ImageButton btn_back;
    private TextView txt_1, txt_2, txt_3;
    private ImageView img_wan;
    /**
     * These four values go straight into the request query string. A missing intent extra is null,
     * and Java string concatenation then writes the text "null" into the URL.
     */
    private String curriculumId, curriculumInfoId, curriculumThemeKso, token;
    private SharedPreferences sharedPreferences;
    private TextView txt_pro;
    /**
     * The adapter gets this same list object in initView. HttpTask changes its contents in place
     * with clear and addAll instead of assigning a new list, so the adapter always renders the
     * current rows.
     */
    private List<StudyReportBean> studyReportBeanList = new ArrayList<>();
    private StudyReportRecyclerViewAdapter adapter;
    /**
     * onCreate replaces this initial empty Intent with getIntent() before initView runs, because
     * initView reads the curriculum extras from it.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);

        setContentView(R.layout.activity_study_report);
        sharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        // If no login was saved, the token falls back to an empty string, and the request is still
        // sent with an empty token parameter.
        token = sharedPreferences.getString("token", "");
        intent = getIntent();
        // This call must come after the intent is assigned above, because initView reads its
        // extras.
        initView();

        // The dialog opened here is dismissed in HttpTask.onPostExecute once the first response
        // arrives.
        showDialog();
    }

    private void initView() {
        txt_1 = (TextView) findViewById(R.id.txt_1);
        txt_2 = (TextView) findViewById(R.id.txt_2);
        txt_3 = (TextView) findViewById(R.id.txt_3);
        img_wan = (ImageView) findViewById(R.id.img_wan);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        // A vertical, non-reversed SnappingLinearLayoutManager, so any smooth scroll on this list
        // ends with the target row at the top.
        recyclerView.setLayoutManager(new SnappingLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new StudyReportRecyclerViewAdapter(this, studyReportBeanList);
        recyclerView.setAdapter(adapter);
        // With both switches off, the header and footer loading views never start onRefresh or
        // onLoadMore from a user gesture.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);

        curriculumInfoId = intent.getStringExtra("curriculumInfoId");
        curriculumId = intent.getStringExtra("curriculumId");
        curriculumThemeKso = intent.getStringExtra("curriculumThemeKso");
        txt_pro = (TextView) findViewById(R.id.txt_pro);

        // The click handler ignores the position. It finishes TimeTableListActivity only when that
        // class's static instance is non-null, then finishes this activity and sets the static
        // goYUYUE flag.
        adapter.setReOnClickLListener(new StudyReportRecyclerViewAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position) {
                if (TimeTableListActivity.instance != null) {
                    TimeTableListActivity.instance.finish();
                }
                StudyReportListActivity.this.finish();
                LearnerApplication.goYUYUE = true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the foreground, not only after onCreate, so the whole
        // report is fetched and rebuilt each time.
        new HttpTask().execute();
    }

    /**
     * Takes no parameters. The raw response string goes from doInBackground to onPostExecute,
     * which parses it on the UI thread and updates the views.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // The request is a relative endpoint name with the token and the three curriculum ids
            // appended as query parameters.
            String result = OkHttpClientRequest.get()
                    .GetRequest("curriculumReportList" + "?token=" + token + "&curriculumInfoId=" + curriculumInfoId + "&curriculumId=" + curriculumId + "&curriculumThemeKso=" + curriculumThemeKso);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The dialog is closed before parsing starts, so it is also dismissed when the
                // JSON fails to parse and the catch block runs.
                closeDialog();
                Logs.logE("result", "result");
                JSONObject object = new JSONObject(result);
                String code = object.getString("code");
                String msg = object.getString("msg");
                // Only the response code "2000" changes anything. Any other code leaves the header
                // views and the previous rows as they were.
                if ("2000".equals(code)) {

                    JSONObject dataObject = object.getJSONObject("data");
                    String trainItemTitle = dataObject.getString("trainItemTitle");
                    txt_pro.setText("项目名称:" + trainItemTitle);
                    // getString and getInt throw JSONException when a key is missing, so a
                    // response without any of these header fields jumps to the catch block.
                    int trainItemStatus = dataObject.getInt("trainItemStatus");
                    String trainStageTitle = dataObject.getString("trainStageTitle");
                    String trainTarget = dataObject.getString("trainTarget");
                    int isExamItem = dataObject.getInt("isExamItem");

                    // trainItemStatus 1 shows the img_wan badge. Any other value hides it and
                    // removes it from layout.
                    if (trainItemStatus == 1) {
                        img_wan.setVisibility(View.VISIBLE);
                    } else {
                        img_wan.setVisibility(View.GONE);
                    }
                    if (isExamItem == 1) {
                        txt_1.setVisibility(View.VISIBLE);
                    } else {
                        txt_1.setVisibility(View.GONE);
                    }
                    txt_2.setVisibility(View.VISIBLE);
                    txt_2.setText(trainStageTitle);
                    txt_3.setText(trainTarget);
                    // The target line is hidden when trainTarget is empty and shown otherwise.
                    // txt_2 is always shown with the stage title.
                    if ("".equals(trainTarget)) {
                        txt_3.setVisibility(View.GONE);
                    } else {
                        txt_3.setVisibility(View.VISIBLE);
                    }

                    // Each section becomes one header row (type 0), then possibly a status row
                    // (type 5 or 3), then one row per infoList entry. For example, a "训练" section
                    // with buttonStatus 1 and two entries of itemInfoType 2 gives a header, a
                    // type-3 row and two type-4 rows, 4 rows in total.
                    JSONArray jsonArray = dataObject.getJSONArray("list");
                    List<StudyReportBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        StudyReportBean sectionHeader = new StudyReportBean();
                        sectionHeader.setItemInfoTypeTtitle(jsonObject.getString("itemInfoTypeTtitle"));
                        sectionHeader.setItemType(0);

                        int itemInfoType = jsonObject.getInt("itemInfoType");
                        sectionHeader.setItemInfoType(itemInfoType);
                        // Only section type 2 headers carry a training time, and only when
                        // realTrainTime is non-empty. realTrainSecond is optional and read only if
                        // present.
                        if (itemInfoType == 2 && !(jsonObject.getString("realTrainTime").equals(""))) {
                            sectionHeader.setItemInfoTypeTtitle(jsonObject.getString("itemInfoTypeTtitle"));
                            sectionHeader.setRealTrainTime(jsonObject.getString("realTrainTime"));
                            if (jsonObject.has("realTrainSecond"))
                                sectionHeader.setRealTrainSecond(jsonObject.getInt("realTrainSecond"));

                        }
                        // Only section type 3 headers carry the best score, and only when
                        // theBestScore is non-empty. For these two types getString requires the
                        // key to exist, even when it is empty.
                        if (itemInfoType == 3 && !(jsonObject.getString("theBestScore").equals(""))) {
                            sectionHeader.setItemInfoTypeTtitle(jsonObject.getString("itemInfoTypeTtitle"));
                            sectionHeader.setTheBestScore(jsonObject.getString("theBestScore"));
                        }
                        list.add(sectionHeader);
                        JSONArray infoList = jsonObject.getJSONArray("infoList");
                        // The section title text decides whether buttonStatus is read. So
                        // buttonStatus is required only in sections titled "训练" or "考核", and a
                        // missing one throws into the catch block.
                        if (sectionHeader.getItemInfoTypeTtitle().equals("训练")) {
                            int buttonStatus = jsonObject.getInt("buttonStatus");
                            // A placeholder row (type 5) is added only when the button is off and
                            // the section has no entries. If the button is off but entries exist,
                            // no status row is added at all.
                            if (buttonStatus == 0 && infoList.length() == 0) {
                                StudyReportBean studyReportBeanWu = new StudyReportBean();
                                studyReportBeanWu.setItemType(5);
                                studyReportBeanWu.setWuTitle("需要通过课前项才能预约训练哦");
                                list.add(studyReportBeanWu);
                            }
                            // buttonStatus 1 adds an empty type-3 row. That row carries no data,
                            // and the adapter draws it from the item type alone.
                            if (buttonStatus == 1) {
                                StudyReportBean studyReportBean = new StudyReportBean();
                                studyReportBean.setItemType(3);
                                list.add(studyReportBean);
                            }
                        }
                        // This is the same rule as the "训练" branch, but with its own placeholder
                        // message. Values of buttonStatus other than 0 and 1 add no row in either
                        // branch.
                        if (sectionHeader.getItemInfoTypeTtitle().equals("考核")) {
                            int buttonStatus = jsonObject.getInt("buttonStatus");
                            if (buttonStatus == 0 && infoList.length() == 0) {
                                StudyReportBean studyReportBeanWu = new StudyReportBean();
                                studyReportBeanWu.setItemType(5);
                                studyReportBeanWu.setWuTitle("需要训练达标后才能预约考核哦");
                                list.add(studyReportBeanWu);
                            }
                            if (buttonStatus == 1) {
                                StudyReportBean studyReportBean = new StudyReportBean();
                                studyReportBean.setItemType(3);
                                list.add(studyReportBean);
                            }
                        }
                        // The section's itemInfoType chooses the row type: 0 gives type 1, 1 gives
                        // type 2, and both 2 and 3 give type 4. Entries in a section with any
                        // other itemInfoType add no row.
                        for (int j = 0; j < infoList.length(); j++) {
                            JSONObject jsonObject1 = infoList.getJSONObject(j);
                            if (itemInfoType == 0) {
                                StudyReportBean studyReportBean = new StudyReportBean();
                                studyReportBean.setCoursewareId(jsonObject1.getInt("coursewareId"));
                                studyReportBean.setCoursewareStatus(jsonObject1.getInt("coursewareStatus"));
                                studyReportBean.setCoursewarImg(jsonObject1.getString("coursewarImg"));
                                studyReportBean.setCoursewarTag(jsonObject1.getString("coursewarTag"));
                                studyReportBean.setCoursewaTtitle(jsonObject1.getString("coursewaTtitle"));
                                studyReportBean.setItemInfoType(itemInfoType);
                                studyReportBean.setItemType(1);
                                list.add(studyReportBean);
                            } else if (itemInfoType == 1) {
                                StudyReportBean studyReportBean = new StudyReportBean();
                                studyReportBean.setCoursewareMenuId(jsonObject1.getInt("coursewareMenuId"));
                                studyReportBean.setCoursewareMenuIspass(jsonObject1.getInt("coursewareMenuIspass"));
                                studyReportBean.setCoursewareMenuTtitle(jsonObject1.getString("coursewareMenuTtitle"));
                                studyReportBean.setItemType(2);
                                list.add(studyReportBean);
                            } else if (itemInfoType == 2) {
                                StudyReportBean studyReportBean = new StudyReportBean();
                                studyReportBean.setAppointmentId(jsonObject1.getInt("appointmentId"));
                                studyReportBean.setAppointmentStatus(jsonObject1.getInt("appointmentStatus"));
                                studyReportBean.setAppointmentDate(jsonObject1.getString("appointmentDate"));
                                studyReportBean.setAppointmentTime(jsonObject1.getInt("appointmentTime"));
                                studyReportBean.setAppointmentSecond(jsonObject1.getInt("appointmentSecond"));
                                studyReportBean.setAppointmentTitle(jsonObject1.getString("appointmentTitle"));
                                studyReportBean.setItemInfoType(itemInfoType);
                                studyReportBean.setItemType(4);
                                // isRead is optional in appointment entries. When the key is
                                // absent, the bean keeps whatever default StudyReportBean gives
                                // it.
                                if (jsonObject1.has("isRead")) {
                                    studyReportBean.setIsRead(jsonObject1.getInt("isRead"));
                                    int isRead = jsonObject1.getInt("isRead");
                                }
                                list.add(studyReportBean);
                            } else if (itemInfoType == 3) {
                                StudyReportBean studyReportBean = new StudyReportBean();
                                studyReportBean.setExamId(jsonObject1.getInt("examId"));
                                studyReportBean.setExamStatus(jsonObject1.getInt("examStatus"));
                                studyReportBean.setExamTitle(jsonObject1.getString("examTitle"));
                                studyReportBean.setExamDate(jsonObject1.getString("examDate"));
                                studyReportBean.setExamScore(jsonObject1.getInt("examScore"));
                                studyReportBean.setScoreStatus(jsonObject1.getInt("scoreStatus"));
                                // The three abnormal fields are optional and each one is copied
                                // only if present. All the other exam fields are required.
                                if (jsonObject1.has("abnormalTitle")) {
                                    studyReportBean.setAbnormalTitle(jsonObject1.getString("abnormalTitle"));
                                }
                                if (jsonObject1.has("abnormalScore")) {
                                    studyReportBean.setAbnormalScore(jsonObject1.getString("abnormalScore"));
                                }
                                if (jsonObject1.has("abnormalReason")) {
                                    studyReportBean.setAbnormalReason(jsonObject1.getString("abnormalReason"));
                                }
                                if (jsonObject1.has("isRead")) {
                                    studyReportBean.setIsRead(jsonObject1.getInt("isRead"));
                                    int isRead = jsonObject1.getInt("isRead");
                                }
                                studyReportBean.setItemInfoType(itemInfoType);
                                studyReportBean.setItemType(4);
                                list.add(studyReportBean);
                            }
                        }
                    }
                    // Rows are built in a local list and copied in only after the whole response
                    // has parsed. If a JSONException happens partway, the rows already on screen
                    // stay unchanged.
                    studyReportBeanList.clear();
                    studyReportBeanList.addAll(list);
                    adapter.notifyDataSetChanged();
                    Logs.logE("ffffffffffffff", studyReportBeanList.size() + "");

                }
            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
                int height = StudyReportListActivity.this.getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(StudyReportListActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onCancelled() {

        }

    }

    /**
     * Pull-refresh is disabled in initView, so this callback has no work to do.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Load-more is disabled in initView as well, so this callback has no work to do either.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * A vertical list layout whose smooth scrolls stop with the target row aligned to the top
     * edge, rather than scrolling only as far as needed to bring it into view.
     */
    public class SnappingLinearLayoutManager extends LinearLayoutManager {

        public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // The default smooth scroll starts first, then startSmoothScroll with the top-snapping
            // scroller stops it and takes over, so the top-aligned scroll decides the final
            // position.
            super.smoothScrollToPosition(recyclerView, state, position);

            RecyclerView.SmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        /**
         * SNAP_TO_START makes the scroller end with the target view's top edge at the top of the
         * list, even when the target is already partly visible.
         */
        private class TopSnappedSmoothScroller extends LinearSmoothScroller {

            public TopSnappedSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The scroll direction comes from the outer layout manager, which knows the
                // orientation and the reverse-layout setting.
                return SnappingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        }
    }
}
