/*
 * Runs one study attempt of a case role as a chat screen. State lives in fields shared by the
 * callbacks. userCaseReportId stays "" until hospitalCaseViewList answers, and send, submit and
 * leave each check it first. isSent and isSubmit decide what leaving does. Every loaded, typed or
 * streamed row is appended to chatItemBeanList, which the adapter reads directly, so each list
 * change is followed by a notifyDataSetChanged. The video view plays the voice row picked from the
 * list, and when playback completes it clears every row's play flag.
 */
package com.dalvenex.mists.learner.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.ChatRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.ChatItemBean;
import com.dalvenex.mists.learner.runnable.DeleteHospitalCaseStudyReportNRunnable;
import com.dalvenex.mists.learner.runnable.GetHospitalCaseViewListRRRRunnable;
import com.dalvenex.mists.learner.runnable.GetHospitalCaseViewListRunnable;
import com.dalvenex.mists.learner.runnable.SavehospitalCaseStudyReportRunnable;
import com.dalvenex.mists.learner.utils.OutOffLogin;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Studies one case in the chosen role. hospitalCaseViewList opens the attempt (userCaseReportId)
 * and gives the conversation so far; each message the learner sends goes to the streaming
 * hospitalCaseStudyInfo, whose reply grows as its text arrives; 提交 submits the attempt, and
 * leaving without submitting deletes it.
 */
