/*
 * Configures SuperSwipeRefreshLayout with a header and footer built from the shared layouts, and
 * drives both through two small state machines fed by its pull and push callbacks. State 1 means a
 * refresh or load is running, 2 that the drag has not yet enabled the action, and 3 that releasing
 * would trigger it. On each state change the arrow is shown and reset, or turned to 180 or back to
 * 0 degrees, and the text is updated. Refresh and load-more starts are forwarded to one
 * OnLoadMoreListener.
 */
package com.common.widget.loadmore;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.AppResources;

/**
 *
 * <p>自定义loadmore</p>
 *
 */

public class SwipeRefreshLayoutLoadMore extends SuperSwipeRefreshLayout {
    /**
     * Holds 1, 2 or 3 as set by the pull callbacks; starts at 1, so the first onPullEnable resets
     * the header from its refreshing look.
     */
    private int pullState;
    /**
     * Same scheme for the footer, but it starts at 0, so the first onPushEnable takes the
     * rotate-to-0 branch.
     */
    private int loadMoreState;

    private android.widget.ImageView headerArrow;
    private android.widget.TextView headerText;
    private ProgressBar headerProgress;

    private ImageView footerArrow;
    private TextView footerText;
    private ProgressBar footerProgress;

    private SwipeRefreshLayoutLoadMore.OnLoadMoreListener loadMoreListener;

    /**
     * Field initializers run before the constructor body, so both listeners exist when the
     * constructor registers them; they touch header and footer views only in callbacks, after
     * those views are built.
     */
    private SuperSwipeRefreshLayout.OnPullRefreshListener pullRefreshListener =
            new SuperSwipeRefreshLayout.OnPullRefreshListener() {
                @Override
                public void onRefresh() {
                    //刷新过程，隐藏箭头并显示进度条
                    headerText.setText("正在刷新");
                    pullState = 1;
                    headerArrow.setVisibility(View.GONE);
                    headerProgress.setVisibility(View.VISIBLE);
                    if (loadMoreListener != null){
                        loadMoreListener.onRefresh();
                    }
                }

                @Override
                public void onPullEnable(boolean canRefresh) {
                    int prevState = pullState;
                    if (canRefresh) {
                        pullState = 3;
                    } else {
                        pullState = 2;
                    }
                    //状态改变时，
                    if (prevState != pullState) {
                        //刚从刷新状态转过来，箭头和进度动画显示与隐藏处理
                        if (prevState == 1) {
                            // Leaving state 1 swaps the progress for the arrow and sets rotation 0
                            // at once, without animation.
                            headerArrow.setVisibility(View.VISIBLE);
                            headerProgress.setVisibility(View.GONE);
                            ViewCompat.setRotation(headerArrow, 0f);
                        } else {
                            // From 2 to 3 the arrow turns to 180 degrees; from 3 back to 2 it
                            // turns back to 0. Example: dragging past the threshold calls
                            // onPullEnable(true) in state 2, giving state 3 and the release text.
                            if (prevState == 2) {
                                ViewCompat.animate(headerArrow).rotation(180f);
                            } else {
                                ViewCompat.animate(headerArrow).rotation(0f);
                            }
                        }
                        headerText.setText(canRefresh ? "释放更新" : "下拉刷新");
                    }
                }

                @Override
                public void onPullDistance(int headerHeight) {
                }
            };
    private SuperSwipeRefreshLayout.OnPushLoadMoreListener pushLoadMoreListener =
            new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Shows the loading look at once; it stays until the next onPushEnable reports
                    // a different state.
                    footerText.setText("正在加载...");
                    footerProgress.setVisibility(View.VISIBLE);
                    footerArrow.setVisibility(View.GONE);
                    loadMoreState = 1;
                    if (loadMoreListener != null)
                        loadMoreListener.onLoadMore();
                }

                @Override
                public void onPushEnable(boolean canLoadMore) {
                    int prevState = loadMoreState;
                    if (canLoadMore) {
                        loadMoreState = 3;
                    } else {
                        loadMoreState = 2;
                    }
                    if (prevState != loadMoreState) {
                        if (prevState == 1) {
                            footerArrow.setVisibility(View.VISIBLE);
                            footerProgress.setVisibility(View.GONE);
                            ViewCompat.setRotation(footerArrow, 0f);
                        } else {
                            if (prevState == 2) {
                                ViewCompat.animate(footerArrow).rotation(180f);
                            } else {
                                ViewCompat.animate(footerArrow).rotation(0f);
                            }
                        }
                        footerText.setText(canLoadMore ? "松开加载" : "上拉加载");
                        // Hidden on every state change, covering the path out of state 1 and the
                        // first call from state 0.
                        footerProgress.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPushDistance(int footerHeight) {

                }
            };

    public SwipeRefreshLayoutLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHeaderView(createHeaderView());
        setFooterView(createFooterView());
        setTargetScrollWithLayout(true);
        setOnPullRefreshListener(pullRefreshListener);
        setOnPushLoadMoreListener(pushLoadMoreListener);
        pullState = 1;
    }

    /**
     * Receives both refresh and load-more starts; passing null stops the forwarding, since both
     * callbacks check for null.
     */
    public void setOnRefreshListener(SwipeRefreshLayoutLoadMore.OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    //创建header item
    private View createHeaderView() {

        //初始化设置默认item
        View headerView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.swipre_refresh_layout_header, null);
        // The view was inflated without a parent and is handed to setHeaderView detached; the
        // layout must contain these three ids.
        headerArrow = (ImageView) headerView.findViewById(AppResources.ResourceIds.ivArrow);
        headerText = (TextView) headerView.findViewById(AppResources.ResourceIds.tvRefresh);
        headerProgress = (ProgressBar) headerView.findViewById(AppResources.ResourceIds.progress);
        headerProgress.setIndeterminate(true);
        return headerView;
    }

    //创建footer
    private View createFooterView() {
        // Uses the same footer layout and ids as SwipeRefreshLayoutFooterer, with the views held
        // here instead of in a footer object.
        View footerView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.swipre_refresh_layout_footer, null);
        footerArrow = (ImageView) footerView.findViewById(AppResources.ResourceIds.ivArrowFooter);
        footerText = (TextView) footerView.findViewById(AppResources.ResourceIds.tvLoadmore);
        footerProgress = (ProgressBar)footerView.findViewById(AppResources.ResourceIds.footerProgress);
        footerProgress.setIndeterminate(true);

        return footerView;
    }

    /**
     * 刷新和加载监听器
     */
    public interface OnLoadMoreListener {

        public void onRefresh();

        public void onLoadMore();
    }
}
