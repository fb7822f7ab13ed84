/*
 * An ImageSpan that draws its drawable centered on the vertical middle of the text line. It also
 * has a helper that puts such an icon in front of a title in a TextView.
 */
package com.dalvenex.mists.learner.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

/**
 * 居中的ImageSpan
 */
public class VerticalImageSpan extends ImageSpan {
    public VerticalImageSpan(Drawable d) {
        super(d);
    }

    public VerticalImageSpan(Bitmap b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt f = paint.getFontMetricsInt();
        // This is the midpoint of ascent and descent around baseline y, minus half the drawable
        // height. With y 100, ascent -40 and descent 10 the midpoint is 85, so a drawable 20 high
        // is drawn from 75 to 95.
        int biao = (y + f.descent + y + f.ascent) / 2 - drawable.getBounds().bottom / 2;

        canvas.save();
        canvas.translate(x, biao);
        drawable.draw(canvas);
        canvas.restore();
    }

    public void Str(Drawable drawable, String title, TextView textView){
        SpannableString spannableString = new SpannableString(" " + title);
        // draw reads getBounds().bottom, so the bounds must be set; here they take the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ImageSpan span = new VerticalImageSpan(drawable);
        // Covers only the leading space added above, so the image replaces that space and the
        // title follows it.
        spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    public void VerticalImageSpan() {}
}
