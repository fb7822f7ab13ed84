/*
 * Hosts a ViewPager with a single study-video details page for GradePlayerActivity. SetVid stores
 * the courseware id, host activity, user id, view flags and anonymity settings. onActivityCreated
 * then builds the page from those values, so SetVid has to come first. isAll chooses
 * StudyViedioDetailsAllFragment, which gets only the id, activity and userId, and otherwise
 * StudyViedioDetailsFragment gets every setting. Page changes update currentIndex and the
 * StudyPlayerTabFragment found in fl_tab.
 */
package com.easefun.polyvsdk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.GradePlayerActivity;
import com.easefun.polyvsdk.adapter.PolyvPlayerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class StudyPlayerViewPagerFragment extends Fragment {
    private View view;
    private ViewPager vp_player;
    private PolyvPlayerFragmentAdapter adapter;
    private List<Fragment> lists;
    private Fragment talkFragment;        // 讨论fragment
    private Fragment sumFragment;
    private Fragment curFragment;         // 当前正在展示的fragment
    private StudyPlayerTabFragment tabFragment;       // tab标签的fragment
    private int currentIndex;             // 标识ViewPager当前显示的是第几个fragment
    private GradePlayerActivity studyPlayerActivity;
    private String coursewareId;
    private String vId = "";
    /**
     * isView, isK and the two anonymous strings reach only the single-video details page; isAll
     * chooses which page is built.
     */
    private boolean isView = false;
    private boolean isAll = false;
    private boolean isK = false;
    private String anonymousStatus = "";
    private String anonymousType = "";
    private String userId = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.polyv_fragment_player_viewpager, container, false);
        }
        return view;
    }

    private void findIdAndNew() {
        vp_player = (ViewPager) view.findViewById(R.id.vp_player);
        // Found in the activity's fragment manager by container id fl_tab, and used only when a
        // page is selected.
        tabFragment = (StudyPlayerTabFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_tab);
        lists = new ArrayList<>();
    }

    private void initView() {
        // Decided once per onActivityCreated; changing isAll later has no effect on the page
        // already built.
        if (isAll) {
            curFragment = new StudyViedioDetailsAllFragment();
            ((StudyViedioDetailsAllFragment) curFragment).setCoursewareId(coursewareId, studyPlayerActivity, userId);
        } else {

            curFragment = new StudyViedioDetailsFragment();
            ((StudyViedioDetailsFragment) curFragment).setCoursewareId(coursewareId, studyPlayerActivity, isView, isK, anonymousStatus, anonymousType, userId);
        }
        lists.add(curFragment);
        for (int i = 0; i < lists.size(); i++) {
            // Each page gets the activity's intent extras as its arguments, in addition to the
            // values passed through the setter.
            lists.get(i).setArguments(getActivity().getIntent().getExtras());
        }
        // Pages are managed by the activity's fragment manager rather than this fragment's child
        // manager.
        adapter = new PolyvPlayerFragmentAdapter(getActivity().getSupportFragmentManager(), lists);
        vp_player.setAdapter(adapter);
        vp_player.setCurrentItem(0);
        currentIndex = 0;
        vp_player.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps getCurrentIndex in step with the pager before the tab bar updates its
                // selection.
                currentIndex = position;

                tabFragment.resetViewStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setCurrentItem(int position) {
        vp_player.setCurrentItem(position);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public PolyvTalkFragment getTalkFragment() {
        return (PolyvTalkFragment) talkFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findIdAndNew must run before initView, which needs vp_player and lists.
        findIdAndNew();
        initView();
    }

    /**
     * Takes userId before anonymousStatus and anonymousType; these are reordered when passed to
     * StudyViedioDetailsFragment, so callers must follow this signature's order.
     */
    public void SetVid(String coursewareId, GradePlayerActivity ePlayerActivity, boolean isView, boolean isAll, boolean isK, String userId, String anonymousStatus, String anonymousType) {
        this.studyPlayerActivity = ePlayerActivity;
        this.coursewareId = coursewareId;
        this.userId = userId;
        this.isView = isView;
        this.isAll = isAll;
        this.isK = isK;
        this.anonymousStatus = anonymousStatus;
        this.anonymousType = anonymousType;
    }
}
