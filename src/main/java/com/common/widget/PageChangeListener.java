package com.common.widget;

/**
 * ViewPager当前Item切换的回调事件监听器
 */
public interface PageChangeListener {


    /**
     * 当page滚动时的回调
     *
     * @param position       page位置
     * @param positionOffset page偏移量
     */
    void onPageScrolled(int position, int positionOffset);

    /**
     * 当page选中时调用
     *
     * @param position page位置
     */
    void onPageSelected(int position);
}
