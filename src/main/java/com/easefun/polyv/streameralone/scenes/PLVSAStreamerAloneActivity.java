/*
 * Drives one case role-play screen against the case services. launchStreamer checks the activity
 * and channel id and starts the screen with its extras. onCreate reads them, sets up the chat list
 * and the speech listener, and then open fetches the attempt and its dialogue. Each recognised
 * line goes through say, which adds the learner's row and sends the line, and a ReplyListener for
 * that line folds the streamed pieces into reply rows. end picks a closing dialog by identity, and
 * save finishes the screen once the attempt is kept.
 */
package com.easefun.polyv.streameralone.scenes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvenex.mists.learner.utils.OutOffLogin;
import com.easefun.polyv.livecommon.module.utils.PLVSpeechInput;
import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.easefun.polyv.streameralone.ChatItemBean;
import com.easefun.polyv.streameralone.ChooseUserBean;
import com.easefun.polyv.streameralone.DeleteHospitalCaseStudyReportNRunnable;
import com.easefun.polyv.streameralone.GetHospitalCaseViewListRRRRunnable;
import com.easefun.polyv.streameralone.GetHospitalCaseViewListRunnable;
import com.easefun.polyv.streameralone.GetUserListRunnable;
import com.easefun.polyv.streameralone.GoGuanMoDialog;
import com.easefun.polyv.streameralone.GoKaoHeDialog;
import com.easefun.polyv.streameralone.GoKaoHeJieShuDialog;
import com.easefun.polyv.streameralone.PopSelectUserView;
import com.easefun.polyv.streameralone.QiehuanDialog;
import com.easefun.polyv.streameralone.R;
import com.easefun.polyv.streameralone.SavehospitalCaseStudyReportRunnable;

import java.util.ArrayList;
import java.util.List;

/**
 * 病例角色扮演（直播推流场景）。The live streaming, camera and speech belong to the live SDK, which
 * can't be had here: this screen opens an attempt in the chosen role (hospitalCaseViewList), sends
 * each line the learner says to hospitalCaseStudyInfo and shows the streamed reply, offers a role
 * switch when a reply asks for one, and ends the observation, training or exam (identity 0, 1, 2)
 * keeping the attempt, or, going on from a training to the exam, dropping it.
 */
public class PLVSAStreamerAloneActivity extends Activity {
    /**
     * The rows shown by the adapter: open replaces them, say and ReplyListener append to them, and
     * showLast redraws after each change.
     */
    private final List<ChatItemBean> chatItemBeans = new ArrayList<ChatItemBean>();
    private ChatRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    private TextView txt_title;
    private String token;
    private String hospitalCaseId;
    /**
     * "0", "1" or "2" for observation, training or exam; it chooses the closing dialog in end and
     * is sent with every line.
     */
    private String identity;
    /**
     * Sent with each line; it changes when the learner picks another role after a reply asks for a
     * switch.
     */
    private String hospitalCaseRoleId;
    private String channelId;
    /**
     * The launch's enableMic as a string, sent with each line.
     */
    private String saveSelfViewImage;
    /**
     * Empty while no attempt is open: say then drops lines, and end just closes the screen.
     */
    private String userCaseReportId = "";

