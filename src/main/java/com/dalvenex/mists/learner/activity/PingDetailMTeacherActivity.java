/*
 * Shows one case report as two lists: a chat-style list of report items, whose audio or video
 * entries play through one shared video view, and a scoring list where the user grades one
 * evaluation at a time and then saves or submits it. onCreate reads the login token and the intent
 * extras, wires both adapters and the player, starts the report-list request and then calls
 * initData. initData loads the evaluations into caseList and flattens the selected one into
 * caseStudyReportBeanListAll, a list of typed rows that the scoring adapter renders. saveUpload
 * checks those rows, turns them into a form and posts it, then calls initData again so both lists
 * show what the server now holds.
 */
package com.dalvenex.mists.learner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.ChatRecyclerViewAdapter;
import com.dalvenex.mists.learner.adapter.PingTeacherRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.CaseStudyReportTeacherBean;
import com.dalvenex.mists.learner.bean.ChatItemBean;
import com.dalvenex.mists.learner.runnable.GetHospitalCaseStudyReportNTeacherRunnable;
import com.dalvenex.mists.learner.runnable.GetHospitalReportListRunnable;
import com.dalvenex.mists.learner.runnable.HospitalCaseEvaluationSaveRunnable;
import com.dalvenex.mists.learner.view.TipsDialog;
import com.dalvenex.mists.learner.log.Logs;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院考评分组详情
 */
public class PingDetailMTeacherActivity extends BaseActivity {
    private static final String TAG = "SpeechTranscriberActivity";
    private XRecyclerView recyclerView;
    ChatRecyclerViewAdapter chatRecyclerViewAdapter;
    /**
     * Backing list of the chat adapter. It is filled only by the report-list request, and its play
     * flags are changed in place by the click and completion handlers.
     */
    private List<ChatItemBean> chatItemBeanList = new ArrayList<>();
    /**
     * Evaluations from the latest scoring response. Each success clears and refills this list, and
     * the adapter, initData and saveUpload all read it by index.
     */
    private List<CaseStudyReportTeacherBean> caseList = new ArrayList<>();//当前的数据
    /**
     * Flattened rows of the evaluation currently shown. The adapter holds this same list, so
     * clearing it, adding to it and then calling notifyDataSetChanged is enough to redraw.
     * saveUpload reads its last element as the comment row.
     */
    private List<CaseStudyReportTeacherBean> caseStudyReportBeanListAll = new ArrayList<>();//所有集合
    private XRecyclerView recyclerView1;
    private Intent intent = new Intent();
    private ImageButton btn_back;
    private TextView txt_title;
    private LinearLayout lin_1;
    /**
     * userCaseReportId from the intent. It is the key for the report-list request, the scoring
     * request and the save form.
     */
    private String id = "";
    private SharedPreferences tSharedPreferences;
    private String token;
    /**
     * When the value is "1", initData makes no scoring request and sets no adapter listener, so
     * caseList stays empty.
     */
    private String hospitalCaseType = "";//为1时不显示评分列表
    /**
     * Id of the evaluation whose rows are built. It is set on every selection and every reload,
     * and it is sent with the save form.
     */
    private String userCaseEvaluationtId = "";
    PingTeacherRecyclerViewAdapter pingRecyclerViewAdapter;
    private String type = "";//为2时标题显示为详情
    /**
     * Index into caseList that saveUpload uses to find the stored extra entries of the evaluation
     * being edited.
     */
    private int selectedPosition;
    /**
     * Last index the user clicked. A reload after a save reopens this index instead of index 0;
     * its default of 0 makes the first load open the first evaluation.
     */
    private int savedPosition;
    /**
     * One player shared by every playable chat row. The chat click listener is installed before
     * this is assigned, but it only reads the field when a row is clicked.
     */
    private PolyvVideoView videoView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A light status-bar flag together with a white bar keeps the status icons dark, so they
        // stay readable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.WHITE);
        setContentView(R.layout.activity_pingtalk);

