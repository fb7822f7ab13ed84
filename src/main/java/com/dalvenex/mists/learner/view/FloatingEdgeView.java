/*
 * Draws a fixed 200 by 200 pixel blue square and lets the user drag it. Each move shifts the view
 * by the change in raw screen coordinates since the last event. On release snapToEdge pulls the
 * view back inside the display when part of it lies off screen. A view released fully on screen
 * stays where it is. The fixed width and height fields serve both drawing and clamping, not the
 * view's measured size.
 */
package com.dalvenex.mists.learner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class FloatingEdgeView extends View {

    private Paint paint;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Set once in init and never changed; clamping uses these values, not getWidth or getHeight.
     */
    private int width;
    private int height;

    public FloatingEdgeView(Context context) {
        super(context);
        init();
    }

    private void init() {
        paint = new Paint();
        // ARGB 0xff0000ff is opaque blue.
        paint.setColor(0xff0000ff);
        paint.setStyle(Paint.Style.FILL);
        // 设置初始宽度和高度
        width = 200;
        height = 200;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The square is drawn at the view's own origin, so it moves wherever setX and setY place
        // the view.
        super.onDraw(canvas);
        // 绘制浮层
        canvas.drawRect(0, 0, width, height, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based and do not shift when the view moves, so later
                // deltas stay correct.
                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 计算手指移动的距离
                float dx = event.getRawX() - lastTouchX;
                // For example, a move from raw x 300 to 320 gives dx 20, and the view's X grows by
                // 20.
                float dy = event.getRawY() - lastTouchY;
                // 将浮层移动到新位置
                setX(getX() + dx);
                setY(getY() + dy);
                // The last position is reset after each move, so each delta covers only one event
                // step.
                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();
                break;
            // Clamping happens only on release, so the square can be dragged past the screen edge
            // mid-gesture.
            case MotionEvent.ACTION_UP:
                // 当手指松开时，将浮层移动到边缘
                snapToEdge();
                break;
        }
        return true;
    }

    /**
     * 当手指松开时，将浮层移动到边缘
     */
    private void snapToEdge() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // These are the display's pixel dimensions, compared directly with the view's X and Y.
        int screenHeight = displayMetrics.heightPixels;

        // 检查浮层的边缘是否超出屏幕边界
        if (getX() < 0) {
            setX(0);
        } else if (getX() + width > screenWidth) {
            // With screenWidth 1080 and X 950, 950 + 200 = 1150 exceeds 1080, so X becomes 880 and
            // the right edge meets the screen edge.
            setX(screenWidth - width);
        }

        if (getY() < 0) {
            setY(0);
        } else if (getY() + height > screenHeight) {
            // Vertical clamping works the same way: with screenHeight 1920 and Y 1800, Y becomes
            // 1720.
            setY(screenHeight - height);
        }
    }
}
