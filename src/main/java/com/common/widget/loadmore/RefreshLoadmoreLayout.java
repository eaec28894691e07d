/*
 * Extends SwipeRefreshLayout with load-more: on first layout it wraps the first child, a
 * RecyclerView or AbsListView, in a matching LoadMoreChecker and installs a scroll listener. Each
 * scroll checks that the list is at its last item, no load is running, the finger has dragged up
 * by at least the touch slop, and more data exists; if so it sets loading and calls onLoadMore.
 * Raw touch Y values are captured in dispatchTouchEvent before children see the event. Callers
 * must call setLoading(false) when loading ends, because the loading flag also blocks
 * pull-to-refresh.
 */
package com.common.widget.loadmore;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

/**
 * 支持滑动到底部加载更多的SwipeRefreshLayout
 */
public class RefreshLoadmoreLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    /** 滑动到最下面时的上拉操作 */
    private int touchSlop;

    private RefreshLoadmoreLayout.OnRefreshLoadmoreListener refreshListener;

    /** 按下时的y坐标 */
    private int downY;

    /** 移动时的y坐标 */
    private int moveY;

    private LoadMoreChecker loadMoreChecker;

    /**
     * True from the start of a load-more until setLoading(false) is called; while set, refresh
     * requests are refused and no further load-more is started.
     */
    private boolean loading = false;

    private boolean canLoadMore = true;

    private boolean hasMore = true;

    public RefreshLoadmoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch slop scaled for the device density; it is the minimum upward drag that can start a
        // load-more.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Refused while loading or with no listener; setRefreshing(false) then hides the spinner
        // that the pull gesture started.
        if (refreshListener != null && !loading) {
            refreshListener.onRefresh();
        } else {
            setRefreshing(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Attaching is retried on every layout until a checker exists, so a child added after the
        // first layout is still picked up; only the first child is examined.
        if (loadMoreChecker == null)
            attachLoadMoreChecker();
    }

    private void attachLoadMoreChecker() {
        if (getChildCount() > 0) {

            View firstView = getChildAt(0);
            if (firstView instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) firstView;
                loadMoreChecker = new RecyclerLoadMoreChecker(recyclerView);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView arg0, int arg1) {
                    }

                    @Override
                    public void onScrolled(RecyclerView arg0, int arg1, int arg2) {
                        if (shouldLoadMore() && canLoadMore) {
                            loadMore();
                        }
                    }

                });

            } else if (firstView instanceof AbsListView) {
                AbsListView listView = (AbsListView) firstView;
                loadMoreChecker = new AbsListLoadMoreChecker(listView);
                // setOnScrollListener replaces any scroll listener already set on the list, unlike
                // RecyclerView.addOnScrollListener above.
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (shouldLoadMore() && canLoadMore) {
                            loadMore();
                        }
                    }
                });
            }

        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = (int) ev.getRawY();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean shouldLoadMore() {
        // loadMoreChecker is never null here, since the scroll listeners that call this are
        // installed only after it is assigned.
        return isAtBottom() && !loading && isDraggedEnough() && hasMore;
    }

    private void loadMore() {
        if (refreshListener != null) {
            // Set before the callback, so scroll events raised while onLoadMore runs cannot start
            // a second load.
            setLoading(true);
            refreshListener.onLoadMore();
        }
    }

    /**
     * 是否上拉足够的距离
     */
    private boolean isDraggedEnough() {
        // Positive when the finger moved up: down at 800 and move at 770 gives 30, enough when the
        // slop is 24.
        return downY - moveY >= touchSlop;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;

        if (!loading) {
            // Zeroing both makes the drag distance 0, and a later move alone gives a negative
            // distance, so another load needs a fresh press and upward drag.
            downY = moveY = 0;
        }
    }


    private boolean isAtBottom() {
        return loadMoreChecker.isAtBottom();
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setOnRefreshLoadmoreListener(
            RefreshLoadmoreLayout.OnRefreshLoadmoreListener listener) {
        this.refreshListener = listener;
    }

    public interface OnRefreshLoadmoreListener {

        public void onRefresh();

        public void onLoadMore();
    }
}
