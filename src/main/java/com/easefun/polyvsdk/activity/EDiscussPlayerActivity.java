package com.easefun.polyvsdk.activity;

import android.os.Bundle;
import android.os.Handler;

/**
 * Plays the part of a question's video between its drop points: extra "value" the video,
 * "startTime" and "endTime" in seconds. Playback stops at the end point.
 */
public class EDiscussPlayerActivity extends BasePlayerActivity {
    private final Handler handler = new Handler();
    private int startTime, endTime;
    private final Runnable stop = new Runnable() {
        @Override
        public void run() {
            pause();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = getIntent().getIntExtra("startTime", 0);
        endTime = getIntent().getIntExtra("endTime", 0);
        play(getIntent().getStringExtra("value"), startTime * 1000, true);
    }

    @Override
    protected void onPlayStatus(boolean isPlay) {
        handler.removeCallbacks(stop);
        if (isPlay && endTime > startTime) {
            handler.postDelayed(stop, (endTime - startTime) * 1000L);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(stop);
        super.onDestroy();
    }
}