    public static PLVLaunchResult launchStreamer(Activity activity, String channelId, String viewerId, String viewerName,
                                                 String avatarUrl, String actor, String channelName, String role,
                                                 String colinMicType, int enableMic, int enableCam, String hospitalCaseId,
                                                 String identity, String hospitalCaseRoleId, String hospitalCaseRoleTitle) {
        // Only the activity and the channel id are checked; the other values go into the intent as
        // given, null included.
        if (activity == null) {
            return PLVLaunchResult.error("activity 为空，启动推流页失败！");
        }
        if (TextUtils.isEmpty(channelId)) {
            return PLVLaunchResult.error("channelId 为空，启动推流页失败！");
        }
        Intent intent = new Intent(activity, PLVSAStreamerAloneActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("viewerName", viewerName);
        intent.putExtra("channelName", channelName);
        intent.putExtra("enableMic", enableMic);
        intent.putExtra("enableCam", enableCam);
        intent.putExtra("hospitalCaseId", hospitalCaseId);
        intent.putExtra("identity", identity);
        intent.putExtra("hospitalCaseRoleId", hospitalCaseRoleId);
        intent.putExtra("hospitalCaseRoleTitle", hospitalCaseRoleTitle);
        activity.startActivity(intent);
        return PLVLaunchResult.success();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plvsa_streamer_activity);
        Intent intent = getIntent();
        hospitalCaseId = intent.getStringExtra("hospitalCaseId");
        identity = intent.getStringExtra("identity");
        hospitalCaseRoleId = intent.getStringExtra("hospitalCaseRoleId");
        channelId = intent.getStringExtra("channelId");
        // An enableMic of 1 gives "1", and a missing extra gives "0".
        saveSelfViewImage = String.valueOf(intent.getIntExtra("enableMic", 0));
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(intent.getStringExtra("hospitalCaseRoleTitle"));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatRecyclerViewAdapter(this, chatItemBeans);
        recyclerView.setAdapter(adapter);
        ((Button) findViewById(R.id.btn_end)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end();
            }
        });
        // Empty when no login token is stored.
        token = getSharedPreferences("loginUser", MODE_PRIVATE).getString("token", "");
        // Every recognised speech line goes to say.
        PLVSpeechInput.setListener(new PLVSpeechInput.OnLineListener() {
            @Override
            public void onLine(String line) {
                say(line);
            }
        });
        open();
    }

    @Override
    protected void onDestroy() {
        // Clears the listener set in onCreate, so lines stop reaching this screen.
        PLVSpeechInput.setListener(null);
        super.onDestroy();
    }

    //开始一次学习（新记录），获取已有对话
    private void open() {
        // Requests an attempt for the current case, role and identity; this also runs again when a
        // training turns into an exam.
        GetHospitalCaseViewListRunnable runnable = new GetHospitalCaseViewListRunnable(token,
                hospitalCaseId, hospitalCaseRoleId, "1", "");
        runnable.setListener(new GetHospitalCaseViewListRunnable.OnListener() {
            @Override
            public void success(List<ChatItemBean> list, String userCaseReportld) {
                // Once set, this attempt id lets say send lines and lets end save.
                userCaseReportId = userCaseReportld;
                // The fetched dialogue replaces what was shown, so the rows of a dropped training
                // go away.
                chatItemBeans.clear();
                chatItemBeans.addAll(list);
                showLast();
            }

            @Override
            public void fail() {
            }
        });
        runnable.GetRes();
    }

    //学员说的一句话，回复以流的形式返回
    private void say(String line) {
        // Lines said before open has an attempt are dropped.
        if ("".equals(userCaseReportId)) {
            return;
        }
        ChatItemBean mine = new ChatItemBean();
        // The learner's row has item type 5 and user type "0", with the name and picture stored at
        // login.
        mine.setItemType(5);
        mine.setUserType("0");
        mine.setUserName(getSharedPreferences("loginUser", MODE_PRIVATE).getString("trueName", ""));
        mine.setUserImg(getSharedPreferences("loginUser", MODE_PRIVATE).getString("userImg", ""));
        mine.setExamSubjectTitle(line);
        chatItemBeans.add(mine);
        showLast();
        // The line and the channel id are percent-encoded for the request, so "a b" becomes
        // "a%20b".
        GetHospitalCaseViewListRRRRunnable runnable = new GetHospitalCaseViewListRRRRunnable(token, hospitalCaseId,
                hospitalCaseRoleId, identity, Uri.encode(line), userCaseReportId, Uri.encode(channelId), saveSelfViewImage);
        // A new listener for each line, so each reply starts with no head.
        runnable.setListener(new ReplyListener());
        runnable.GetRes();
    }

    /**
     * One reply: the first call carries the head (speaker, a picture, a role change), each later
     * call a piece of text added to the reply. Calls come from the network thread.
     */
    private class ReplyListener implements GetHospitalCaseViewListRRRRunnable.OnListener {
        /**
         * The row that currently receives text; null until this reply's first call.
         */
        private ChatItemBean reply;

        @Override
        public void success(final List<ChatItemBean> chatItemBeanList, String userCaseReportId) {
            // Moves to the main thread, since the list and views must not be touched from the
            // network thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the first bean of each call is used.
                    ChatItemBean bean = chatItemBeanList.get(0);
                    String text = bean.getExamSubjectTitle() == null ? "" : bean.getExamSubjectTitle();
                    if (reply == null) {
                        // A null name, picture or text becomes "", so the row shows blanks and
                        // later appends never add to null.
                        bean.setUserName(bean.getUserName() == null ? "" : bean.getUserName());
                        bean.setUserImg(bean.getUserImg() == null ? "" : bean.getUserImg());
                        bean.setExamSubjectTitle(text);
                        reply = bean;
                        chatItemBeans.add(bean);
                        // A reply flagged 1 asks to switch to the role it names.
                        if (bean.getIsChangeRole() == 1) {
                            askRole(bean.getHospitalCaseRoleId(), bean.getHospitalCaseRoleTitle());
                        }
                    } else if (reply.getItemType() == 0) {
                        // After a text head, pieces are appended, so a head "Hel" and a piece "lo"
                        // make one row "Hello".
                        reply.setExamSubjectTitle(reply.getExamSubjectTitle() + text);
                    } else {
                        // The head was a picture or a medium: the text follows in its own row.
                        bean.setUserName(reply.getUserName());
                        bean.setUserImg(reply.getUserImg());
                        // The new row becomes the target, so when its item type is 0 the next
                        // pieces append to it.
                        reply = bean;
                        chatItemBeans.add(bean);
                    }
                    showLast();
                }
            });
        }

        /**
         * Nothing happens on failure; the learner's line stays without a reply.
         */
        @Override
        public void fail() {
        }

        @Override
        public void offlogin() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OutOffLogin.isLoginOut(PLVSAStreamerAloneActivity.this, "4001");
                }
            });
        }
    }

    private void showLast() {
        // Rebinds all rows, then keeps the newest one in view.
        adapter.notifyDataSetChanged();
        if (chatItemBeans.size() > 0) {
            recyclerView.scrollToPosition(chatItemBeans.size() - 1);
        }
    }

    //回复要求切换角色：确认后在案例角色中选择（预选回复给出的角色）
    private void askRole(final String roleId, String roleTitle) {
        // The question names the role given in the reply.
        QiehuanDialog dialog = new QiehuanDialog(this, "是否切换为" + roleTitle + "？");
        dialog.setOnClick(new QiehuanDialog.WanShanClick() {
            @Override
            public void btnOK(int type) {
                // btnOK's type is not used; the case's roles are fetched first.
                GetUserListRunnable runnable = new GetUserListRunnable(hospitalCaseId);
                runnable.setListener(new GetUserListRunnable.OnListener() {
                    @Override
                    public void success(ArrayList<ChooseUserBean> list) {
                        // The reply's role is preselected, but nothing changes unless the learner
                        // picks a role.
                        new PopSelectUserView(PLVSAStreamerAloneActivity.this, PLVSAStreamerAloneActivity.this, list, false, roleId)
                                .showMenuWindow(new PopSelectUserView.PopwindowInterface() {
                                    @Override
                                    public void conchoose(String select, String title, String hospitalCaseType) {
                                        // Later lines go out under the chosen role, and the title
                                        // shows that role's title when its id is among the fetched
                                        // roles.
                                        hospitalCaseRoleId = select;
                                        for (ChooseUserBean role : list) {
                                            if (role.getId().equals(select)) {
                                                txt_title.setText(role.getHospitalCaseRoleTitle());
                                            }
                                        }
                                    }
                                });
                    }

                    @Override
                    public void fail() {
                    }
                });
                runnable.GetUser();
            }
        });
        dialog.show();
    }

    //结束观摩、训练或考核
    private void end() {
        // With no attempt there is nothing to keep, so the screen closes without a dialog.
        if ("".equals(userCaseReportId)) {
            finish();
        } else if ("1".equals(identity)) {
            GoKaoHeDialog dialog = new GoKaoHeDialog(this);
            dialog.setOnClick(new GoKaoHeDialog.WanShanClick() {
                @Override
                public void btnOK(int i) {
                    // A choice of 1 keeps the training; any other choice goes on to the exam.
                    if (i == 1) {
                        save();
                    } else {
                        // 进入考核：本次训练不保留，以考核身份重新开始
                        new DeleteHospitalCaseStudyReportNRunnable(token, userCaseReportId).GetRes();
                        // The delete is sent without waiting for its result. The identity becomes
                        // exam, and the empty id makes say drop lines, and end just close, until
                        // open brings the new attempt.
                        identity = "2";
                        userCaseReportId = "";
                        open();
                    }
                }
            });
            dialog.show();
        } else if ("2".equals(identity)) {
            // For an exam, the end dialog's confirmation always saves.
            GoKaoHeJieShuDialog dialog = new GoKaoHeJieShuDialog(this);
            dialog.setOnClick(new GoKaoHeJieShuDialog.WanShanClick() {
                @Override
                public void btnOK(int i) {
                    save();
                }
            });
            dialog.show();
        } else {
            // Any other identity, "0" included, is treated as an observation.
            GoGuanMoDialog dialog = new GoGuanMoDialog(this);
            dialog.setOnClick(new GoGuanMoDialog.WanShanClick() {
                @Override
                public void btnOK(int i) {
                    save();
                }
            });
            dialog.show();
        }
    }

    //保存本次记录
    private void save() {
        // Keeps the attempt under the current identity.
        SavehospitalCaseStudyReportRunnable runnable = new SavehospitalCaseStudyReportRunnable(userCaseReportId, identity, token);
        runnable.setListener(new SavehospitalCaseStudyReportRunnable.OnListener() {
            @Override
            public void success() {
                // The screen closes only after a successful save; on failure it stays open so end
                // can be tried again.
                finish();
            }

            @Override
            public void fail() {
            }
        });
        runnable.GetRes();
    }
}
