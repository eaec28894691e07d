/*
 * Wraps one content view with an optional header above it and footer below it, and turns a
 * vertical drag at the content's top or bottom into a pull or a push. onInterceptTouchEvent and
 * onTouchEvent share downY and the pulling and pushing flags. A started gesture sets offset, and
 * onLayout places the header, footer and content from that one value. While the finger moves, the
 * listeners hear the shown distance and whether a release would fire. ACTION_UP past the threshold
 * calls refresh or load-more, and slideBack then animates offset back to zero.
 */
package com.common.widget.loadmore;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh and push-to-load-more around one content view: pulling the content down at its
 * top shows the header, pushing it up at its bottom shows the footer. Released past the header's
 * (or footer's) height it calls the refresh (or load-more) listener, then slides back.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {
    /** The finger moves twice as far as the header or footer. */
    private static final float DRAG_RATE = 0.5f;

    private View headerView;
    private View footerView;
    private boolean targetScrollWithLayout = true;
    private OnPullRefreshListener pullRefreshListener;
    private OnPushLoadMoreListener pushLoadMoreListener;

    /**
     * Distance the finger must move before a pull or push starts, so taps and small jitters stay
     * with the content.
     */
    private final int touchSlop;
    private float downY;
    /**
     * Set once a gesture commits to pulling or pushing. They make onInterceptTouchEvent take the
     * rest of the gesture, and they are cleared on DOWN and on release.
     */
    private boolean pulling;
    private boolean pushing;
    /** Positive while the header shows, negative while the footer shows. */
    private int offset;
    /**
     * Kept so onInterceptTouchEvent can leave gestures alone while the slide back runs.
     */
    private ValueAnimator backAnimator;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        // The header is added as an ordinary child, so getTarget must skip it when looking for the
        // content.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View view) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Whether the content moves with the header and footer, or stays while they slide over it. */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        this.pushLoadMoreListener = listener;
    }

    /**
     * Returns the first child that is neither header nor footer. It returns null when only those
     * two exist, and then nothing is intercepted and no content is laid out.
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child == footerView) {
                // Header and footer get their natural height, which headerHeight and footerHeight
                // later use as release thresholds.
                child.measure(exactWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                // The content fills the padded area exactly.
                child.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        View target = getTarget();
        if (target != null) {
            int targetTop = targetScrollWithLayout ? top + offset : top;
            target.layout(left, targetTop, left + target.getMeasuredWidth(),
                    targetTop + target.getMeasuredHeight());
        }
        if (headerView != null) {
            // With a 120 px header and offset 150, the header spans top+30 to top+150 and is fully
            // visible. With offset 0 or below, it sits just above top, outside the padded area.
            int headerBottom = top + Math.max(offset, 0);
            headerView.layout(left, headerBottom - headerView.getMeasuredHeight(),
                    left + headerView.getMeasuredWidth(), headerBottom);
        }
        if (footerView != null) {
            // A negative offset lifts the footer's top above the bottom edge by that many pixels.
            // With offset 0 or above, the footer starts at the bottom edge, out of view.
            int footerTop = bottom + Math.min(offset, 0);
            footerView.layout(left, footerTop, left + footerView.getMeasuredWidth(),
                    footerTop + footerView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        // While the slide back runs only DOWN gets through, and it resets the flags. Moves stay
        // with the content until the next gesture.
        if (target == null || (backAnimator != null && backAnimator.isRunning()
                && ev.getActionMasked() != MotionEvent.ACTION_DOWN)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                pushing = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStart(ev, target);
                break;
            default:
                break;
        }
        // Returns true once a pull or push has started, so the content gets a cancel and this view
        // receives the moves.
        return pulling || pushing;
    }

    /** Starts a pull at the content's top or a push at its bottom, once the finger passed the slop. */
    private void checkStart(MotionEvent ev, View target) {
        float dy = ev.getY() - downY;
        // canScrollVertically(-1) being false means the content is at its top. A pull starts only
        // downward past the slop with a refresh listener set, and a push only upward at the bottom
        // with a load-more listener set.
        if (dy > touchSlop && pullRefreshListener != null && !target.canScrollVertically(-1)) {
            pulling = true;
        } else if (dy < -touchSlop && pushLoadMoreListener != null && !target.canScrollVertically(1)) {
            pushing = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claims the gesture when no child took the DOWN, so the moves arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Covers gestures that reach this method without passing through interception,
                // such as one that started on empty space.
                if (!pulling && !pushing && getTarget() != null) {
                    checkStart(ev, getTarget());
                }
                if (pulling) {
                    // A finger 300 px below downY gives offset 150. Moving back above downY clamps
                    // the offset at 0 instead of turning the pull into a push.
                    setOffset((int) (Math.max(dy, 0) * DRAG_RATE));
                    pullRefreshListener.onPullDistance(offset);
                    pullRefreshListener.onPullEnable(offset >= headerHeight());
                } else if (pushing) {
                    setOffset((int) (Math.min(dy, 0) * DRAG_RATE));
                    // The listener gets a positive distance even though offset is negative.
                    pushLoadMoreListener.onPushDistance(-offset);
                    pushLoadMoreListener.onPushEnable(-offset >= footerHeight());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real lift fires a listener; a cancel just slides back.
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (pulling && release && offset >= headerHeight()) {
                    pullRefreshListener.onRefresh();
                } else if (pushing && release && -offset >= footerHeight()) {
                    pushLoadMoreListener.onLoadMore();
                }
                pulling = false;
                pushing = false;
                slideBack();
                return true;
            default:
                return true;
        }
    }

    private int headerHeight() {
        // The threshold is at least 1 while a header exists, so an unmeasured header still needs a
        // real pull. With no header the threshold is 0, and any released pull refreshes.
        return headerView == null ? 0 : Math.max(headerView.getMeasuredHeight(), 1);
    }

    private int footerHeight() {
        return footerView == null ? 0 : Math.max(footerView.getMeasuredHeight(), 1);
    }

    private void setOffset(int offset) {
        this.offset = offset;
        // Each change runs onLayout again, which moves the content, header and footer to the new
        // offset.
        requestLayout();
    }

    private void slideBack() {
        // Nothing to animate when the drag ended at rest.
        if (offset == 0) {
            return;
        }
        // Runs for 300 ms from the current offset to 0, and every frame goes through setOffset.
        backAnimator = ValueAnimator.ofInt(offset, 0);
        backAnimator.setDuration(300);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        backAnimator.start();
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        /** Called while pulling, with the header's shown height. */
        void onPullDistance(int distance);

        /** Whether releasing now would refresh. */
        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        /** Called while pushing, with the footer's shown height. */
        void onPushDistance(int distance);

        /** Whether releasing now would load more. */
        void onPushEnable(boolean enable);
    }
}
