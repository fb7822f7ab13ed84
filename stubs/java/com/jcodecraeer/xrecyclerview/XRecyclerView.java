/*
 * Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview), which no registry serves.
 * Written from the app's callers: a RecyclerView that layouts hold, with pull-to-refresh and load-more.
 * A pull down at the top calls LoadingListener.onRefresh(); reaching the last item while loading more
 * is enabled calls onLoadMore(); refreshComplete() ends either state. loadMoreComplete() ends a load-more
 * and lets the next one come; setNoMore(true) ends it and asks for no more until it is set back or a
 * later loadMoreComplete() says that more may follow. The adapter is not wrapped, so
 * positions and data-change notifications stay the app's own; the state is drawn over the list.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private LoadingListener loadingListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;

    private float downY = -1;
    private float pullDistance;
    private boolean lastMoveUp;
    private final float refreshDistance;
    private final Paint barPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        refreshDistance = 60 * density;
        barPaint.setColor(Color.argb(200, 230, 230, 230));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && lastMoveUp) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /** Ends both the refresh and the load-more state. */
    public void refreshComplete() {
        refreshing = false;
        loadingMore = false;
        pullDistance = 0;
        invalidate();
    }

    /** Ends a load-more; more may follow. */
    public void loadMoreComplete() {
        loadingMore = false;
        noMore = false;
        invalidate();
    }

    /** Ends a load-more; with true, no further load-more starts. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDistance = 0;
                lastMoveUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0) {
                    downY = ev.getY();
                }
                float dy = ev.getY() - downY;
                lastMoveUp = dy < 0;
                if (pullRefreshEnabled && !refreshing && !loadingMore && dy > 0 && !canScrollVertically(-1)) {
                    pullDistance = dy;
                    invalidate();
                } else if (pullDistance != 0) {
                    pullDistance = 0;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulled = pullDistance >= refreshDistance && ev.getActionMasked() == MotionEvent.ACTION_UP;
                downY = -1;
                pullDistance = 0;
                if (pulled) {
                    startRefresh();
                }
                invalidate();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh() {
        if (!pullRefreshEnabled || refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        invalidate();
        if (loadingListener != null) {
            loadingListener.onRefresh();
        }
    }

    private void checkLoadMore() {
        if (!loadingMoreEnabled || noMore || refreshing || loadingMore || getAdapter() == null) {
            return;
        }
        int count = getAdapter().getItemCount();
        if (count == 0 || getChildCount() == 0) {
            return;
        }
        View last = getChildAt(getChildCount() - 1);
        if (getChildAdapterPosition(last) != count - 1) {
            return;
        }
        loadingMore = true;
        invalidate();
        if (loadingListener != null) {
            loadingListener.onLoadMore();
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        String text = null;
        float top = 0;
        float height = refreshDistance * 0.6f;
        if (refreshing) {
            text = "正在刷新...";
        } else if (pullDistance > 0) {
            text = pullDistance >= refreshDistance ? "释放立即刷新" : "下拉刷新";
            height = Math.min(pullDistance, refreshDistance) * 0.6f;
        } else if (loadingMore) {
            text = "正在加载...";
            top = getHeight() - height;
        }
        if (text != null) {
            c.drawRect(0, top, getWidth(), top + height, barPaint);
            c.drawText(text, getWidth() / 2f, top + height / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }
}
