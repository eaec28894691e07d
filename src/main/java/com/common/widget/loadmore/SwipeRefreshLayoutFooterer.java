/*
 * Footer view that inflates the footer layout into itself, keeps its text, arrow and progress
 * views, and forwards its own view animation start and end to an optional AnimationListener.
 */
package com.common.widget.loadmore;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.AppResources;

/**
 * 尾布局
 */
public class SwipeRefreshLayoutFooterer extends LinearLayout {

    private TextView loadmoreText;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private boolean isLoading = false;
    private Animation.AnimationListener animationListener;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SwipeRefreshLayoutFooterer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as root attaches the layout's views as children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.swipre_refresh_layout_footer, this);

        loadmoreText = (TextView) findViewById(AppResources.ResourceIds.tvLoadmore);
        arrowImage = (ImageView) findViewById(AppResources.ResourceIds.ivArrowFooter);
        progressBar = (ProgressBar) findViewById(AppResources.ResourceIds.footerProgress);
        // The layout must contain the footerProgress id, or this call fails on a null view.
        progressBar.setIndeterminate(true);

        init();
    }

    public void setAnimationListener(Animation.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null)
            animationListener.onAnimationStart(getAnimation());
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null)
            animationListener.onAnimationEnd(getAnimation());
    }

    /**
     * Accepts any object and does nothing.
     */
    public void setImageDrawable(Object drawable) {
    }

    private void init() {
    }
}