        // An absent token gives an empty string, and that value is still passed to every request.
        tSharedPreferences = getSharedPreferences("loginUser", Activity.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        intent = getIntent();
        // Each extra may be null when the caller did not set it. The constant-first equals checks
        // on type and hospitalCaseType accept null and simply take the other branch.
        id = intent.getStringExtra("userCaseReportId");
        hospitalCaseType = intent.getStringExtra("hospitalCaseSubmitType");
        type = intent.getStringExtra("type");
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView1 = findViewById(R.id.recyclerview1);
        txt_title = findViewById(R.id.txt_title);
        // For any other type the title keeps the text set in the layout.
        if ("2".equals(type)) {
            txt_title.setText("详情");
        }
        btn_back = findViewById(R.id.btn_back);
        lin_1 = findViewById(R.id.lin_1);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);//这里用线性显示 类似于listview
        chatRecyclerViewAdapter = new ChatRecyclerViewAdapter(this, chatItemBeanList);
        recyclerView.setAdapter(chatRecyclerViewAdapter);
        // Pull-to-refresh and load-more are off on both lists, because each list is filled by a
        // single request.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        //---------------------------------------------------------
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        recyclerView1.setLayoutManager(layoutManager1);//这里用线性显示 类似于listview
        // The adapter gets the flat rows and the evaluation list, so it can draw the rows and also
        // report which evaluation was clicked.
        pingRecyclerViewAdapter = new PingTeacherRecyclerViewAdapter(this, caseStudyReportBeanListAll, caseList);
        recyclerView1.setAdapter(pingRecyclerViewAdapter);
        recyclerView1.setPullRefreshEnabled(false);
        recyclerView1.setLoadingMoreEnabled(false);
        //-------------------------------------对话事件
        chatRecyclerViewAdapter.setReOnClickLListener(new ChatRecyclerViewAdapter.ReItemOnclick() {
            // Click on a playable chat row; the play flag stored in the list, not the isPlay
            // argument, picks the branch. If the row is marked as playing, every type 2 or 7 row
            // ends up unmarked and the player pauses. Otherwise this row is marked, the other type
            // 2 and 7 rows are unmarked, and the row's URL is loaded from the start.
            @Override
            public void setOnDelClick(int position, boolean isPlay) {
                //播放状态
                if (chatItemBeanList.get(position).isPlay()) {
                    //设置全部停止
                    chatItemBeanList.get(position).setPlay(true);
                    // Only rows of item type 2 or 7 carry a play flag, so the loop leaves other
                    // rows as they are.
                    for (int i = 0; i < chatItemBeanList.size(); i++) {
                        if (chatItemBeanList.get(i).getItemType() == 2
                                || chatItemBeanList.get(i).getItemType() == 7) {
                            chatItemBeanList.get(i).setPlay(false);
                        }
                    }
                    // The row is now unmarked, so the next click on it takes the else branch. That
                    // branch sets the path again and seeks to 0, so playback restarts from the
                    // beginning instead of resuming.
                    videoView.pause();
                    chatRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    chatItemBeanList.get(position).setPlay(true);
                    for (int i = 0; i < chatItemBeanList.size(); i++) {
                        if (chatItemBeanList.get(i).getItemType() == 2
                                || chatItemBeanList.get(i).getItemType() == 7) {
                            // The clicked row is skipped, so it keeps the flag set just above.
                            if (i != position) {
                                chatItemBeanList.get(i).setPlay(false);
                            }
                        }
                    }
                    //视频或者音频
                    videoView.setVideoPath(chatItemBeanList.get(position).getExamSubjectAliPlayUrl());
                    // Seeking to 0 makes each newly chosen item start at its beginning.
                    videoView.seekTo(0);
                    // A full redraw is needed because the row that was playing before also
                    // changed.
                    chatRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        });
        //---------------------------------------------------------------
        videoView = (PolyvVideoView) findViewById(R.id.polyv_video_view);
        //视频video设置
        videoView.setMaxCacheDuration(100);
        videoView.setOpenAd(true);
        videoView.setOpenTeaser(true);
        videoView.setOpenQuestion(true);
        videoView.setOpenSRT(true);
        //打开预下载，预下载个数为2
        videoView.setOpenPreload(true, 2);
        //设置显示跑马灯
        videoView.setOpenMarquee(true);
        // Automatic continuation is off, so only the item the user clicked is played.
        videoView.setAutoContinue(false);//是否设置自动连续播放
        videoView.setNeedGestureDetector(true);
        videoView.setSeekType(1);
        videoView.setLoadTimeoutSecond(false, 60);//设置播放器加载视频超时的时间，60秒
        videoView.setBufferTimeoutSecond(false, 30);//设置播放器缓冲视频超时的时间，30秒


        // The play and pause callbacks only log. Completion is the only callback that changes
        // state.
        videoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onPause() {
                Logs.logE("onPause", "onPause");
            }

            @Override
            public void onPlay() {
                Logs.logE("onPlay", "onPlay");
            }

            @Override
            public void onCompletion() {
                Logs.logE("onCompletion", "onCompletion");
                // When media ends, every playable row is unmarked so that no row still shows as
                // playing.
                for (int i = 0; i < chatItemBeanList.size(); i++) {
                    if (chatItemBeanList.get(i).getItemType() == 2
                            || chatItemBeanList.get(i).getItemType() == 7) {
                        chatItemBeanList.get(i).setPlay(false);
                    }
                }
                chatRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
        ((PolyvVideoViewListenerEvent) videoView).setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                // The prepared callback only logs, and only for an mp3 source. The null check on
                // getVideo comes before isMp3Source is called.
                if (videoView.getVideo() != null && videoView.getVideo().isMp3Source()) {
                    Logs.logE("onPrepared", "onPrepared");
                }
            }
        });

