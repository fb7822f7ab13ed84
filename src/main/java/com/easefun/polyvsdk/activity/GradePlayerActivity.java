package com.easefun.polyvsdk.activity;

import android.os.Bundle;
import android.view.View;

import com.easefun.polyvsdk.fragment.StudyPlayerTabFragment;
import com.easefun.polyvsdk.fragment.StudyPlayerViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A learner's recorded training (extra "CourseVideoId") with its evaluation below: one record to
 * score ("isView" only to view, "isK", the anonymity extras) or, with "viewAll", every teacher's
 * scores. The recordings the page loads play one after another; a button turns to the next.
 */
public class GradePlayerActivity extends BasePlayerActivity {
    private List<String> vods = new ArrayList<>();
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StudyPlayerViewPagerFragment pagerFragment = new StudyPlayerViewPagerFragment();
        pagerFragment.SetVid(getIntent().getStringExtra("CourseVideoId"), this,
                getIntent().getBooleanExtra("isView", false), getIntent().getBooleanExtra("viewAll", false),
                getIntent().getBooleanExtra("isK", false), getIntent().getStringExtra("userId"),
                getIntent().getStringExtra("anonymousStatus"), getIntent().getStringExtra("anonymousType"));
        addPages(pagerFragment, new StudyPlayerTabFragment());
    }

    public void showVod(List<String> vodList) {
        vods = new ArrayList<>(vodList);
        current = 0;
        if (vods.isEmpty()) {
            showInstead(null, "暂无训练视频", null, null);
            return;
        }
        playCurrent();
    }

    private void playCurrent() {
        play(vods.get(current), 0, true);
        if (vods.size() > 1) {
            showAction("视频 " + (current + 1) + "/" + vods.size() + " 下一段", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    current = (current + 1) % vods.size();
                    playCurrent();
                }
            });
        }
    }

    @Override
    protected void onPlayEnd() {
        if (current + 1 < vods.size()) {
            current++;
            playCurrent();
        }
    }
}