public class CaseDetailMActivity extends BaseActivity {
    /**
     * Holds the login prefs; send also reads the learner's trueName and userImg from here for the
     * learner's own row.
     */
    private SharedPreferences tSharedPreferences;
    private String token = "";
    private String id = "";
    private String hospitalCaseType = "";
    /**
     * Starts from the extras, but a reply header with isChangeRole 1 replaces it, and later sends
     * carry the new role id.
     */
    private String hospitalCaseRoleId = "";
    private String hospitalCaseRoleTitle = "";
    /**
     * Id of the open attempt; "" means none is open, which makes send and submit refuse and makes
     * leave just finish. A reply header with a non-empty id replaces it.
     */
    private String userCaseReportId = "";
    private boolean isSent = false;//学员是否已发言
    /**
     * Set only after a successful submit, so leave then finishes without deleting anything.
     */
    private boolean isSubmit = false;
    private ImageButton btn_back;
    private TextView txt_title, txt_submit;
    private EditText edit_content;
    private Button btn_send;
    private RecyclerView recyclerView;
    private PolyvVideoView videoView;
    private ChatRecyclerViewAdapter chatRecyclerViewAdapter;
    /**
     * Shared with the adapter, which reads it directly; rows are only appended, or have their text
     * and play flag changed in place.
     */
    private List<ChatItemBean> chatItemBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_casedetailm);
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        // The token is "" when no login was saved; it is passed as is to the requests.
        token = tSharedPreferences.getString("token", "");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("id", "");
            // CaseDetailActivity puts the observe type as an int, the other callers as a String.
            if (extras.get("hospitalCaseType") != null) {
                // String.valueOf gives the same text for both forms, e.g. an int 2 and a String
                // "2" both become "2".
                hospitalCaseType = String.valueOf(extras.get("hospitalCaseType"));
            }
            hospitalCaseRoleId = extras.getString("hospitalCaseRoleId", "");
            hospitalCaseRoleTitle = extras.getString("hospitalCaseRoleTitle", "");
        }
        btn_back = findViewById(R.id.btn_back);
        txt_title = findViewById(R.id.txt_title);
        txt_submit = findViewById(R.id.txt_submit);
        edit_content = findViewById(R.id.edit_content);
        btn_send = findViewById(R.id.btn_send);
        recyclerView = findViewById(R.id.recyclerview);
        videoView = findViewById(R.id.polyv_video_view);
        // The title starts from the extras and is replaced when a reply changes the role.
        txt_title.setText(hospitalCaseRoleTitle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        chatRecyclerViewAdapter = new ChatRecyclerViewAdapter(this, chatItemBeanList);
        recyclerView.setAdapter(chatRecyclerViewAdapter);
        // Voice rows (types 2 and 7): a tap plays the row from the start, a tap on the playing row
        // stops it; one row plays at a time.
        chatRecyclerViewAdapter.setReOnClickLListener(new ChatRecyclerViewAdapter.ReItemOnclick() {
            @Override
            public void setOnDelClick(int pos, boolean content) {
                // Trace: row 3 playing, tap row 3 gives play false, every flag is cleared and the
                // player pauses; tap row 5 instead gives play true, row 3 is cleared and row 5 is
                // marked.
                boolean play = !chatItemBeanList.get(pos).isPlay();
                for (int i = 0; i < chatItemBeanList.size(); i++) {
                    chatItemBeanList.get(i).setPlay(false);
                }
                if (play) {
                    chatItemBeanList.get(pos).setPlay(true);
                    // Loads this row's URL and seeks to 0, so a tapped row starts from the
                    // beginning even if it was heard before.
                    videoView.setVideoPath(chatItemBeanList.get(pos).getExamSubjectAliPlayUrl());
                    videoView.seekTo(0);
                } else {
                    videoView.pause();
                }
                chatRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
        videoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onPause() {
            }

            @Override
            public void onPlay() {
            }

            @Override
            public void onCompletion() {
                // Playback ran to its end, so no row stays marked as playing.
                for (int i = 0; i < chatItemBeanList.size(); i++) {
                    chatItemBeanList.get(i).setPlay(false);
                }
                chatRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The attempt is loaded last, after the adapter and listeners exist, so rows arriving in
        // success can be shown at once.
        getViewList();
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the back button, so an unsubmitted attempt is deleted, or
        // confirmed first, before the screen closes.
        leave();
    }

    @Override
    protected void onDestroy() {
        // Asks the streaming client to cancel its call, then releases the player; the base class
        // afterwards closes any loading dialog.
        com.easefun.polyv.streameralone.OkHttpClientRequest.get().callCancel();
        videoView.destroy();
        super.onDestroy();
    }

    //开始本次学习，获取对话
    private void getViewList() {
        showDialog();
        GetHospitalCaseViewListRunnable runnable = new GetHospitalCaseViewListRunnable(token, id, hospitalCaseRoleId, "1", "");
        runnable.setListener(new GetHospitalCaseViewListRunnable.OnListener() {
            @Override
            public void success(List<ChatItemBean> mData, String reportId) {
                closeDialog();
                // From here on, send and submit accept input, because the attempt id is known.
                userCaseReportId = reportId;
                // mData is appended, so any rows already in the list stay ahead of it.
                chatItemBeanList.addAll(mData);
                showLast();
            }

            @Override
            public void fail() {
                closeDialog();
                // The report id stays "", so send and submit keep refusing and leaving just
                // finishes.
                show_Toast("获取案例失败");
            }
        });
        runnable.GetRes();
    }

    //发送学员的回答，回复以流的形式返回
    private void send() {
        String text = edit_content.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty.
        if ("".equals(text)) {
            show_Toast("请输入内容");
            return;
        }
        if ("".equals(userCaseReportId)) {
            show_Toast("获取案例失败");
            return;
        }
        hideKeyBoard(this, edit_content);
        edit_content.setText("");
        // isSent is set before the request answers, so even a failed reply makes leaving ask for
        // confirmation.
        isSent = true;
        // The learner's own row is built locally and shown before the request leaves.
        ChatItemBean mine = new ChatItemBean();
        mine.setItemType(5);
        mine.setUserType("0");
        mine.setUserName(tSharedPreferences.getString("trueName", ""));
        mine.setUserImg(tSharedPreferences.getString("userImg", ""));
        mine.setExamSubjectTitle(text);
        chatItemBeanList.add(mine);
        showLast();
        // The text is percent-encoded with Uri.encode. The current role id and report id go with
        // it, so a role change from an earlier reply applies here.
        GetHospitalCaseViewListRRRRunnable runnable = new GetHospitalCaseViewListRRRRunnable(token, id,
                hospitalCaseRoleId, hospitalCaseType, Uri.encode(text), userCaseReportId);
        // Each send gets a new listener, so its reply starts null and each answer opens its own
        // row.
        runnable.setListener(new ReplyListener());
        runnable.GetRes();
    }

    /**
     * One reply: the first call carries the header (speaker, item, role change, report id), each
     * later call a piece of text that is added to the reply. Calls come from the network thread.
     */
    private class ReplyListener implements GetHospitalCaseViewListRRRRunnable.OnListener {
        /**
         * null until the header arrives; after that, the row that later pieces extend.
         */
        private ChatItemBean reply;

        @Override
        public void success(final List<ChatItemBean> mData, final String reportId) {
            // Moved onto the UI thread because the list, adapter and title may only be changed
            // there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChatItemBean bean = mData.get(0);
                    // A null text counts as "", so appending never writes "null" into the row.
                    String text = bean.getExamSubjectTitle() == null ? "" : bean.getExamSubjectTitle();
                    if (reply == null) {
                        if (!"".equals(reportId)) {
                            userCaseReportId = reportId;
                        }
                        // A role change needs both the flag and a role id; a null title becomes ""
                        // on the screen.
                        if (bean.getIsChangeRole() == 1 && bean.getHospitalCaseRoleId() != null) {
                            hospitalCaseRoleId = bean.getHospitalCaseRoleId();
                            hospitalCaseRoleTitle = bean.getHospitalCaseRoleTitle() == null ? "" : bean.getHospitalCaseRoleTitle();
                            txt_title.setText(hospitalCaseRoleTitle);
                        }
                        if (bean.getUserName() == null) {
                            bean.setUserName("");
                        }
                        if (bean.getUserImg() == null) {
                            bean.setUserImg("");
                        }
                        bean.setExamSubjectTitle(text);
                        reply = bean;
                        chatItemBeanList.add(bean);
                    } else if (reply.getItemType() == 0) {
                        reply.setExamSubjectTitle(reply.getExamSubjectTitle() + text);
                    } else {
                        // The header was a picture, voice or video: the text follows in its own row.
                        bean.setUserName(reply.getUserName());
                        bean.setUserImg(reply.getUserImg());
                        // The new row becomes the target, so later pieces are appended to it if
                        // its item type is 0.
                        reply = bean;
                        chatItemBeanList.add(bean);
                    }
                    showLast();
                }
            });
        }

        @Override
        public void fail() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    show_Toast("回复失败，请重试");
                }
            });
        }

        @Override
        public void offlogin() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hands the login-expired case to OutOffLogin with this screen.
                    OutOffLogin.isLoginOut(CaseDetailMActivity.this, "4001");
                }
            });
        }
    }

    private void showLast() {
        chatRecyclerViewAdapter.notifyDataSetChanged();
        if (chatItemBeanList.size() > 0) {
            // The guard skips the scroll for an empty list, where size - 1 would be -1.
            recyclerView.scrollToPosition(chatItemBeanList.size() - 1);
        }
    }

    //提交本次学习
    private void submit() {
        // Refused until an attempt is open, because the report id is what gets submitted.
        if ("".equals(userCaseReportId)) {
            show_Toast("获取案例失败");
            return;
        }
        showDialog();
        // Sends the report id and the case type, not the token.
        SavehospitalCaseStudyReportRunnable runnable = new SavehospitalCaseStudyReportRunnable(userCaseReportId, hospitalCaseType);
        runnable.setListener(new SavehospitalCaseStudyReportRunnable.OnListener() {
            @Override
            public void success() {
                closeDialog();
                // Marked before finish, so leave can no longer delete an attempt that was
                // submitted.
                isSubmit = true;
                show_Toast("提交成功");
                finish();
            }

            @Override
            public void fail() {
                closeDialog();
                show_Toast("提交失败");
            }
        });
        runnable.GetRes();
    }

    //未提交就退出时删除本次记录；学员已发言时先确认
    private void leave() {
        // Three cases: submitted or never opened just closes; opened but silent deletes without
        // asking; opened with messages asks first.
        if (isSubmit || "".equals(userCaseReportId)) {
            finish();
            return;
        }
        if (!isSent) {
            // finish follows the delete call without checking its result.
            new DeleteHospitalCaseStudyReportNRunnable(token, userCaseReportId).GetRes();
            finish();
            return;
        }
        // 取消 dismisses the dialog and keeps the attempt; only 退出 deletes it and closes.
        new AlertDialog.Builder(this)
                .setMessage("本次学习还未提交，退出将删除本次记录，确定退出吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new DeleteHospitalCaseStudyReportNRunnable(token, userCaseReportId).GetRes();
                        finish();
                    }
                })
                .show();
    }
}
