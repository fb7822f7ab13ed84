/*
 * Hosts a ViewPager whose only page is an EDetailsFragment, and keeps the ETabFragment in the
 * fl_tab container in step with the selected page. SetVid has to be called before
 * onActivityCreated, because initView passes its courseware id and player activity into the
 * details fragment it creates. currentIndex follows page changes for getCurrentIndex, and the two
 * refresh methods forward to the details page.
 */
package com.easefun.polyvsdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.EPlayerActivity;
import com.easefun.polyvsdk.adapter.PolyvPlayerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class EPagerFragment extends Fragment {

    private Fragment curFragment, sumFragment, talkFragment;
    private List<Fragment> lists;
    private PolyvPlayerFragmentAdapter adapter;
    private ETabFragment tabFragment;
    /**
     * Updated by the page listener; initView sets it to 0 by hand because setCurrentItem(0) runs
     * before the listener is attached.
     */
    private int currentIndex;
    private ViewPager vp_player;
    /**
     * Inflated only once and reused on later onCreateView calls.
     */
    private View view;
    private String coursewareId = "";
    private EPlayerActivity ePlayerActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.polyv_fragment_player_viewpager, container, false);
        }
        return view;
    }

    private void findIdAndNew() {
        vp_player = (ViewPager) view.findViewById(R.id.vp_player);
        // The tab fragment has to be in fl_tab already, because every page change calls
        // resetViewStatus on it.
        tabFragment = (ETabFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_tab);
        lists = new ArrayList<>();
    }

    private void initView() {
        //添加页面到集合中
        curFragment = new EDetailsFragment();
        ((EDetailsFragment) curFragment).setCoursewareId(coursewareId, ePlayerActivity);
        lists.add(curFragment);
        //每个fragment都从activity的intent里拿到参数
        for (int i = 0; i < lists.size(); i++) {
            // Each page gets the activity's intent extras as its arguments.
            lists.get(i).setArguments(getActivity().getIntent().getExtras());
        }
        //设置adapter
        adapter = new PolyvPlayerFragmentAdapter(getActivity().getSupportFragmentManager(), lists);
        vp_player.setAdapter(adapter);
        vp_player.setCurrentItem(0);
        this.currentIndex = 0;
        vp_player.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                currentIndex = position;
                // Keeps the tab labels and underline matching the page reached, whether by swipe
                // or through setCurrentItem.
                tabFragment.resetViewStatus(currentIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置预加载的页面个数
        vp_player.setOffscreenPageLimit(3);
    }

    /**
     * With a single page, ViewPager clamps any index to 0.
     */
    public void setCurrentItem(int index) {
        vp_player.setCurrentItem(index);
    }

    public int getCurrentIndex() {
        return this.currentIndex;

    }

    public PolyvTalkFragment getTalkFragment() {
        return (PolyvTalkFragment) talkFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findIdAndNew();
        initView();
    }

    /**
     * Only stores the values; they take effect when initView builds the details page, so this has
     * to be called before onActivityCreated.
     */
    public void SetVid(String coursewareId, EPlayerActivity ePlayerActivity) {
        this.ePlayerActivity = ePlayerActivity;
        this.coursewareId = coursewareId;
    }

    /**
     * Forwards to the details page, so it only works after initView has created it.
     */
    public void refreshprogress() {
        ((EDetailsFragment) curFragment).refreshprogress();
    }

    public void refreshItemprogress(float rate) {
        ((EDetailsFragment) curFragment).refreshItemprogress(rate);
    }
}
