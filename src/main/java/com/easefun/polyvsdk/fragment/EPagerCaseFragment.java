/*
 * Hosts a ViewPager whose adapter holds one EDetailsCaseFragment, created in onActivityCreated
 * from the values set through SetVid, and keeps the ETabCaseFragment tab strip in step with the
 * selected page. SetVid must be called before onActivityCreated, because initView copies its
 * fields into the details fragment at that point. refreshprogress and refreshItemprogress forward
 * to that details fragment.
 */
package com.easefun.polyvsdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.EPlayerCaseActivity;
import com.easefun.polyvsdk.adapter.PolyvPlayerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class EPagerCaseFragment extends Fragment  {
	private View view;
	private ViewPager vp_player;
	private ETabCaseFragment tabFragment;
	private PolyvPlayerFragmentAdapter adapter;
	private List<Fragment> lists;
	private int currentIndex;
	private Fragment sumFragment, curFragment, talkFragment;

	private String coursewareId = "";
	private String hospitalcaseType="",hospitalcaseId="";

	private EPlayerCaseActivity ePlayerActivity;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.polyv_fragment_player_viewpager, container, false);
		}
		return view;
	}

	private void findIdAndNew() {
		vp_player = (ViewPager) view.findViewById(R.id.vp_player);
		// The tab strip is looked up in the activity's fl_tab container, so it must already be
		// attached there when this fragment's activity is created.
		tabFragment = (ETabCaseFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_tab);
		lists = new ArrayList<>();
	}

	private void initView() {
		//将各个需要显示的页面放入一个fragment的list中
		curFragment = new EDetailsCaseFragment();
		((EDetailsCaseFragment)curFragment).setCoursewareId(coursewareId,hospitalcaseType,hospitalcaseId,ePlayerActivity);
		lists.add(curFragment);

		for (int i = 0; i < lists.size(); i++) {
			// Every page receives the activity's intent extras as its arguments.
			lists.get(i).setArguments(getActivity().getIntent().getExtras());
		}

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
				// currentIndex mirrors the selected page. ETabCaseFragment reads it through
				// getCurrentIndex to place its underline on the first layout.
				currentIndex = position;
				tabFragment.resetViewStatus(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Pages within three positions of the current one are kept alive, so the details fragment
		// is not destroyed while paging.
		vp_player.setOffscreenPageLimit(3);
	}

	/**
	 * Tab clicks pass 0, 1 or 2. ViewPager clamps the index to the pages the adapter holds, which
	 * here is only the details page.
	 */
	public void setCurrentItem(int index) {
		vp_player.setCurrentItem(index);
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public PolyvTalkFragment getTalkFragment() {
		return (PolyvTalkFragment)talkFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findIdAndNew();
		initView();
	}

	/**
	 * 为变量赋值
	 * @param coursewareId
	 */
	public void SetVid(String coursewareId,String hospitalcaseType,String hospitalcaseId,EPlayerCaseActivity ePlayerActivity ) {
		this.ePlayerActivity = ePlayerActivity;
		this.coursewareId = coursewareId;
		this.hospitalcaseType=hospitalcaseType;
		this.hospitalcaseId=hospitalcaseId;
	}
	 public void refreshprogress() {
		((EDetailsCaseFragment) curFragment).refreshprogress();
	 }
	public void refreshItemprogress(float rate) {
			((EDetailsCaseFragment) curFragment).refreshItemprogress(rate) ;

	}
}
