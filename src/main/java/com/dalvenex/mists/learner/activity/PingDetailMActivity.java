/*
 * Shows the detail of one case report: a chat transcript whose audio or video rows play through a
 * single PolyvVideoView, and, unless the submit type is "1", a scoring list below it. onCreate
 * reads the login token and the intent extras, then builds both lists and starts one request for
 * the chat rows and possibly one for the scores. Each request's callback fills a list that is
 * shared with its adapter and then calls notifyDataSetChanged. The chat rows' play flags, the
 * click handler and the player's completion callback all act on that shared chat list, so only one
 * row is marked as playing at a time. The player is released in onDestroy, and the volume keys are
 * routed to the music stream.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.ChatRecyclerViewAdapter;
import com.dalvenex.mists.learner.adapter.PingRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.CaseStudyReportBean;
import com.dalvenex.mists.learner.bean.ChatItemBean;
import com.dalvenex.mists.learner.runnable.GetHospitalCaseStudyReportNRunnable;
import com.dalvenex.mists.learner.runnable.GetHospitalReportListRunnable;
import com.dalvenex.mists.learner.log.Logs;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PingDetailMActivity extends BaseActivity {
    private static final String TAG = "SpeechTranscriberActivity";
    /**
     * Holds the "loginUser" preferences; onCreate reads the request token from them and nothing
     * else.
     */
    private SharedPreferences tSharedPreferences;
    private XRecyclerView recyclerView;
    private XRecyclerView recyclerView1;
    ChatRecyclerViewAdapter chatRecyclerViewAdapter;
    PingRecyclerViewAdapter pingRecyclerViewAdapter;
    /**
     * This list is the same instance passed to ChatRecyclerViewAdapter. It is changed in place and
     * then notifyDataSetChanged is called, so reassigning the field would detach it from the
     * adapter.
     */
    private List<ChatItemBean> chatItemBeanList = new ArrayList<>();
    /**
     * Holds the flattened, typed rows shown by PingRecyclerViewAdapter. It is rebuilt from one
     * entry of the score response at a time.
     */
    private List<CaseStudyReportBean> caseStudyReportBeanListAll = new ArrayList<>();
    private String token;
    /**
     * This placeholder is replaced by getIntent() in onCreate before any extra is read.
     */
    private Intent intent = new Intent();
    /**
     * Holds the "userCaseReportId" extra, which is sent to both requests. getStringExtra returns
     * null if the extra is absent, which overwrites the empty default.
     */
    private String id = "";
    private String hospitalCaseType = "";
    private String type = "";
    private ImageButton btn_back;
    private TextView txt_title;
    /**
     * Stays null until onCreate looks the view up. The chat click handler reads this field only
     * when a click fires, so assigning it after the handler is registered still works.
     */
    private PolyvVideoView videoView = null;
    private LinearLayout lin_1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag makes the status bar icons dark, so they stay visible on the
        // white bar set on the next line.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.WHITE);
        setContentView(R.layout.activity_pingtalk);
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        // Falls back to an empty string when no token has been stored.
        token = tSharedPreferences.getString("token", "");
        intent = getIntent();
        id = intent.getStringExtra("userCaseReportId");
        hospitalCaseType = intent.getStringExtra("hospitalCaseSubmitType");
        type = intent.getStringExtra("type");
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView1 = findViewById(R.id.recyclerview1);
        txt_title = findViewById(R.id.txt_title);
        // Putting the constant first keeps this from throwing when the "type" extra is missing.
        // Any other value leaves the layout's title text unchanged.
        if ("2".equals(type)) {
            txt_title.setText("评价详情");
        }
        btn_back = findViewById(R.id.btn_back);
        lin_1 = findViewById(R.id.lin_1);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingDetailMActivity.this.finish();
            }
        });
        // Each XRecyclerView gets its own LinearLayoutManager, because a layout manager cannot be
        // shared between two RecyclerViews.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        chatRecyclerViewAdapter = new ChatRecyclerViewAdapter(this, chatItemBeanList);
        recyclerView.setAdapter(chatRecyclerViewAdapter);
        // Each list is filled once from a single response, so both the pull-to-refresh and
        // load-more gestures are turned off.
        recyclerView.setPullRefreshEnabled(false);//下拉刷新
        recyclerView.setLoadingMoreEnabled(false);//上拉加载

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        recyclerView1.setLayoutManager(layoutManager1);
        pingRecyclerViewAdapter = new PingRecyclerViewAdapter(this, caseStudyReportBeanListAll);
        recyclerView1.setAdapter(pingRecyclerViewAdapter);
        recyclerView1.setPullRefreshEnabled(false);//下拉刷新
        recyclerView1.setLoadingMoreEnabled(false);//上拉加载

        // Toggles playback for the tapped chat row. Only rows of item type 2 or 7 have their play
        // flag cleared here; rows of other types keep whatever flag they had.
        chatRecyclerViewAdapter.setReOnClickLListener(new ChatRecyclerViewAdapter.ReItemOnclick() {
            @Override
            public void setOnDelClick(int pos, boolean ispause) {
                // Tapping the row that is already playing stops it. The row is set true and then
                // cleared again by the loop if its type is 2 or 7, every such row ends up false,
                // and the player pauses.
                if (chatItemBeanList.get(pos).isPlay()) {
                    chatItemBeanList.get(pos).setPlay(true);
                    for (int i = 0; i < chatItemBeanList.size(); i++) {
                        if (chatItemBeanList.get(i).getItemType() == 2) {
                            chatItemBeanList.get(i).setPlay(false);
                        }
                        if (chatItemBeanList.get(i).getItemType() == 7) {
                            chatItemBeanList.get(i).setPlay(false);
                        }
                    }
                    videoView.pause();

                    chatRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    // Starting a new row marks it as playing and clears every other type 2 or 7
                    // row. For example, if row 1 (type 2) is playing and row 3 (type 7) is tapped,
                    // row 3 becomes true and row 1 false, and the player loads row 3's URL.
                    // Tapping row 3 again takes the branch above.
                    chatItemBeanList.get(pos).setPlay(true);

                    for (int i = 0; i < chatItemBeanList.size(); i++) {
                        if (chatItemBeanList.get(i).getItemType() == 2) {
                            if (i != pos) {
                                chatItemBeanList.get(i).setPlay(false);
                            }
                        }
                        if (chatItemBeanList.get(i).getItemType() == 7) {
                            if (i != pos) {
                                chatItemBeanList.get(i).setPlay(false);
                            }
                        }
                    }
                    // Loads the tapped row's media URL into the one shared player and rewinds it
                    // to the start, so switching rows never resumes the previous source.
                    videoView.setVideoPath(chatItemBeanList.get(pos).getExamSubjectAliPlayUrl());
                    videoView.seekTo(0);

                    chatRecyclerViewAdapter.notifyDataSetChanged();
                }

            }
        });
        // The player options are set here, before any source is loaded. The only setVideoPath call
        // is in the click handler above, so no media is loaded until a row is tapped.
        videoView = (PolyvVideoView) findViewById(R.id.polyv_video_view);
        videoView.setMaxCacheDuration(100);
        videoView.setOpenAd(true);
        videoView.setOpenTeaser(true);
        videoView.setOpenQuestion(true);
        videoView.setOpenSRT(true);
        videoView.setOpenPreload(true, 2);
        videoView.setOpenMarquee(true);
        videoView.setAutoContinue(false);
        videoView.setNeedGestureDetector(true);

        videoView.setSeekType(1);
        videoView.setLoadTimeoutSecond(false, 60);
        videoView.setBufferTimeoutSecond(false, 30);
        videoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onPause() {
                Logs.logE("onPause", "onPause");
            }

            @Override
            public void onPlay() {
                Logs.logE("onPlay", "onPlay");
            }

            // When the media finishes, the play flags of all type 2 and 7 rows are cleared, the
            // same as tapping the playing row, so no row stays marked as playing after playback
            // ends.
            @Override
            public void onCompletion() {
                Logs.logE("onCompletion", "onCompletion");
                for (int i = 0; i < chatItemBeanList.size(); i++) {
                    if (chatItemBeanList.get(i).getItemType() == 2) {
                        chatItemBeanList.get(i).setPlay(false);
                    }
                    if (chatItemBeanList.get(i).getItemType() == 7) {
                        chatItemBeanList.get(i).setPlay(false);
                    }

                }
                chatRecyclerViewAdapter.notifyDataSetChanged();

            }
        });
        ((PolyvVideoViewListenerEvent) videoView).setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                // getVideo() can return null before a source has loaded, so it is checked before
                // isMp3Source() is called. This callback only logs.
                if (videoView.getVideo() != null && videoView.getVideo().isMp3Source()) {
                    Logs.logE("onPrepared", "onPrepared");
                }

            }

        });
        /*--------  获取考试题目 start --------*/
        GetHospitalReportListRunnable getHospitalReportListRunnable = new GetHospitalReportListRunnable(token, id);
        // The chat request reports its rows through this listener. success appends the rows to the
        // list, which starts empty in onCreate.
        getHospitalReportListRunnable.setListener(new GetHospitalReportListRunnable.OnListener() {
            @Override
            public void success(List<ChatItemBean> beanList) {
                chatItemBeanList.addAll(beanList);

                com.dalvenex.mists.learner.log.Logs.logE("chatItemBeanList.size();", chatItemBeanList.size() + "11111");
                chatRecyclerViewAdapter.notifyDataSetChanged();
                // An empty transcript shows the lin_1 placeholder and hides the chat list. A
                // non-empty one leaves both in their layout state.
                if (chatItemBeanList.size() == 0) {
                    lin_1.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            // On failure, neither the list nor the visibility of the views changes.
            @Override
            public void fail() {
            }
        });
        // Starts the chat request. The listener must already be set so that the result has
        // somewhere to go.
        getHospitalReportListRunnable.GetRes();
        /*--------  获取考试题目 end --------*/

        if ("1".equals(hospitalCaseType)) {
            recyclerView1.setVisibility(View.GONE);
        } else {
            /*--------  获取评分列表 start --------*/
            GetHospitalCaseStudyReportNRunnable getHospitalCaseStudyReportNRunnable = new GetHospitalCaseStudyReportNRunnable(token, id);
            getHospitalCaseStudyReportNRunnable.setListener(new GetHospitalCaseStudyReportNRunnable.OnListener() {
                @Override
                public void success(final List<CaseStudyReportBean> caseStudyReportBeanList, List<String> teacherString, String totalScore, String hospitalCaseTitle, String commentStatus, String commentAdminName) {
                    // The row-click listener is registered inside success so that it can capture
                    // the response list and the header values. Tapping entry pos rebuilds the
                    // whole score list from that entry.
                    pingRecyclerViewAdapter.setReOnClickLListener(new PingRecyclerViewAdapter.ReItemOnclick() {
                        @Override
                        public void setOnDelClick(int pos) {
                            // The list is cleared first, so the rows of the previous entry never
                            // mix with the new ones. If the response list is empty, the list stays
                            // empty.
                            caseStudyReportBeanListAll.clear();
                            if (caseStudyReportBeanList.size() > 0) {
                                // Builds the rows in a fixed order. A type 0 header holds the
                                // total score, title, comment status and admin name, and a type 1
                                // row holds the teachers. Each non-empty child list adds a type 2
                                // section row followed by one type 3 row per item. A type 4 row
                                // with the entry's comment and score comes last.
                                CaseStudyReportBean caseStudyReportBean = new CaseStudyReportBean();
                                caseStudyReportBean.setItemType(0);
                                caseStudyReportBean.setTotalScore(totalScore);
                                caseStudyReportBean.setHospitalCaseTitle(hospitalCaseTitle);
                                caseStudyReportBean.setCommentStatus(commentStatus);
                                caseStudyReportBean.setCommentAdminName(commentAdminName);
                                caseStudyReportBeanListAll.add(caseStudyReportBean);
                                CaseStudyReportBean caseStudyReportBean1 = new CaseStudyReportBean();
                                caseStudyReportBean1.setItemType(1);
                                caseStudyReportBean1.setTeacherString(teacherString);
                                caseStudyReportBeanListAll.add(caseStudyReportBean1);
                                // pos indexes the captured response list, so it has to be a valid
                                // entry index there. For example, an entry with two items in
                                // childList1 and none in childList2 yields rows of types 0, 1, 2,
                                // 3, 3 and 4, six in all.
                                if (caseStudyReportBeanList.get(pos).getChildList1List().size() > 0) {
                                    CaseStudyReportBean caseStudyReportBean2 = new CaseStudyReportBean();
                                    caseStudyReportBean2.setItemType(2);
                                    caseStudyReportBean2.setHospitalCaseRoleTitle("用户问题");
                                    caseStudyReportBeanListAll.add(caseStudyReportBean2);

                                    for (int i = 0; i < caseStudyReportBeanList.get(pos).getChildList1List().size(); i++) {
                                        CaseStudyReportBean caseStudyReportBean3 = new CaseStudyReportBean();
                                        caseStudyReportBean3.setItemType(3);
                                        caseStudyReportBean3.setExamSubjectTitle(caseStudyReportBeanList.get(pos).getChildList1List().get(i).getExamSubjectTitle());
                                        caseStudyReportBean3.setResultScore(caseStudyReportBeanList.get(pos).getChildList1List().get(i).getResultScore());
                                        caseStudyReportBeanListAll.add(caseStudyReportBean3);
                                    }
                                }
                                if (caseStudyReportBeanList.get(pos).getChildList2List().size() > 0) {
                                    CaseStudyReportBean caseStudyReportBean4 = new CaseStudyReportBean();
                                    caseStudyReportBean4.setItemType(2);
                                    caseStudyReportBean4.setHospitalCaseRoleTitle("其他");
                                    caseStudyReportBeanListAll.add(caseStudyReportBean4);

                                    for (int i = 0; i < caseStudyReportBeanList.get(pos).getChildList2List().size(); i++) {
                                        CaseStudyReportBean caseStudyReportBean5 = new CaseStudyReportBean();
                                        caseStudyReportBean5.setItemType(3);
                                        caseStudyReportBean5.setExamSubjectTitle(caseStudyReportBeanList.get(pos).getChildList2List().get(i).getExamSubjectTitle());
                                        caseStudyReportBean5.setResultScore(caseStudyReportBeanList.get(pos).getChildList2List().get(i).getResultScore());
                                        caseStudyReportBeanListAll.add(caseStudyReportBean5);
                                    }
                                }
                                CaseStudyReportBean caseStudyReportBean6 = new CaseStudyReportBean();
                                caseStudyReportBean6.setItemType(4);
                                caseStudyReportBean6.setComment(caseStudyReportBeanList.get(pos).getComment());
                                caseStudyReportBean6.setScore(caseStudyReportBeanList.get(pos).getScore());
                                caseStudyReportBeanListAll.add(caseStudyReportBean6);
                            }

                            // Tells the adapter which entry is now selected, before the refresh
                            // redraws the rows.
                            pingRecyclerViewAdapter.setPos(pos);
                            pingRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    });
                    // The first display uses the same row order as the click handler, built from
                    // entry 0. The list is not cleared first, because it is still empty when the
                    // first response arrives. setPos is not called here, so the adapter keeps its
                    // own initial selection.
                    if (caseStudyReportBeanList.size() > 0) {
                        CaseStudyReportBean caseStudyReportBean = new CaseStudyReportBean();
                        caseStudyReportBean.setItemType(0);
                        caseStudyReportBean.setTotalScore(totalScore);
                        caseStudyReportBean.setHospitalCaseTitle(hospitalCaseTitle);
                        caseStudyReportBean.setCommentStatus(commentStatus);
                        caseStudyReportBean.setCommentAdminName(commentAdminName);
                        caseStudyReportBeanListAll.add(caseStudyReportBean);
                        CaseStudyReportBean caseStudyReportBean1 = new CaseStudyReportBean();
                        caseStudyReportBean1.setItemType(1);
                        caseStudyReportBean1.setTeacherString(teacherString);
                        caseStudyReportBeanListAll.add(caseStudyReportBean1);
                        if (caseStudyReportBeanList.get(0).getChildList1List().size() > 0) {
                            CaseStudyReportBean caseStudyReportBean2 = new CaseStudyReportBean();
                            caseStudyReportBean2.setItemType(2);
                            caseStudyReportBean2.setHospitalCaseRoleTitle("用户问题");
                            caseStudyReportBeanListAll.add(caseStudyReportBean2);

                            for (int i = 0; i < caseStudyReportBeanList.get(0).getChildList1List().size(); i++) {
                                CaseStudyReportBean caseStudyReportBean3 = new CaseStudyReportBean();
                                caseStudyReportBean3.setItemType(3);
                                caseStudyReportBean3.setExamSubjectTitle(caseStudyReportBeanList.get(0).getChildList1List().get(i).getExamSubjectTitle());
                                caseStudyReportBean3.setResultScore(caseStudyReportBeanList.get(0).getChildList1List().get(i).getResultScore());
                                caseStudyReportBeanListAll.add(caseStudyReportBean3);
                            }
                        }
                        if (caseStudyReportBeanList.get(0).getChildList2List().size() > 0) {
                            CaseStudyReportBean caseStudyReportBean4 = new CaseStudyReportBean();
                            caseStudyReportBean4.setItemType(2);
                            caseStudyReportBean4.setHospitalCaseRoleTitle("其他");
                            caseStudyReportBeanListAll.add(caseStudyReportBean4);

                            for (int i = 0; i < caseStudyReportBeanList.get(0).getChildList2List().size(); i++) {
                                CaseStudyReportBean caseStudyReportBean5 = new CaseStudyReportBean();
                                caseStudyReportBean5.setItemType(3);
                                caseStudyReportBean5.setExamSubjectTitle(caseStudyReportBeanList.get(0).getChildList2List().get(i).getExamSubjectTitle());
                                caseStudyReportBean5.setResultScore(caseStudyReportBeanList.get(0).getChildList2List().get(i).getResultScore());
                                caseStudyReportBeanListAll.add(caseStudyReportBean5);
                            }
                        }
                        CaseStudyReportBean caseStudyReportBean6 = new CaseStudyReportBean();
                        caseStudyReportBean6.setItemType(4);
                        caseStudyReportBean6.setComment(caseStudyReportBeanList.get(0).getComment());
                        caseStudyReportBean6.setScore(caseStudyReportBeanList.get(0).getScore());
                        caseStudyReportBeanListAll.add(caseStudyReportBean6);
                    }
                    // Notifies the adapter even when the response was empty, in which case the
                    // score list shows no rows.
                    pingRecyclerViewAdapter.notifyDataSetChanged();
                }

                @Override
                public void fail() {

                }
            });
            getHospitalCaseStudyReportNRunnable.GetRes();
        /*--------  获取评分列表 end --------*/
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player's resources when the activity goes away. videoView is non-null by
        // this point, because onCreate assigned it.
        videoView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys adjust the music stream, which is the stream the player's audio is
        // assumed to use, and FLAG_SHOW_UI shows the system volume slider. Returning true consumes
        // the key, so the framework does not adjust the volume a second time.
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                break;
        }

        // Every other key, including Back, is passed on to the framework.
        return super.onKeyDown(keyCode, event);
    }

}
