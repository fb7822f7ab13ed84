package com.easefun.polyvsdk.activity;

import android.os.Bundle;

import com.easefun.polyvsdk.bean.CoursewareInfoBean;
import com.easefun.polyvsdk.fragment.EPagerFragment;
import com.easefun.polyvsdk.fragment.ETabFragment;

/**
 * A public courseware (extra "CourseVideoId"): the chapter playing on top, its details and
 * chapters below; a text chapter shows the courseware's picture instead of a video.
 */
public class EPlayerActivity extends BasePlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EPagerFragment pagerFragment = new EPagerFragment();
        pagerFragment.SetVid(getIntent().getStringExtra("CourseVideoId"), this);
        addPages(pagerFragment, new ETabFragment());
    }

    public void playNow(String vid, int bitRate, boolean startNow, boolean isMustFromLocal, String menuId, float rate) {
        play(vid, 0, startNow);
    }

    public void showImg(String img, CoursewareInfoBean.ItemCourseware item) {
        showInstead(img, item.getCoursewareMenuTtitle(), null, null);
    }
}
