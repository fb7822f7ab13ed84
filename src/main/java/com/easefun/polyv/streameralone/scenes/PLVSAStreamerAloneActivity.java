package com.easefun.polyv.streameralone.scenes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.easefun.polyv.streameralone.ChatItemBean;
import com.easefun.polyv.streameralone.GetHospitalCaseViewListRunnable;
import com.easefun.polyv.streameralone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 病例角色扮演（直播推流场景）。The live streaming itself belongs to the live SDK, which can't be
 * had here: this screen shows the case in the chosen role and its conversation so far, and ends.
 */
public class PLVSAStreamerAloneActivity extends Activity {
    private final List<ChatItemBean> chatItemBeans = new ArrayList<ChatItemBean>();
    private ChatRecyclerViewAdapter adapter;

    public static PLVLaunchResult launchStreamer(Activity activity, String channelId, String viewerId, String viewerName,
                                                 String avatarUrl, String actor, String channelName, String role,
                                                 String colinMicType, int enableMic, int enableCam, String hospitalCaseId,
                                                 String identity, String hospitalCaseRoleId, String hospitalCaseRoleTitle) {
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
        ((TextView) findViewById(R.id.txt_title)).setText(intent.getStringExtra("hospitalCaseRoleTitle"));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatRecyclerViewAdapter(this, chatItemBeans);
        recyclerView.setAdapter(adapter);
        ((Button) findViewById(R.id.btn_end)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String token = getSharedPreferences("loginUser", MODE_PRIVATE).getString("token", "");
        GetHospitalCaseViewListRunnable runnable = new GetHospitalCaseViewListRunnable(token,
                intent.getStringExtra("hospitalCaseId"), intent.getStringExtra("hospitalCaseRoleId"), "1", "");
        runnable.setCancelAppointmentTimeListener(new GetHospitalCaseViewListRunnable.OnListener() {
            @Override
            public void success(List<ChatItemBean> list, String userCaseReportld) {
                chatItemBeans.clear();
                chatItemBeans.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail() {
            }
        });
        runnable.GetRes();
    }
}
