package com.easefun.polyvsdk.activity;

import android.os.Bundle;

import com.easefun.polyvsdk.fragment.ReportPagerFragment;
import com.easefun.polyvsdk.fragment.ReportTabFragment;

/**
 * The report of one training appointment (extra "CourseVideoId" holds the appointment id): its
 * recorded video on top, the report below. itemInfoType, set by the caller before the start,
 * picks the report: 2 practice, 3 exam.
 */
public class ReportPlayerActivity extends BasePlayerActivity {
    public static int itemInfoType;
    private ReportPagerFragment pagerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagerFragment = new ReportPagerFragment();
        pagerFragment.SetVid(getIntent().getStringExtra("CourseVideoId"), this);
        addPages(pagerFragment, new ReportTabFragment());
    }

    public void playNow(String url, int bitRate, boolean startNow, boolean isMustFromLocal, String menuId) {
        play(url, 0, startNow);
    }

    /**
     * Plays url from ms (a spot of the report).
     */
    public void seekTO(String url, boolean isMustFromLocal, int ms) {
        play(url, ms, true);
    }

    @Override
    protected void onPlayStatus(boolean isPlay) {
        pagerFragment.setPlayStatus(isPlay);
    }
}