        // Fetches the chat items for this report id. Success appends them to the adapter's list,
        // which is empty at this point because onCreate runs once per activity instance.
        GetHospitalReportListRunnable getHospitalReportListRunnable = new GetHospitalReportListRunnable(token, id);
        getHospitalReportListRunnable.setListener(new GetHospitalReportListRunnable.OnListener() {
            @Override
            public void success(List<ChatItemBean> chatItemBeanList1) {
                // addAll into the shared list keeps the reference the adapter holds, so
                // notifyDataSetChanged sees the new items.
                chatItemBeanList.addAll(chatItemBeanList1);
                com.dalvenex.mists.learner.log.Logs.logE("chatItemBeanList.size();", chatItemBeanList.size() + "11111");
                //-----------------------------
                chatRecyclerViewAdapter.notifyDataSetChanged();
                // An empty result hides the list and shows the lin_1 placeholder instead.
                if (chatItemBeanList.size() == 0) {
                    lin_1.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            // On failure nothing changes. The list stays empty, and the placeholder is not shown,
            // because only the success path checks the size.
            @Override
            public void fail() {
            }
        });
        // The listener is set before the request starts, so it is in place when the result comes
        // back.
        getHospitalReportListRunnable.GetRes();
        // Both requests fill separate lists, so the order in which they finish does not affect
        // either list.
        initData();

    }

    /**
     * Loads the scoring data unless hospitalCaseType is "1". It runs from onCreate and again after
     * each successful save. Every run installs a new adapter click listener and rebuilds
     * caseStudyReportBeanListAll from scratch for the index in savedPosition, or for 0.
     */
    private void initData() {
        //根据类型选择
        if ("1".equals(hospitalCaseType)) {
            // Only the list is hidden here. No listener is set, so saveUpload cannot be reached
            // through the adapter.
            recyclerView1.setVisibility(View.GONE);
        } else {
            //获取评分详情
            GetHospitalCaseStudyReportNTeacherRunnable getHospitalCaseStudyReportNRunnable = new GetHospitalCaseStudyReportNTeacherRunnable(token, id);
            getHospitalCaseStudyReportNRunnable.setListener(new GetHospitalCaseStudyReportNTeacherRunnable.OnListener() {
                // totalScore, teacherName, hospitalCaseTitle, commentStatus and commentAdminName
                // belong to the whole report. They go into the header and teacher rows of
                // whichever evaluation is shown.
                @Override
                public void success(List<CaseStudyReportTeacherBean> newList, List<String> teacherName, String totalScore, String hospitalCaseTitle, String commentStatus, String commentAdminName) {
                    // Clearing before adding makes a reload after a save replace the list instead
                    // of appending duplicates.
                    caseList.clear();

                    caseList.addAll(newList);

                    //点击评价按钮事件
                    pingRecyclerViewAdapter.setReOnClickLListener(new PingTeacherRecyclerViewAdapter.ReItemOnclick() {
                        // Selecting an evaluation stores its index in selectedPosition and
                        // savedPosition, then rebuilds the flat rows for it. The report-level
                        // values it uses are the ones captured by the success call that installed
                        // this listener.
                        @Override
                        public void setOnDelClick(int position) {
                            // The rows of the previous evaluation are dropped first, so they never
                            // mix with the new ones.
                            caseStudyReportBeanListAll.clear();
                            selectedPosition = position;
                            savedPosition = position;
                            pingRecyclerViewAdapter.setSelectedPosition(selectedPosition);
                            userCaseEvaluationtId = caseList.get(position).getUserCaseEvaluationtId();
                            //按钮保存提交（0未完成1已完成）
                            if (caseList.get(position).getCommentStatus().equals("0")) {
                                // The completed flag follows the clicked evaluation's
                                // commentStatus; "0" is the only value treated as unfinished.
                                pingRecyclerViewAdapter.setCompleted(false);
                            } else {
                                pingRecyclerViewAdapter.setCompleted(true);
                            }
                            //详情
                            if (caseList.size() > 0) {
                                // Rows are built in this order: a type 0 header, a type 1 teacher
                                // row, a type 2 title with one type 3 row per matched entry, a
                                // type 2 title with type 3 rows for unmatched entries, a type 4
                                // row followed by type 5 extra rows, and a type 6 comment row. For
                                // example, two matched entries, no unmatched entries and one extra
                                // entry give the types 0,1,2,3,3,4,5,6, eight rows in all.
                                CaseStudyReportTeacherBean valueBean = new CaseStudyReportTeacherBean();
                                valueBean.setItemType(0);
                                valueBean.setTotalScore(totalScore);
                                valueBean.setHospitalCaseTitle(hospitalCaseTitle);
                                valueBean.setCommentStatus(commentStatus);
                                valueBean.setCommentAdminName(commentAdminName);
                                caseStudyReportBeanListAll.add(valueBean);
                                //老师
                                CaseStudyReportTeacherBean valueBean1 = new CaseStudyReportTeacherBean();
                                valueBean1.setItemType(1);
                                valueBean1.setTeacherString(teacherName);
                                // The exam id comes from the selected evaluation, while the
                                // teacher names are shared by the whole report.
                                valueBean1.setHospitalExamId(caseList.get(position).getHospitalExamId());
                                caseStudyReportBeanListAll.add(valueBean1);
                                //已匹配
                                if (caseList.get(position).getChildList1List().size() > 0) {
                                    CaseStudyReportTeacherBean valueBean2 = new CaseStudyReportTeacherBean();
                                    valueBean2.setItemType(2);
                                    valueBean2.setHospitalCaseRoleTitle("匹配问题");
                                    caseStudyReportBeanListAll.add(valueBean2);
                                    //对应条目
                                    for (int i = 0; i < caseList.get(position).getChildList1List().size(); i++) {
                                        CaseStudyReportTeacherBean valueBean3 = new CaseStudyReportTeacherBean();
                                        valueBean3.setItemType(3);
                                        valueBean3.setExamSubjectTitle(caseList.get(position).getChildList1List().get(i).getExamSubjectTitle());
                                        valueBean3.setScore(caseList.get(position).getChildList1List().get(i).getScore());
                                        valueBean3.setMatchingDegree(caseList.get(position).getChildList1List().get(i).getMatchingDegree());
                                        valueBean3.setSuggestScore(caseList.get(position).getChildList1List().get(i).getSuggestScore());
                                        // The type string records which source list a score row
                                        // came from: "0" for the matched list, "1" for the
                                        // unmatched list and "2" for extras. saveUpload sends this
                                        // value for type 3 rows.
                                        valueBean3.setType("0");
                                        valueBean3.setId(caseList.get(position).getChildList1List().get(i).getId());

                                        caseStudyReportBeanListAll.add(valueBean3);
                                    }
                                }
                                //未匹配
                                if (caseList.get(position).getChildList2List().size() > 0) {
                                    CaseStudyReportTeacherBean valueBean2 = new CaseStudyReportTeacherBean();
                                    valueBean2.setItemType(2);
                                    valueBean2.setHospitalCaseRoleTitle("未匹配问题");
                                    caseStudyReportBeanListAll.add(valueBean2);
                                    //对应条目
                                    for (int i = 0; i < caseList.get(position).getChildList2List().size(); i++) {
                                        CaseStudyReportTeacherBean valueBean3 = new CaseStudyReportTeacherBean();
                                        valueBean3.setItemType(3);
                                        valueBean3.setExamSubjectTitle(caseList.get(position).getChildList2List().get(i).getExamSubjectTitle());
                                        valueBean3.setScore(caseList.get(position).getChildList2List().get(i).getScore());
                                        valueBean3.setMatchingDegree(caseList.get(position).getChildList2List().get(i).getMatchingDegree());
                                        valueBean3.setSuggestScore(caseList.get(position).getChildList2List().get(i).getSuggestScore());
                                        valueBean3.setType("1");
                                        valueBean3.setId(caseList.get(position).getChildList2List().get(i).getId());

                                        caseStudyReportBeanListAll.add(valueBean3);
                                    }
                                }
                                //其他加分
                                CaseStudyReportTeacherBean valueBean2 = new CaseStudyReportTeacherBean();
                                // A type 4 row is always added. When there are extra entries it is
                                // removed and a fresh type 4 row is added, so exactly one type 4
                                // row comes before the type 5 rows in both cases.
                                valueBean2.setItemType(4);

                                caseStudyReportBeanListAll.add(valueBean2);
                                if (caseList.get(position).getChildList3List().size() > 0) {
                                    caseStudyReportBeanListAll.remove(valueBean2);
                                    CaseStudyReportTeacherBean valueBean4 = new CaseStudyReportTeacherBean();
                                    valueBean4.setItemType(4);
                                    caseStudyReportBeanListAll.add(valueBean4);
                                    //对应条目
                                    for (int i = 0; i < caseList.get(position).getChildList3List().size(); i++) {
                                        CaseStudyReportTeacherBean valueBean5 = new CaseStudyReportTeacherBean();
                                        valueBean5.setItemType(5);
                                        valueBean5.setExamSubjectTitle(caseList.get(position).getChildList3List().get(i).getExamSubjectTitle());
                                        valueBean5.setScore(caseList.get(position).getChildList3List().get(i).getScore());
                                        valueBean5.setMatchingDegree(caseList.get(position).getChildList3List().get(i).getMatchingDegree());
                                        valueBean5.setSuggestScore(caseList.get(position).getChildList3List().get(i).getSuggestScore());
                                        valueBean5.setType("2");
                                        valueBean5.setId(caseList.get(position).getChildList3List().get(i).getId());

                                        caseStudyReportBeanListAll.add(valueBean5);
                                    }
                                }

                                //评论按钮
                                CaseStudyReportTeacherBean valueBean4 = new CaseStudyReportTeacherBean();
                                valueBean4.setItemType(6);
                                // The comment row is added last. saveUpload depends on this,
                                // because it reads the comment from the final element of the flat
                                // list.
                                valueBean4.setComment(caseList.get(position).getComment());
                                valueBean4.setScore(caseList.get(position).getScore());
                                caseStudyReportBeanListAll.add(valueBean4);

                            }
                            // The adapter is told which evaluation is selected before the redraw,
                            // so it can mark that evaluation.
                            pingRecyclerViewAdapter.setPos(position);
                            pingRecyclerViewAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void setFabu() {
                            // Submitting needs confirmation. Only the right button calls
                            // saveUpload(1); the left button just closes the dialog.
                            TipsDialog tipsDialog = new TipsDialog(PingDetailMTeacherActivity.this, "提交提示", R.color.colorg, "提交评价后无法修改，您是否确认提交？", "取消", R.color.grey, "确认提交", R.color.colorg);
                            tipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                                @Override
                                public void btnRight() {
                                    saveUpload(1);
                                }

                                @Override
                                public void btnLeft() {

                                }
                            });
                            tipsDialog.show();
                        }

                        @Override
                        public void setbaocun() {
                            //提交数据
                            saveUpload(0);
                        }

                        @Override
                        public void setNew() {
                        }
                    });
                    // Cleared again here, after the listener is installed, because this path
                    // rebuilds the rows without a click.
                    caseStudyReportBeanListAll.clear();
                    // With no evaluations the adapter redraws an empty list, and the method stops
                    // before caseList.get(pos) is reached.
                    if (caseList.size() == 0) {
                        pingRecyclerViewAdapter.notifyDataSetChanged();
                        return;
                    }
                    // On the first load savedPosition is 0, so index 0 opens. After the user picks
                    // index 2 and saves, the reload reopens index 2.
                    int pos = 0;
                    selectedPosition = 0;
                    if (savedPosition != 0) {
                        pos = savedPosition;
                        selectedPosition = savedPosition;
                    }
                    pingRecyclerViewAdapter.setSelectedPosition(selectedPosition);
                    userCaseEvaluationtId = caseList.get(pos).getUserCaseEvaluationtId();
                    //按钮保存提交（0未完成1已完成）
                    if (caseList.get(pos).getCommentStatus().equals("0")) {
                        pingRecyclerViewAdapter.setCompleted(false);
                    } else {
                        pingRecyclerViewAdapter.setCompleted(true);
                    }
                    //详情
                    if (caseList.size() > 0) {
                        // Same row layout as the click handler, built for pos. Type 5 rows here
                        // carry only the title, score and id, which are the only fields saveUpload
                        // reads from them.
                        CaseStudyReportTeacherBean valueBean = new CaseStudyReportTeacherBean();
                        valueBean.setItemType(0);
                        valueBean.setTotalScore(totalScore);
                        valueBean.setHospitalCaseTitle(hospitalCaseTitle);
                        valueBean.setCommentStatus(commentStatus);
                        valueBean.setCommentAdminName(commentAdminName);
                        caseStudyReportBeanListAll.add(valueBean);
                        //老师
                        CaseStudyReportTeacherBean valueBean1 = new CaseStudyReportTeacherBean();
                        valueBean1.setItemType(1);
                        valueBean1.setTeacherString(teacherName);
                        valueBean1.setHospitalExamId(caseList.get(pos).getHospitalExamId());
                        caseStudyReportBeanListAll.add(valueBean1);

                        //已匹配
                        if (caseList.get(pos).getChildList1List().size() > 0) {
                            CaseStudyReportTeacherBean valueBean2 = new CaseStudyReportTeacherBean();
                            valueBean2.setItemType(2);
                            valueBean2.setHospitalCaseRoleTitle("匹配问题");
                            caseStudyReportBeanListAll.add(valueBean2);
                            //对应条目
                            for (int i = 0; i < caseList.get(pos).getChildList1List().size(); i++) {
                                CaseStudyReportTeacherBean valueBean3 = new CaseStudyReportTeacherBean();
                                valueBean3.setItemType(3);
                                valueBean3.setExamSubjectTitle(caseList.get(pos).getChildList1List().get(i).getExamSubjectTitle());
                                valueBean3.setScore(caseList.get(pos).getChildList1List().get(i).getScore());
                                valueBean3.setMatchingDegree(caseList.get(pos).getChildList1List().get(i).getMatchingDegree());
                                valueBean3.setSuggestScore(caseList.get(pos).getChildList1List().get(i).getSuggestScore());
                                valueBean3.setId(caseList.get(pos).getChildList1List().get(i).getId());
                                valueBean3.setType("0");

                                caseStudyReportBeanListAll.add(valueBean3);
                            }
                        }
                        //未匹配
                        if (caseList.get(pos).getChildList2List().size() > 0) {
                            CaseStudyReportTeacherBean valueBean2 = new CaseStudyReportTeacherBean();
                            valueBean2.setItemType(2);
                            valueBean2.setHospitalCaseRoleTitle("未匹配问题");
                            caseStudyReportBeanListAll.add(valueBean2);
                            //对应条目
                            for (int i = 0; i < caseList.get(pos).getChildList2List().size(); i++) {
                                CaseStudyReportTeacherBean valueBean3 = new CaseStudyReportTeacherBean();
                                valueBean3.setItemType(3);
                                valueBean3.setExamSubjectTitle(caseList.get(pos).getChildList2List().get(i).getExamSubjectTitle());
                                valueBean3.setScore(caseList.get(pos).getChildList2List().get(i).getScore());
                                valueBean3.setId(caseList.get(pos).getChildList2List().get(i).getId());

                                valueBean3.setMatchingDegree(caseList.get(pos).getChildList2List().get(i).getMatchingDegree());
                                valueBean3.setSuggestScore(caseList.get(pos).getChildList2List().get(i).getSuggestScore());
                                valueBean3.setType("1");
                                caseStudyReportBeanListAll.add(valueBean3);
                            }
                        }
                        //其他加分
                        CaseStudyReportTeacherBean valueBean2 = new CaseStudyReportTeacherBean();
                        valueBean2.setItemType(4);
                        caseStudyReportBeanListAll.add(valueBean2);
                        if (caseList.get(pos).getChildList3List().size() > 0) {
                            caseStudyReportBeanListAll.remove(valueBean2);
                            CaseStudyReportTeacherBean valueBean4 = new CaseStudyReportTeacherBean();
                            valueBean4.setItemType(4);
                            caseStudyReportBeanListAll.add(valueBean4);
                            //对应条目
                            for (int i = 0; i < caseList.get(pos).getChildList3List().size(); i++) {
                                CaseStudyReportTeacherBean valueBean5 = new CaseStudyReportTeacherBean();
                                valueBean5.setItemType(5);
                                valueBean5.setExamSubjectTitle(caseList.get(pos).getChildList3List().get(i).getExamSubjectTitle());
                                valueBean5.setScore(caseList.get(pos).getChildList3List().get(i).getScore());
                                valueBean5.setId(caseList.get(pos).getChildList3List().get(i).getId());

                                valueBean5.setType("2");
                                caseStudyReportBeanListAll.add(valueBean5);
                            }
                        }
                        //评论按钮
                        CaseStudyReportTeacherBean valueBean3 = new CaseStudyReportTeacherBean();
                        valueBean3.setItemType(6);
                        valueBean3.setComment(caseList.get(pos).getComment());
                        valueBean3.setScore(caseList.get(pos).getScore());
                        caseStudyReportBeanListAll.add(valueBean3);
                    }
                    // savedPosition equals pos whenever it is non-zero, and both are 0 otherwise,
                    // so the adapter gets the same index that was used to build the rows.
                    pingRecyclerViewAdapter.setPos(savedPosition);
                    pingRecyclerViewAdapter.notifyDataSetChanged();
                }

                // On failure nothing changes, so the adapter keeps the rows from the previous
                // load.
                @Override
                public void fail() {
                }
            });
            getHospitalCaseStudyReportNRunnable.GetRes();
        }
    }

