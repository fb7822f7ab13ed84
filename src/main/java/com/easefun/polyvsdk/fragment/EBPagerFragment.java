/*
 * Hosts a ViewPager that holds a single EBDetailsFragment page. SetVid stores the courseware id
 * and the activity. onActivityCreated then finds the views and, in initView, creates the details
 * fragment, hands it those values and the activity intent extras, and installs the adapter. Page
 * changes update currentIndex and the tab fragment, and the two refresh methods forward to the
 * details page.
 */
package com.easefun.polyvsdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.EPlayerBYPActivity;
import com.easefun.polyvsdk.adapter.PolyvPlayerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class EBPagerFragment extends Fragment {
	/**
	 * Inflated once and reused when the fragment is shown again.
	 */
	private View view;
	
	private ViewPager vp_player;
	
	private List<Fragment> lists;
	private PolyvPlayerFragmentAdapter adapter;
	private EBTabFragment tabFragment;
	
	private Fragment talkFragment;
	private Fragment sumFragment;
	private Fragment curFragment;
	private int currentIndex;

	private String coursewareId = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.polyv_fragment_player_viewpager, container, false);
		}
		return view;
	}
	
	private void findIdAndNew() {
		vp_player = view.findViewById(R.id.vp_player);
		// The tab fragment is looked up in the activity's fragment manager, not in this fragment's
		// children. It must be an EBTabFragment for the cast to succeed.
		tabFragment = (EBTabFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_tab);
		lists = new ArrayList<>();
	}

	private EPlayerBYPActivity ePlayerActivity;
	/**
	 * Needs SetVid to have run first, because the details page copies coursewareId and
	 * ePlayerActivity at this point.
	 */
	private void initView() {
		curFragment = new EBDetailsFragment();
		((EBDetailsFragment)curFragment).setCoursewareId(coursewareId,ePlayerActivity);
		lists.add(curFragment);


		for (int i = 0; i < lists.size(); i++) {
			// Arguments are set before the adapter adds the pages, since a fragment only accepts
			// arguments before it is attached.
			lists.get(i).setArguments(getActivity().getIntent().getExtras());
		}
		
		adapter = new PolyvPlayerFragmentAdapter(getActivity().getSupportFragmentManager(), lists);
		vp_player.setAdapter(adapter);
		vp_player.setCurrentItem(0);
		currentIndex = 0;
		
		vp_player.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// Keeps currentIndex in step with swipes and tells the tab fragment which index is
				// now selected.
				currentIndex = index;
				tabFragment.resetViewStatus(currentIndex);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		/** 设置缓存页数，ViewPager默认缓存limit=1，这里设置为3 **/
		vp_player.setOffscreenPageLimit(3);
	}
	
	/** 设置Fragment切换 */
	public void setCurrentItem(int index) {
		vp_player.setCurrentItem(index);
	}
	
	/** 返回当前Fragment的索引 */
	public int getCurrentIndex() {
		return currentIndex;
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
	 * Must be called before onActivityCreated; values passed later never reach the details page
	 * that is already built.
	 */
	public void SetVid(String coursewareId, EPlayerBYPActivity ePlayerActivity) {
		this.ePlayerActivity = ePlayerActivity;
	    this.coursewareId = coursewareId;
    }

    /**
     * Forwards to the details page and assumes initView has already created curFragment.
     */
    public void refreshprogress(){
		((EBDetailsFragment)curFragment).refreshprogress();
		return;
	}
	public void refreshItemprogress(float rate){
		((EBDetailsFragment)curFragment).refreshItemprogress(rate);
		return;
	}

}
