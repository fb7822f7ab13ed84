/*
 * A three-tab strip (tv_cur, tv_sum, tv_talk) with an underline, v_line, that both drives and
 * follows EPagerCaseFragment. A tap sets the pager's page, and the pager calls resetViewStatus on
 * each page change to highlight a tab and move the line. findIdAndNew hides the tab row and the
 * line. The line's offsets are computed once, on the first global layout, from the screen width
 * and the line's own width, and resetViewStatus uses those values.
 */
package com.easefun.polyvsdk.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.util.PolyvScreenUtils;

public class ETabCaseFragment extends Fragment implements View.OnClickListener {
	private View view;
	private TextView tv_cur, tv_sum, tv_talk;
	private LinearLayout id_switch_tab_ll;
	private View v_line;
	private EPagerCaseFragment viewPagerFragment;

	/**
	 * Gap from a tab's left edge to the line that centres the line under that tab, where each tab
	 * is one third of the screen width.
	 */
	private int eLength;
	/**
	 * Measured width of v_line. It stays 0 until the first global layout.
	 */
	private int length;
	/**动态设置标明宽度*/
	private LinearLayout.LayoutParams lp;

	/**屏幕宽度*/
	private int screenWidth;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.curriculum_fragment_player_tab, container, false);
		}
		return view;
	}

	private void findIdAndNew() {
		tv_cur = (TextView) view.findViewById(R.id.tv_cur);
		tv_sum = (TextView) view.findViewById(R.id.tv_sum);
		tv_talk = (TextView) view.findViewById(R.id.tv_talk);
		v_line = view.findViewById(R.id.v_line);
		id_switch_tab_ll = (LinearLayout) view.findViewById(R.id.id_switch_tab_ll) ;
		id_switch_tab_ll .setVisibility(View.GONE);
		 v_line .setVisibility(View.GONE);
		// The pager fragment is looked up in the activity's fl_viewpager container.
		viewPagerFragment = (EPagerCaseFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_viewpager);



	}

	private void initView() {
		initLineSetting();
		tv_cur.setSelected(true);
		tv_cur.setOnClickListener(this);
		tv_sum.setOnClickListener(this);
		tv_talk.setOnClickListener(this);
	}

	private void initLineSetting() {
		//获取布局参数
		lp = (LinearLayout.LayoutParams) v_line.getLayoutParams();
		//在对象树上注册一个视图树的见听着，
		//当一个视图树将要绘制时，所调用的回调函数的接口类
		v_line.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				//获取屏幕宽度
				DisplayMetrics dm = new DisplayMetrics();
				getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
				if(PolyvScreenUtils.isLandscape(getContext())) {
					//横屏 屏幕宽度
					screenWidth = dm.heightPixels;
				} else {
					//竖屏 屏幕宽度
					screenWidth = dm.widthPixels;
				}

				length = v_line.getWidth();
				//分别在3个textview中间
				eLength = (screenWidth / 3 - length) / 2;

				//转化宽度，把空余间隙传给line宽度，使line在对应的文字下方
				if(viewPagerFragment.getCurrentIndex() == 0)
					resetViewStatus(0);

				//移除监听器
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					// The listener is removed after its first call, so the widths are not
					// recomputed on later layouts.
					getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
	}

	public void resetViewStatus(int position) {
		tv_cur.setSelected(false);
		tv_sum.setSelected(false);
		tv_talk.setSelected(false);

		tv_cur.setTextColor(getResources().getColor(R.color.center_bottom_text_color_gray));
		tv_sum.setTextColor(getResources().getColor(R.color.center_bottom_text_color_gray));
		tv_talk.setTextColor(getResources().getColor(R.color.center_bottom_text_color_gray));

		switch(position) {
			case 0:
				tv_cur.setSelected(true);
				tv_cur.setTextColor(Color.BLACK);
				// The margin is position * length + eLength * (2 * position + 1). With length 120
				// and eLength 120 this gives 120, 480 and 840, which centres the line in the spans
				// 0 to 360, 360 to 720 and 720 to 1080. Before the first layout both values are 0,
				// so the margin is 0.
				lp.leftMargin = (position * length) + (eLength * 1);
				break;
			case 1:
				tv_sum.setSelected(true);
				tv_sum.setTextColor(Color.BLACK);
				lp.leftMargin = (position * length) + (eLength * 3);
				break;
			case 2:
				tv_talk.setSelected(true);
				tv_talk.setTextColor(Color.BLACK);
				lp.leftMargin = (position * length) + (eLength * 5);
				break;
		}

		// Setting the params again applies the new margin to the line.
		v_line.setLayoutParams(lp);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findIdAndNew();
		initView();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_cur) {
			// Each tab's view id maps to its page index in the pager.
			viewPagerFragment.setCurrentItem(0);
		} else if (id == R.id.tv_sum) {
			viewPagerFragment.setCurrentItem(1);
		} else if (id == R.id.tv_talk) {
			viewPagerFragment.setCurrentItem(2);
		}
	}
}
