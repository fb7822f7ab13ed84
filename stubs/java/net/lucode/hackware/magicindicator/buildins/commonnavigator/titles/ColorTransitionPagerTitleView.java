/*
 * Stand-in for ColorTransitionPagerTitleView of MagicIndicator, which no registry serves. Written from
 * the app's callers: a tab title (TextView) whose colour moves from the normal to the selected colour
 * as its page becomes the current one.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {

    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    private float fraction;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setSingleLine();
        setSelectedFraction(0);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setSelectedFraction(fraction);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        setSelectedFraction(fraction);
    }

    @Override
    public void setSelectedFraction(float fraction) {
        this.fraction = fraction;
        setTextColor(Color.argb(
                mix(Color.alpha(normalColor), Color.alpha(selectedColor), fraction),
                mix(Color.red(normalColor), Color.red(selectedColor), fraction),
                mix(Color.green(normalColor), Color.green(selectedColor), fraction),
                mix(Color.blue(normalColor), Color.blue(selectedColor), fraction)));
    }

    private static int mix(int from, int to, float fraction) {
        return Math.round(from + (to - from) * fraction);
    }
}
