/*
 * Lays out radio buttons left to right and wraps to a new row when the next one would pass the
 * available width. onMeasure and onLayout apply the same wrap rule with 10 px gaps, so the
 * measured height matches the rows placed. onLayout reuses the natural sizes that onMeasure
 * obtained with measure(0, 0).
 */
package com.dalvenex.mists.learner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class FlowRadioGroup extends RadioGroup{
    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //得到父容器为其设置的最大宽度
        int size = MeasureSpec.getSize(widthMeasureSpec);

        //当前行已占用的宽度
        int lineWidth = 10;

        //总的高度
        int calHeight = 30;

        //FLowLayout 的子View的个数
        int cCount = getChildCount();

        //行数
        int lines = 0;
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // Both specs 0 mean UNSPECIFIED, so each visible child reports its natural size
            // whatever the group's width.
            if (child.getVisibility() != View.GONE) {
                //测量子View 的宽和高
                child.measure(0, 0);
                //子 View 占据的宽度
                int childWidth = child.getMeasuredWidth();
                //子 View 占据的高度
                int childHeight = child.getMeasuredHeight();
                lineWidth += childWidth+10;//这里加10的作用为是item之间有个间隙
                int lineHeight = childHeight+10;//lineHeight的值为当前最后一个item的高度加间隙
                // Rows are counted with the current child's height, so the last visible child sets
                // the row height for the whole result; with no visible child the height stays 30.
                calHeight = lines * lineHeight + lineHeight;
                // Width 300, children 100 by 40: lineWidth goes 10, 120, 230, then 340, which
                // wraps; lines becomes 1, lineWidth restarts at 120, height is 2 × 50 = 100.
                if (lineWidth > size) {
                    // The first child never opens a new row, even when it overflows.
                    if (i != 0) {
                        //换行
                        lines++;
                    }
                    // A child wider than the group is counted as width minus 30 so it fits alone
                    // on a row.
                    if (childWidth >= size) {
                        childWidth = size-30;
                    }
                    lineWidth = childWidth + 20;
                    calHeight = lines * lineHeight + lineHeight;
                }

            }
        }
        setMeasuredDimension(size, calHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        //FLowLayout 的子View的个数
        int cCount = getChildCount();
        //左边布局的宽度
        int cleft = 10;
        //行数
        int lines = 0;
        //FlowLayout 的宽度
        int width = r - l;
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            //获取到自View的宽和高
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            cleft += childWidth+10;
            int lineHeight = childHeight + 10;
            int mTop = lines * lineHeight + lineHeight;

            if (cleft > width) {
                //换行
                if (i != 0) {
                    lines++;
                }
                if (childWidth >= width) {
                    childWidth = width - 30;
                }
                cleft = childWidth + 20;
                mTop = lines * lineHeight + lineHeight;
            }
            // cleft is the child's right edge, mTop its bottom. In the same example the children
            // land at (20, 10, 120, 50), (130, 10, 230, 50), then wrap to (20, 60, 120, 100).
            child.layout(cleft - childWidth, mTop - childHeight, cleft, mTop);
        }
    }
}
