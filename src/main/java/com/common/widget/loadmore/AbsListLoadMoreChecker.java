/*
 * Reports whether an AbsListView shows its last adapter item, for use wherever a LoadMoreChecker
 * is expected.
 */
package com.common.widget.loadmore;

import android.widget.AbsListView;

/**
 * 判断absListView是否到低的辅助工具类
 */
public class AbsListLoadMoreChecker extends LoadMoreChecker {

    private AbsListView listView;

    public AbsListLoadMoreChecker(AbsListView absListView) {
        super(absListView);
        this.listView = absListView;
    }

    @Override
    public boolean isAtBottom() {
        // At bottom only when the last visible position equals getCount() - 1; a missing view or
        // adapter gives false.
        return listView != null && listView.getAdapter() != null
                && getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
    }

    private int getLastVisiblePosition() {
        return listView.getLastVisiblePosition();
    }
}
