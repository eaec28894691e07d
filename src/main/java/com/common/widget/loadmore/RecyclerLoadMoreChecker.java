/*
 * Decides whether a RecyclerView has reached its last adapter item by asking its layout manager
 * for the last visible position and comparing it with the adapter's item count minus one.
 */
package com.common.widget.loadmore;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 判断recyclerView是否到底
 */
public class RecyclerLoadMoreChecker extends LoadMoreChecker {

    private RecyclerView recyclerView;

    public RecyclerLoadMoreChecker(RecyclerView recyclerView) {
        super(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean isAtBottom() {

        // With an empty adapter the target is -1, which is also what the layout managers report
        // when nothing is visible, so an empty list counts as at bottom.
        return recyclerView != null && recyclerView.getAdapter() != null
                && findLastVisiblePosition() == recyclerView.getAdapter().getItemCount() - 1;
    }

    /*
     * 取得RecyclerView中的最后显示位置
     */
    public int findLastVisiblePosition() {
        int position;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) recyclerView.getLayoutManager())
                    .findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView
                    .getLayoutManager();
            // Staggered layouts track one last visible position per span, so the largest of them
            // is the list's last visible item.
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            position = findMaxPosition(lastPositions);
        } else {
            // Other layout managers return their own item count minus one, so isAtBottom is true
            // whenever that count matches the adapter's.
            position = recyclerView.getLayoutManager().getItemCount() - 1;
        }
        return position;
    }

    /**
     * Example: spans reporting [7, 9, 8] give 9; Integer.MIN_VALUE comes back only for an empty
     * array.
     */
    private int findMaxPosition(int[] lastPositions) {
        int size = lastPositions.length;
        int maxPosition = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, lastPositions[i]);
        }
        return maxPosition;
    }
}
