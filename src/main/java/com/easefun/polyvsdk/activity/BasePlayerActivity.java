package com.easefun.polyvsdk.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;

/**
 * What the player screens share: the video area on top (the player view, or a picture, a tip and
 * an action button in its place), a back button, and below it the screen's tab strip (fl_tab)
 * and pager (fl_viewpager) fragments.
 */
public abstract class BasePlayerActivity extends FragmentActivity {
    protected PolyvVideoView videoView;
    private ImageView iv_img;
    private TextView tv_tip;
    private Button btn_action;
    private boolean pauseWhenPlaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.polyv_activity_player);
        videoView = findViewById(R.id.polyv_video_view);
        iv_img = findViewById(R.id.iv_img);
        tv_tip = findViewById(R.id.tv_tip);
        btn_action = findViewById(R.id.btn_action);
        videoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onPause() {
                onPlayStatus(false);
            }

            @Override
            public void onPlay() {
                if (pauseWhenPlaying) {
                    pauseWhenPlaying = false;
                    videoView.pause();
                    return;
                }
                onPlayStatus(true);
            }

            @Override
            public void onCompletion() {
                onPlayStatus(false);
                onPlayEnd();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Puts the pager into fl_viewpager and its tab strip into fl_tab; the pager must have its ids
     * already, since it hands them on when the activity is created.
     */
    protected void addPages(Fragment pager, Fragment tab) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_viewpager, pager)
                .add(R.id.fl_tab, tab)
                .commit();
    }

    /**
     * Plays url from startMs; with startNow false it is loaded and left paused.
     */
    protected void play(String url, int startMs, boolean startNow) {
        iv_img.setVisibility(View.GONE);
        tv_tip.setVisibility(View.GONE);
        btn_action.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        pauseWhenPlaying = !startNow;
        videoView.setVideoPath(url);
        if (startMs > 0) {
            videoView.seekTo(startMs);
        }
    }

    /**
     * Shows a picture (none for an empty url), a tip and an action button instead of the video.
     */
    protected void showInstead(String imgUrl, String tip, String action, View.OnClickListener onAction) {
        videoView.pause();
        videoView.setVisibility(View.GONE);
        iv_img.setVisibility(imgUrl == null || imgUrl.isEmpty() ? View.GONE : View.VISIBLE);
        if (iv_img.getVisibility() == View.VISIBLE) {
            Glide.with(this).load(imgUrl).into(iv_img);
        }
        tv_tip.setText(tip);
        tv_tip.setVisibility(tip == null ? View.GONE : View.VISIBLE);
        btn_action.setText(action);
        btn_action.setOnClickListener(onAction);
        btn_action.setVisibility(onAction == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows an action button under the playing video.
     */
    protected void showAction(String action, View.OnClickListener onAction) {
        btn_action.setText(action);
        btn_action.setOnClickListener(onAction);
        btn_action.setVisibility(View.VISIBLE);
    }

    public void pause() {
        videoView.pause();
    }

    /**
     * The video started (true) or stopped (false).
     */
    protected void onPlayStatus(boolean isPlay) {
    }

    /**
     * The video played to its end.
     */
    protected void onPlayEnd() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        videoView.destroy();
        super.onDestroy();
    }
}
