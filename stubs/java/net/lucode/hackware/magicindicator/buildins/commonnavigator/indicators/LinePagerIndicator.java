/*
 * Stand-in for LinePagerIndicator of MagicIndicator, which no registry serves. Written from the app's
 * callers: a line at the bottom of the tab strip under the current title, as wide as the title or, in
 * MODE_EXACTLY, as wide as setLineWidth gives, in the first colour given.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private final float lineHeight;
    private int mode;
    private float lineWidth;
    private float left;
    private float right;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFF3F51B5);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setColors(int... colors) {
        if (colors.length > 0) {
            paint.setColor(colors[0]);
            invalidate();
        }
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    @Override
    public void onPositionChanged(float left, float right) {
        this.left = left;
        this.right = right;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (right <= left) {
            return;
        }
        float l = left;
        float r = right;
        if (mode == MODE_EXACTLY) {
            float center = (left + right) / 2;
            l = center - lineWidth / 2;
            r = center + lineWidth / 2;
        }
        line.set(l, getHeight() - lineHeight, r, getHeight());
        canvas.drawRoundRect(line, lineHeight / 2, lineHeight / 2, paint);
    }
}
