/*
 * Lays the adapter's views side by side in a horizontal LinearLayout inside a scroll view, making
 * a child for every item with no view recycling. setAdapter moves the data observer to the new
 * adapter and rebuilds the row, and each change or invalidation the adapter reports rebuilds all
 * children again. Taps on children reach the item click listener, and setSelection scrolls an item
 * to the middle once layout is done.
 */
package com.dalvenex.mists.learner.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list that scrolls sideways: one row of the adapter's views, rebuilt when its data changes.
 * A tap on an item goes to the OnItemClickListener (with no AdapterView).
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout container;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The row wraps its content so it can grow wider than this view, which is what gives the
        // scroll view something to scroll.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops the old adapter's changes from rebuilding this list.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Scrolls so that the item at position is in view.
     */
    public void setSelection(final int position) {
        // Posted so it runs after any pending layout, when the children's positions and widths are
        // known.
        post(new Runnable() {
            @Override
            public void run() {
                if (position >= 0 && position < container.getChildCount()) {
                    View child = container.getChildAt(position);
                    // Centres the child, clamped at 0: a child at left 500 and 100 wide, in a view
                    // 300 wide, scrolls to 500 - (300 - 100) / 2 = 400.
                    smoothScrollTo(Math.max(0, child.getLeft() - (getWidth() - child.getWidth()) / 2), 0);
                }
            }
        });
    }

    private void fill() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // With a null convertView the adapter must build a fresh view for each item.
            final View child = adapter.getView(i, null, container);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The parent is passed as null, and the item id is read from the adapter
                        // at tap time.
                        onItemClickListener.onItemClick(null, child, position, adapter.getItemId(position));
                    }
                }
            });
            container.addView(child);
        }
    }
}