    @Override
    protected void onDestroy() {
        // The shared player is released when the activity is destroyed, which stops any audio or
        // video it was playing.
        super.onDestroy();
        // 页面销毁时释放播放器
        videoView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //音量控制,初始化定义
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Volume keys always adjust the media stream and show the system volume bar. Volume key
        // events are reported as consumed; other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                //调高声音,显示音量条
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                //调低声音
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;

            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;//按键事件在此处消费
    }

    /**
     * Validates the extra-score rows, collects the ids of the stored extra entries, turns the
     * score rows into JSON and posts them together with the comment. The type argument becomes
     * commentStatus: 0 saves and 1 submits. The stored ids come from caseList at selectedPosition,
     * while the content comes from the flat list, so both must refer to the same evaluation.
     */
    private void saveUpload(int type) {
        // Counts type 5 rows whose title and score are both empty.
        int blankRowCount = 0;
        //未提交的检测
        for (int i = 0; i < caseStudyReportBeanListAll.size(); i++) {
            // Only type 5 rows are checked. A row with just one of the two fields empty stops the
            // save with a toast, before any request is made; a title of "" with a score of "5"
            // gives the first message. A null value never equals "", so it counts as filled.
            if (caseStudyReportBeanListAll.get(i).getItemType() == 5) {
                //同时为空
                if (("").equals(caseStudyReportBeanListAll.get(i).getExamSubjectTitle()) && ("").equals(caseStudyReportBeanListAll.get(i).getScore())) {
                    blankRowCount = blankRowCount + 1;//空行数
                }
                if (("").equals(caseStudyReportBeanListAll.get(i).getExamSubjectTitle()) && !("").equals(caseStudyReportBeanListAll.get(i).getScore())) {
                    Toast.makeText(PingDetailMTeacherActivity.this, "检测到“其他打分项”中：含有专家打分有值，但是加分项描述未填写的条目，请您仔细核对填写后再次提交", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (("").equals(caseStudyReportBeanListAll.get(i).getScore()) && !("").equals(caseStudyReportBeanListAll.get(i).getExamSubjectTitle())) {
                    Toast.makeText(PingDetailMTeacherActivity.this, "检测到“其他打分项”中：含有加分项描述已经填写，但是专家打分项为空的条目，请您仔细核对填写后再次提交", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        //提交数据匹配评分，未匹配评分，其它评分，其它评分中空的数据 也不提交
        JSONArray jsonarray = new JSONArray();
        // Comma-joined ids of the stored extra entries of the selected evaluation, sent as
        // deleteList.
        String deleteIds = "";
        //删除条目
        for (int i = 0; i < caseList.get(selectedPosition).getChildList3List().size(); i++) {
            String str = caseList.get(selectedPosition).getChildList3List().get(i).getId();
            if (str == null) {
                str = "";
            }
            //不为空的id
            if (!("").equals(str)) {
                //删除条目
                if (i == caseList.get(selectedPosition).getChildList3List().size() - 1) {
                    deleteIds = deleteIds + caseList.get(selectedPosition).getChildList3List().get(i).getId();
                } else {
                    deleteIds = deleteIds + caseList.get(selectedPosition).getChildList3List().get(i).getId() + ",";
                }
            }
        }
        // Only score rows (type 3 and type 5) go into the "list" payload. A fully blank type 5 row
        // is left out only when blankRowCount is exactly 1. With two or more blank rows, each of
        // them is sent with an empty title and score.
        for (int i = 0; i < caseStudyReportBeanListAll.size(); i++) {
            if ((caseStudyReportBeanListAll.get(i).getItemType() == 3 || caseStudyReportBeanListAll.get(i).getItemType() == 5)) {
                if (blankRowCount == 1 && ("").equals(caseStudyReportBeanListAll.get(i).getExamSubjectTitle()) && ("").equals(caseStudyReportBeanListAll.get(i).getScore())) {
                    //唯一的空行不提交
                } else {
                    JSONObject scoreObject = new JSONObject();
                    try {


                        // A null id is turned into "" so that the JSON field is always a string.
                        String str = caseStudyReportBeanListAll.get(i).getId();
                        if (str == null) {
                            str = "";
                        }
                        if (caseStudyReportBeanListAll.get(i).getItemType() == 3) {
                            scoreObject.put("id", str);
                        } else {//其他打分自己新增的没有id
                            scoreObject.put("id", "");
                        }
                        scoreObject.put("score", caseStudyReportBeanListAll.get(i).getScore());
                        scoreObject.put("examSubjectTitle", getBase64(caseStudyReportBeanListAll.get(i).getExamSubjectTitle()));
                        // Extra rows are always sent with type "2". Type 3 rows send the "0" or
                        // "1" they were given when built.
                        if (caseStudyReportBeanListAll.get(i).getItemType() == 5) {
                            scoreObject.put("type", "2");
                        } else {
                            scoreObject.put("type", caseStudyReportBeanListAll.get(i).getType());
                        }
                    } catch (JSONException e) {
                        // If a put fails, the object filled so far is still added to the array.
                        e.printStackTrace();
                    }
                    jsonarray.put(scoreObject);
                }


            }
        }
        // The comment is read from the last row, which is the type 6 row only when the flat list
        // was built by initData or the click handler. An empty flat list makes size() - 1 equal
        // -1, so at least one row must exist.
        FormBody saveRequest = new FormBody.Builder()
                .add("token", token)
                .add("deleteList", deleteIds)
                .add("comment", getBase64(caseStudyReportBeanListAll.get(caseStudyReportBeanListAll.size() - 1).getComment()))
                .add("userCaseReportId", id)
                .add("userCaseEvaluationtId", userCaseEvaluationtId)
                .add("commentStatus", type + "")
                .add("list", jsonarray.toString())
                .build();
        // The save request uses its own runnable, which is started with getRes.
        HospitalCaseEvaluationSaveRunnable runnable = new HospitalCaseEvaluationSaveRunnable(saveRequest);
        runnable.setListener(new HospitalCaseEvaluationSaveRunnable.OnListener() {
            @Override
            public void success(String msg) {
                // After a successful submit, the completed flag and the commentStatus of the
                // selected evaluation are set locally, so the adapter stops offering edits before
                // the reload finishes.
                if (type == 1) {
                    pingRecyclerViewAdapter.setCompleted(true);
                    caseStudyReportBeanListAll.get(selectedPosition).setCommentStatus("1");
                    caseList.get(selectedPosition).setCommentStatus("1");
                }

                pingRecyclerViewAdapter.notifyDataSetChanged();
                // The server message is shown, and initData then rebuilds both lists from fresh
                // data, reopening savedPosition.
                Toast.makeText(PingDetailMTeacherActivity.this, msg, Toast.LENGTH_SHORT).show();
                //刷新数据
                initData();
            }

            @Override
            public void fail(String msg) {
                // On failure only the message is shown. The rows keep what the user entered, so
                // the same save can be tried again.
                Toast.makeText(PingDetailMTeacherActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
        runnable.getRes();
    }

    /**
     * Encodes the platform-default bytes of str with Base64.DEFAULT, whose output wraps long lines
     * and ends with a newline, so "ab" becomes "YWI=\n". str must not be null, because getBytes on
     * null throws NullPointerException.
     */
    private String getBase64(String str) {
        String result = "";
        byte[] bytes = str.getBytes();
        result = Base64.encodeToString(bytes, Base64.DEFAULT);
        return result;
    }

}
