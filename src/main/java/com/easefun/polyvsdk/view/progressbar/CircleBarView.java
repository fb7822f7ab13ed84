/*
 * Draws a full grey ring with a blue arc over it. An animator raises the arc's sweep from zero,
 * and each animation frame stores the new angle and redraws.
 */
package com.easefun.polyvsdk.view.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A score ring: a grey circle with a blue arc that grows, over the given time, to the given
 * percentage. The score text beside it is the caller's TextView.
 */
public class CircleBarView extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float sweepAngle;
    private TextView textView;

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both strokes are 8 dp, converted to pixels with the screen density; for example, 24 px
        // at density 3.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(Color.parseColor("#E5E5E5"));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(stroke);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.parseColor("#2F80ED"));
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * Animates the arc from empty to progress percent (0..100) in time milliseconds.
     */
    public void setProgressNum(float progress, int time) {
        // Clamps the percent to 0..100 before turning it into degrees: 75 gives 270, 150 gives
        // 360, and -5 gives 0.
        float target = Math.max(0, Math.min(100, progress)) * 360 / 100;
        // Each call starts again from an empty arc.
        ValueAnimator animator = ValueAnimator.ofFloat(0, target);
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = bgPaint.getStrokeWidth() / 2;
        // Inset by half the stroke width so the stroke's outer edge stays inside the view. A
        // non-square view draws an oval.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(rect, 0, 360, false, bgPaint);
        // A start angle of -90 puts the arc's start at the top, and a positive sweep grows it
        // clockwise.
        canvas.drawArc(rect, -90, sweepAngle, false, barPaint);
    }
}
