/*
 * Hosts a ViewPager whose only page is a ReportDetailsFragment. SetVid stores the courseware id
 * and host activity. onActivityCreated then creates the details fragment, hands it those two
 * values and the intent extras, and installs it through the adapter. SetVid therefore has to be
 * called before onActivityCreated. Page changes update currentIndex and tell the ReportTabFragment
 * in fl_tab, and setPlayStatus forwards to the details page.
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
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.easefun.polyvsdk.adapter.PolyvPlayerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportPagerFragment extends Fragment {

    private View view;
    private ViewPager vp_player;
    private PolyvPlayerFragmentAdapter adapter;
    private List<Fragment> lists;
    private Fragment talkFragment;        // 讨论fragment
    private Fragment sumFragment;
    private Fragment curFragment;         // 当前正在展示的fragment
    private ReportTabFragment tabFragment;       // tab标签的fragment
    private int currentIndex;             // 标识ViewPager当前显示的是第几个fragment
    private ReportPlayerActivity ePlayerActivity;
    private String coursewareId="";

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
        // Looked up from the activity's fragment manager by container id fl_tab, and used only
        // when a page is selected.
        tabFragment = (ReportTabFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_tab);
        lists = new ArrayList<>();
    }

    private void initView() {
        // curFragment is always the details page here; setPlayStatus casts it back, so it must
        // stay a ReportDetailsFragment.
        curFragment = new ReportDetailsFragment();
        ((ReportDetailsFragment)curFragment).setCoursewareId(coursewareId,ePlayerActivity);
        lists.add(curFragment);
        for (int i = 0; i < lists.size(); i++) {
            // Every page receives the same intent extras as its arguments.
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
                // currentIndex is kept in step with the pager so getCurrentIndex reports the
                // selected page, then the tab bar is told to show it.
                currentIndex = position;
                tabFragment.resetViewStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        vp_player.setOffscreenPageLimit(3);
    }



    public void refreshprogress() {
    }
    public void setCurrentItem(int position) {
        vp_player.setCurrentItem(position);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public PolyvTalkFragment getTalkFragment() {
        return (PolyvTalkFragment)talkFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // findIdAndNew must come first because initView uses vp_player and lists.
        findIdAndNew();
        initView();
    }

    public void SetVid(String coursewareId, ReportPlayerActivity ePlayerActivity) {
        this.ePlayerActivity = ePlayerActivity;
        this.coursewareId = coursewareId;
    }
    /**
     * Valid only after onActivityCreated, since curFragment is created there.
     */
    public void setPlayStatus(boolean isPlay){
        ((ReportDetailsFragment)curFragment).setPlayStatus(isPlay);
    }
}
