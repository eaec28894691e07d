package com.common.widget;

import android.view.View;

/**
 * @brief Item 的点击事件回调
 */
public interface ItemClickListener {

    /**
     * item点击回调方法
     * @param index item索引
     * @param view item视图
     */
    void onItemClick(int index, View view );
}
