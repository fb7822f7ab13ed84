/*
 * Drives a three-tab header, made of three text labels and an underline view, that switches pages
 * of the EBPagerFragment found in the fl_viewpager container. onActivityCreated looks up the views
 * and that pager, wires the click listeners, and waits for the first global layout to measure the
 * underline and work out the margin that centres it in a tab. A tap only asks the pager to change
 * page; label styling and the underline position are set in resetViewStatus, which the layout
 * callback also calls once when the pager is on page 0. The tab row and the underline are set to
 * GONE as soon as they are found.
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

public class EBTabFragment extends Fragment implements View.OnClickListener {

    private TextView tv_cur;
    private TextView tv_sum;
    private TextView tv_talk;

    /**
     * tab下面表示的那根线(移动的)
     */
    private View v_line;
    /**
     * 整个tab的布局
     */
    private LinearLayout id_switch_tab_ll;
    /**
     * Shared between initLineSetting, which reads it from v_line, and resetViewStatus, which edits
     * its leftMargin; resetViewStatus needs initLineSetting to have run first.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * 这里表示tab里面每个文字那根线移动的距离，就是length--->引用的是v_line的宽度
     */
    private int length;
    private int screenWidth;
    /**
     * Gap between a tab's left edge and the underline: half of what is left of a one-third-screen
     * tab after the underline's width.
     */
    private int eLength;
    /**
     * Inflated only once and kept, so later onCreateView calls hand back the same view.
     */
    private View view;
    private EBPagerFragment viewPagerFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        id_switch_tab_ll = (LinearLayout) view.findViewById(R.id.id_switch_tab_ll);
        id_switch_tab_ll.setVisibility(View.GONE);
        v_line.setVisibility(View.GONE);
        // The pager has to be in the fl_viewpager container by the time onActivityCreated runs,
        // because clicks and the layout callback call it.
        viewPagerFragment = (EBPagerFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_viewpager);
    }

    /**
     * 初始化一些参数
     */
    private void initView() {
        //把tab下面代表选中的线移动到0位置
        initLineSetting();
        // Marks the first tab selected before any measurement has run.
        tv_cur.setSelected(true);
        tv_cur.setOnClickListener(this);
        tv_sum.setOnClickListener(this);
        tv_talk.setOnClickListener(this);
    }

    private void initLineSetting() {
        layoutParams = (LinearLayout.LayoutParams) v_line.getLayoutParams();
        //该方法就是视图树第一次绘制时执行的，所以通过该方法可以获得整个TAB的宽度，从而计算出Line移动的距离,因为要有屏幕旋转，如果横屏情况下，getheight才是真正的
        //屏幕旋转视图树绘制也是一个特殊时机
        v_line.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DisplayMetrics outMetrics = new DisplayMetrics();
                getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                //可以根据屏幕旋转参数获得正确的屏幕长宽
                if (PolyvScreenUtils.isLandscape(getContext())){
                    screenWidth = outMetrics.heightPixels;
                }else{
                    screenWidth = outMetrics.widthPixels;
                }
                //这里表示tab里面每个文字那根线移动的距离，就是length(注意就是一行代码)
                length = v_line.getWidth();
                // The screen is split into three equal tabs; integer division drops any remainder
                // pixels.
                int tabWidth = screenWidth / 3;
                // Example: screenWidth 1080 and an underline 100 wide give tabWidth 360 and
                // eLength (360 - 100) / 2 = 130, leaving 130 px on each side of the line inside
                // its tab.
                eLength = (tabWidth - length) / 2;
                //实现第一次显示默认指定第一条tab的颜色
                //这里必须判断当前是第一条tab，屏幕切换的时候不会刷新点击tab的操作，所以tab颜色会有问题
                if (viewPagerFragment.getCurrentIndex() == 0){
                    resetViewStatus(0);
                }

                //移除监听，只计算一次
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

            }


        });
    }

    /**
     * 重置所有按钮状态
     */
    public void resetViewStatus(int index) {
        //再把其他的按钮设置成未选中
        tv_cur.setSelected(false);
        tv_sum.setSelected(false);
        tv_talk.setSelected(false);

        tv_cur.setTextColor(getResources().getColor(R.color.center_bottom_text_color_gray));
        tv_sum.setTextColor(getResources().getColor(R.color.center_bottom_text_color_gray));
        tv_talk.setTextColor(getResources().getColor(R.color.center_bottom_text_color_gray));
        //设置选中的那个按钮处于选中的状态
        switch (index) {
            case 0:
                tv_cur.setSelected(true);
                //这里注意把文字颜色也改下
                tv_cur.setTextColor(Color.BLACK);
                // In every case leftMargin equals index * tabWidth + eLength; with the numbers
                // above that is 130 for tab 0, 100 + 390 = 490 for tab 1 and 200 + 650 = 850 for
                // tab 2, each centring the 100-wide line in its 360-wide tab.
                layoutParams.leftMargin = length * index + eLength * 1;
                break;
            case 1:
                tv_sum.setSelected(true);
                tv_sum.setTextColor(Color.BLACK);
                layoutParams.leftMargin = length * index + eLength * 3;
                break;
            case 2:
                tv_talk.setSelected(true);
                tv_talk.setTextColor(Color.BLACK);
                layoutParams.leftMargin = length * index + eLength * 5;
                break;
            // Any other index leaves all three labels gray and unselected and keeps the previous
            // margin, which is still applied again below.
            default:
                break;
        }
        //关键的一步，不设置可能会有意想不到的效果
        v_line.setLayoutParams(layoutParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView uses the views and the pager that findIdAndNew looks up.
        findIdAndNew();
        initView();
    }

    @Override
    public void onClick(View v) {
        // Each tab only asks the pager to change page; the labels are not restyled here.
        int id = v.getId();
        if (id == R.id.tv_talk) {
            viewPagerFragment.setCurrentItem(2);
        } else if (id == R.id.tv_sum) {
            viewPagerFragment.setCurrentItem(1);
        } else if (id == R.id.tv_cur) {
            viewPagerFragment.setCurrentItem(0);
        }
    }
}
