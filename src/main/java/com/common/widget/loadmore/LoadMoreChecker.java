/*
 * Base type whose subclasses decide, for the ViewGroup they wrap, whether its list has scrolled to
 * the last item.
 */
package com.common.widget.loadmore;

import android.view.ViewGroup;

/**
 * 用来判断是否滑动到低
 *
 */
public abstract class LoadMoreChecker {
    protected ViewGroup parent;

    public LoadMoreChecker(ViewGroup parent) {
        this.parent = parent;
    }

    /**
     * 是否滚动到底部
     */
    abstract public boolean isAtBottom();
}
