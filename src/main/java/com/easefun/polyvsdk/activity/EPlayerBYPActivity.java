/*
 * Shows a courseware whose pager fragment drives the screen: the fragment gets this activity in
 * SetVid and calls back setViewTime, playNow or showImg for each chapter, along with the buy and
 * purchase-dialog flags. While canPlay is false, new chapters load paused and any start is paused
 * again.
 */
package com.easefun.polyvsdk.activity;

import android.os.Bundle;

import com.easefun.polyvsdk.bean.CoursewareInfoBean;
import com.easefun.polyvsdk.fragment.EBPagerFragment;
import com.easefun.polyvsdk.fragment.EBTabFragment;

/**
 * An operative courseware that may have to be bought (extra "CourseVideoId"). A video chapter
 * resumes where the viewer stopped (setViewTime). While the purchase dialog is up (notCap(false))
 * the video stays paused.
 */
public class EPlayerBYPActivity extends BasePlayerActivity {
    private int viewTime;
    private boolean isBuy;
    private boolean canPlay = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EBPagerFragment pagerFragment = new EBPagerFragment();
        pagerFragment.SetVid(getIntent().getStringExtra("CourseVideoId"), this);
        addPages(pagerFragment, new EBTabFragment());
    }

    /**
     * Seconds. It must be set before playNow, which seeks to viewTime × 1000 ms, so 95 starts at
     * 95000 ms and 0 starts from the beginning.
     */
    public void setViewTime(int viewTime) {
        this.viewTime = viewTime;
    }

    public void playNow(String vid, int bitRate, boolean startNow, boolean isMustFromLocal, String menuId, float rate) {
        play(vid, viewTime * 1000, startNow && canPlay);
    }

    public void showImg(String img, CoursewareInfoBean.ItemCourseware item) {
        showInstead(img, item.getCoursewareMenuTtitle(), null, null);
    }

    public void setBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    public void notBuy(boolean notBuy) {
        this.isBuy = !notBuy;
    }

    /**
     * Passing true only lifts the block; it does not resume playback.
     */
    public void notCap(boolean canPlay) {
        this.canPlay = canPlay;
        if (!canPlay) {
            pause();
        }
    }

    @Override
    protected void onPlayStatus(boolean isPlay) {
        if (isPlay && !canPlay) {
            pause();
        }
    }
}
