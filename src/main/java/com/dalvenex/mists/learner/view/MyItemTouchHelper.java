/*
 * An ItemTouchHelper callback that lets a long press drag RecyclerView items in any of four
 * directions to reorder them, with swiping turned off. During a drag, onMove reorders the shared
 * newsList in place and then tells the adapter the item moved. The list and the adapter therefore
 * have to describe the same data, or the rows and beans drift apart.
 */
package com.dalvenex.mists.learner.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;

import com.dalvenex.mists.learner.adapter.NewsListRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.IndexBean;

import java.util.Collections;
import java.util.List;

/**
 * RecyclerView可移动的ItemTouchHelper的简单Callback类实现
 */
public class MyItemTouchHelper extends ItemTouchHelper.Callback {
    /**
     * The same list object the adapter shows; onMove changes its order in place.
     */
    private List<IndexBean> newsList;
    private NewsListRecyclerViewAdapter recycleViewAdapter;
    Context context;

    public MyItemTouchHelper(Context context, List<IndexBean> newsList, NewsListRecyclerViewAdapter recycleViewAdapter) {
        Log.d("dddd", "into MyItemTouchHelper");
        this.newsList = newsList;
        this.recycleViewAdapter = recycleViewAdapter;
        this.context=context;
    }

    /**
     * 是否可以拖拽
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    // 通过getMovementFlags() 获取可以向哪个方向移动和滑动
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The swipe flags are 0, so swipes never start and onSwiped stays empty. LEFT and RIGHT
        // allow dragging sideways in a grid layout.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    //当你拖动时这个方法将会回调
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Stops the parent from taking over the touch stream, for example to scroll, while an item
        // is being dragged.
        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Adjacent swaps move one item and shift the others, like a remove followed by an insert,
        // which is what notifyItemMoved describes. For example, from 1 to 4 swaps (1,2), (2,3),
        // (3,4); a single swap of 1 and 4 would instead exchange two items.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(newsList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(newsList, i, i - 1);
            }
        }
        recycleViewAdapter.notifyItemMoved(fromPosition, toPosition);
        Log.d("dddd", " fromPosition = " + fromPosition + " toPosition" + toPosition);
        // Returning true tells the helper the move was applied, so it keeps tracking the drag from
        // the new position.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

}
