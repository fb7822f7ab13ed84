/*
 * Image view whose height follows its measured width so the drawable keeps its aspect ratio; with
 * no drawable it measures as a plain image view.
 */
package com.dalvenex.mists.learner.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class FullWithView extends AppCompatImageView {
    public FullWithView(Context context) {
        super(context);
    }

    public FullWithView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullWithView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Width 1080 with a 540 by 300 drawable gives 1080 / 540 × 300 = 600.
            int height = Math.round((float) width / d.getIntrinsicWidth() * d.getIntrinsicHeight());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
