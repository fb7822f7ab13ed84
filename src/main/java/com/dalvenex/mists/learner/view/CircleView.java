/*
 * Flows a list of text labels into wrapped rows, each row a horizontal LinearLayout stacked in
 * this vertical layout. A label moves to the next row when the running row width plus the measured
 * width of a separate back view would pass the screen width. initViews rebuilds everything on each
 * call. setbackground toggles a label between a blue selected style and a gray one.
 */
package com.dalvenex.mists.learner.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.easefun.polyv.streameralone.ui.widget.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleView extends LinearLayout {
    private Context context;
    private List<LinearLayout> linlist;
    /**
     * Holds the selected labels; membership alone decides which way setbackground toggles.
     */
    private List<TextView> listCheck = new ArrayList<TextView>();
    private List<Integer> pos = new ArrayList<>();
    private boolean isView = false;

    public CircleView(Context context) {
        super(context);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public interface ZDonclick {
        void onClick(int pos, boolean ischeck);
    }

    /**
     * 定义测量规则的宽高
     */
    int measureWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    int measureHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    public void initViews(final Context context, List<String> array, TextView back, final ZDonclick onItemClick) {
        // Set before getScreenWidth, which casts it to Activity, so the context passed in must be
        // an Activity.
        this.context = context;
        this.removeAllViews();
        // back is measured with unbounded specs only so its width can be reserved in each row's
        // fit test; it is not added here.
        back.measure(measureWidthSpec, measureHeightSpec);
        int width = getScreenWidth();
        int count = array.size();
        linlist = new ArrayList<>();
        LinearLayout lineLay = null;
        LinearLayout.LayoutParams paramsLayout = null;
        // 1 means the next label needs a fresh row layout, 0 means a row is open.
        int n = 1;
        // The running width of the open row, which adds each label's measured width plus 20
        // pixels.
        int viewWidth = 0;

        View view = null;
        for (int i = 0; i < count; i++) {

            if (n == 1) {
                lineLay = new LinearLayout(context);
                lineLay.setOrientation(LinearLayout.HORIZONTAL);
                paramsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsLayout.topMargin = DensityUtil.dip2px(context, 10);
            }
            view = LayoutInflater.from(context).inflate(R.layout.item_textviewcircle, null);
            TextView tv_label = (TextView) view.findViewById(R.id.text);
            // The label id is its index in array, so the third label gets id 2.
            tv_label.setId(i);
            tv_label.setText(array.get(i));
            // Padding is read before setBackgroundResource and set back after, since a background
            // drawable with padding replaces the view's padding.
            int paddingBottom = tv_label.getPaddingBottom();
            int paddingTop = tv_label.getPaddingTop();
            int paddingRight = tv_label.getPaddingRight();
            int paddingLeft = tv_label.getPaddingLeft();
            tv_label.setBackgroundResource(R.drawable.blue_line_shape1);
            tv_label.setTextColor(ContextCompat.getColor(context, R.color.aqual));
            tv_label.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            tv_label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            LinearLayout.LayoutParams params_bt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params_bt.rightMargin = DensityUtil.dip2px(context, 10);
            int w = this.getViewWidth(tv_label);
            // With a screen of 1080, back 200 and labels 300 wide, the sums 320 and 640 fit, but
            // the third gives 960 + 200 > 1080, so the row closes and that label is retried.
            viewWidth = viewWidth + w + 20;
            // 当前行放不下时换行，并在新行重新处理当前标签
            if (viewWidth + back.getMeasuredWidth() > width && lineLay.getChildCount() > 0) {
                // Reached only when the row already holds a label, so a label wider than the
                // screen still gets a row of its own instead of retrying forever.
                this.addView(lineLay, paramsLayout);
                n = 1;
                viewWidth = 0;
                // The retry inflates a fresh view for this index, and the rejected one is dropped.
                i--;
            } else {
                lineLay.addView(view, params_bt);
                n = 0;
            }
        }
        // Adds the last open row. With an empty array no row was made, so lineLay is null and
        // addView rejects it.
        this.addView(lineLay, paramsLayout);
    }

    /**
     * Returns the new state: true after selecting and false after deselecting, with padding kept
     * across the background change as in initViews.
     */
    private boolean setbackground(TextView text, int pos) {
        if (listCheck.contains(text)) {
            int paddingBottom = text.getPaddingBottom();
            int paddingTop = text.getPaddingTop();
            int paddingRight = text.getPaddingRight();
            int paddingLeft = text.getPaddingLeft();
            text.setBackgroundResource(R.drawable.gray_line_shape1);
            text.setTextColor(ContextCompat.getColor(context, R.color.center_right_text_color_black));
            text.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            listCheck.remove(text);
            //不选中
            return false;
        } else {
            int paddingBottom = text.getPaddingBottom();
            int paddingTop = text.getPaddingTop();
            int paddingRight = text.getPaddingRight();
            int paddingLeft = text.getPaddingLeft();
            text.setBackgroundResource(R.drawable.blue_line_shape1);
            text.setTextColor(ContextCompat.getColor(context, R.color.aqual));
            text.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            listCheck.add(text);
            //选中
            return true;
        }
    }

    private int getScreenWidth() {
        WindowManager wm = ((Activity) context).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * An unbounded measure gives the label's natural width, its text plus padding.
     */
    private int getViewWidth(View view) {
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }
}
