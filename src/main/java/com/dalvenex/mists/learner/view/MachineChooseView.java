/*
 * Lays out the items of a list of ExamInfoBean.SpotlList as tappable text chips. The chips sit in
 * a vertical stack of horizontal rows, and a new row starts when the next chip would not fit the
 * screen width. initViews rebuilds every row from scratch on each call, styles each chip by its
 * item's pos value, and reports taps through ZDonclick with the item's list index. Chip widths
 * come from measuring each text view without limits, and the screen width comes from the Activity
 * that the view's context must be.
 */
package com.dalvenex.mists.learner.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.easefun.polyvsdk.bean.ExamInfoBean;
import com.easefun.polyv.streameralone.ui.widget.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：自定义点名机应用 动态加载view
 */

public class MachineChooseView extends LinearLayout {
    private List<TextView> listCheck = new ArrayList<TextView>();
    private List<LinearLayout> linlist;
    private List<Integer> pos = new ArrayList<Integer>();
    private boolean isView = false;
    private Context context;
    /**
     * An unconstrained spec, so measure() reports the natural size of the reference view;
     * heightSpec works the same way.
     */
    int widthSpec =MeasureSpec.makeMeasureSpec(0,
            MeasureSpec.UNSPECIFIED);
    int heightSpec = MeasureSpec.makeMeasureSpec(0,
            MeasureSpec.UNSPECIFIED);

    public MachineChooseView(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public MachineChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public MachineChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 初始化
     *
     * @param list
     * @param view 测量文字宽度
     */
    public void initViews(final List<ExamInfoBean.SpotlList> list, final TextView view, final ZDonclick onItemClick) {
        // Clears the rows from any earlier call so that repeated calls do not stack duplicate
        // chips.
        removeAllViews();
        // The reference view is measured once. Its width is kept free on every row that already
        // holds an item by the overflow check below.
        view.measure(widthSpec, heightSpec);
        // Wrapping is judged against the full screen width, not this view's own width, and
        // getScreenWidth needs the context to be an Activity because it casts it.
        int toatlwidth = getScreenWidth();
        int size = list.size();
        linlist = new ArrayList<>();
        LinearLayout lin = null;
        LinearLayout.LayoutParams relParamslayout=null;
        // isheight true means the next chip starts a new row; it is true before the first chip and
        // after each wrap.
        boolean isheight = true;
        // Running sum of chip widths on the current row, each chip counted as its text width plus
        // 40 px.
        int currlineWidth = 0;
        for (int i = 0; i < size; i++) {
            // 需要换行时新建一行
            if (isheight) {
                lin = new LinearLayout(context);
                lin.setOrientation(LinearLayout.HORIZONTAL);
                relParamslayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                relParamslayout.topMargin = DensityUtil.dip2px(context, 10f);
            }
            //嵌套自定义的layoutriew
            View item_pop = LayoutInflater.from(context).inflate(R.layout.item_popselecttime_view, null);
            TextView txt = (TextView) item_pop.findViewById(R.id.text);
            // The view id is set to the item's index in the list.
            txt.setId(i);//设置text以及位置
            txt.setText(list.get(i).getSpotRemarks());
            // Items with pos 1 get blue_line_shape with aqual text, and any other pos value gets
            // white_line_shape with tip_black text.
            if (list.get(i).getPos() == 1) {
                // setBackgroundResource can replace the padding with the drawable's own padding,
                // so the current padding is saved here and put back once the background has
                // changed.
                int paddingBottom=txt.getPaddingBottom();
                int paddingTop=txt.getPaddingTop();
                int paddingRight=txt.getPaddingRight();
                int paddingLeft=txt.getPaddingLeft();
                txt.setBackgroundResource(R.drawable.blue_line_shape);
                txt.setTextColor(ContextCompat.getColor(context,R.color.aqual));
                txt.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
            } else {
                int paddingBottom=txt.getPaddingBottom();
                int paddingTop=txt.getPaddingTop();
                int paddingRight=txt.getPaddingRight();
                int paddingLeft=txt.getPaddingLeft();
                txt.setBackgroundResource(R.drawable.white_line_shape);
                txt.setTextColor(ContextCompat.getColor(context,R.color.tip_black));
                txt.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
            }

            //设置按钮点击事件，单选
            final int j=i;
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClick!=null){
                        onItemClick.onClick(j);
                    }
                }
            });

            LayoutParams relParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            relParams.rightMargin = DensityUtil.dip2px(context, 10f);//设置间距
            // The chip's natural text width plus 40 px; this is the amount counted against the
            // screen width.
            int width = getViewWidth(txt) + 40;
            currlineWidth = width + currlineWidth;
            // The first chip of a row is always placed, even if it is wider than the screen,
            // because this check needs isheight to be false. Example with a 1080 px screen, a
            // reference width of 100 and chips of 340: chips 0 and 1 give 680 + 100 = 780 and fit,
            // while chip 2 gives 1020 + 100 = 1120 > 1080, so the row is closed.
            if (!isheight && currlineWidth + view.getMeasuredWidth() > toatlwidth) {
                // 超出屏幕宽度，当前行结束，本项放到下一行重新处理
                isheight = true;
                currlineWidth = 0;
                addView(lin, relParamslayout);
                // Stepping i back makes the loop rebuild the same item into the fresh row, and the
                // view inflated in this pass is dropped. The first chip of a row is always placed,
                // so this cannot repeat endlessly.
                i = i - 1;
            } else {
                lin.addView(item_pop, relParams);
                isheight = false;
            }
        }
        // Adds the last, unfinished row; with an empty list no row was made and lin stays null.
        if (lin != null) {
            addView(lin, relParamslayout);
        }

    }

    /**
     * 设置背景
     *
     * @param txt
     * @param i
     * @return 选中返回 true，取消选中返回 false
     */
    private boolean setbackground(TextView txt, int i) {
        // Toggles the chip's membership in listCheck: a chip already in the list switches to
        // item_selector with black text and is removed, and any other chip switches to
        // item_selector_n with white text and is added. Padding is restored for the same reason as
        // in initViews.
        if (listCheck.contains(txt)) {
            int paddingBottom=txt.getPaddingBottom();
            int paddingTop=txt.getPaddingTop();
            int paddingRight=txt.getPaddingRight();
            int paddingLeft=txt.getPaddingLeft();
            txt.setBackgroundResource(R.drawable.item_selector);
            txt.setTextColor(ContextCompat.getColor(context,R.color.tip_black));
            txt.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
            listCheck.remove(txt);
            return false;
        } else {
            int paddingBottom=txt.getPaddingBottom();
            int paddingTop=txt.getPaddingTop();
            int paddingRight=txt.getPaddingRight();
            int paddingLeft=txt.getPaddingLeft();
            txt.setBackgroundResource(R.drawable.item_selector_n);
            txt.setTextColor(ContextCompat.getColor(context,R.color.colorwhite));
            txt.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
            listCheck.add(txt);

            return true;
        }

    }


    /**
     * 屏幕宽度
     *
     * @return
     */
    private int getScreenWidth() {
        // 获取整个屏幕的宽度
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // widthPixels of the default display, in physical pixels.
        return dm.widthPixels;
    }

    /**
     * Measures with unspecified specs, so the result is the width the view needs for its content,
     * padding included.
     */
    private int getViewWidth(View view) {
        int w = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }


    /**
     * Callback for chip taps; the argument is the tapped item's index in the list given to
     * initViews.
     */
    public interface ZDonclick{
        void onClick(int i);
    }

}
