/*
 * Stand-in for CommonNavigator of MagicIndicator, which no registry serves. Written from the app's
 * callers: a horizontally scrolling tab strip whose titles and indicator come from the
 * CommonNavigatorAdapter; the page position handed in (see ViewPagerHelper) colours the titles, moves
 * the indicator and scrolls the current title into view. Title clicks are the app's own listeners.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends HorizontalScrollView {

    private final FrameLayout container;
    private final LinearLayout titles;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private int position;
    private float offset;
    private int selected = -1;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        container = new FrameLayout(context);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.HORIZONTAL);
        titles.setGravity(Gravity.CENTER_VERTICAL);
        container.addView(titles, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Titles and the indicator are built once, here, from the adapter's count at this moment.
     * Unlike MagicIndicator, whose adapter can tell the navigator its data changed so it rebuilds,
     * this stub rebuilds only when setAdapter is called again. A null adapter also fails here on
     * getCount, while MagicIndicator accepts one.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        titles.removeAllViews();
        if (indicator != null) {
            container.removeView((View) indicator);
            indicator = null;
        }
        Context context = getContext();
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            titles.addView((View) title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(context);
        if (indicator != null) {
            container.addView((View) indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        selected = -1;
        update();
    }

    /**
     * This takes no pixel offset, unlike MagicIndicator's navigator, whose onPageScrolled also
     * receives positionOffsetPixels.
     */
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.offset = positionOffset;
        update();
    }

    public void onPageSelected(int position) {
        this.position = position;
        this.offset = 0;
        update();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        update();
    }

    private void update() {
        int count = titles.getChildCount();
        if (adapter == null || count == 0) {
            return;
        }
        int p = Math.max(0, Math.min(position, count - 1));
        int next = Math.min(p + 1, count - 1);
        float f = next == p ? 0 : offset;
        for (int i = 0; i < count; i++) {
            float fraction = i == p ? 1 - f : i == next ? f : 0;
            ((IPagerTitleView) titles.getChildAt(i)).setSelectedFraction(fraction);
        }
        View a = titles.getChildAt(p);
        View b = titles.getChildAt(next);
        if (indicator != null) {
            indicator.onPositionChanged(a.getLeft() + (b.getLeft() - a.getLeft()) * f,
                    a.getRight() + (b.getRight() - a.getRight()) * f);
        }
        int current = f < 0.5f ? p : next;
        if (current != selected && a.getWidth() > 0) {
            selected = current;
            View v = titles.getChildAt(current);
            smoothScrollTo(Math.max(0, (v.getLeft() + v.getRight()) / 2 - getWidth() / 2), 0);
        }
    }
}
