/*
 * Header view for pull to refresh: inflates the header layout into itself, holds arrow, text and
 * progress views, switches its text by pull progress and forwards view animation callbacks to an
 * optional listener.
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
 * 下拉刷新的头布局
 */
public class SwipeRefreshLayoutHeader extends LinearLayout {

    private ImageView arrowImage;
    private TextView refreshText;
    private ProgressBar progressBar;
    private Animation.AnimationListener animationListener;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SwipeRefreshLayoutHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.swipre_refresh_layout_header, this);


        arrowImage = (ImageView) findViewById(AppResources.ResourceIds.ivArrow);
        refreshText = (TextView) findViewById(AppResources.ResourceIds.tvRefresh);
        progressBar = (ProgressBar) findViewById(AppResources.ResourceIds.progress);
        // Progress spins without a set value; the layout must provide the progress id, or this
        // call fails on null.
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

    public void setImageDrawable(Object drawable) {
    }

    /**
     * At 1.0 or more the text reads release to update; below that, for example 0.6, it reads pull
     * down to refresh. Only the text changes; arrow and progress are untouched.
     */
    public void setProgress(float factor) {
        if (factor >= 1.0f) {
            refreshText.setText("释放更新");
        } else {
            refreshText.setText("下拉刷新");
        }
    }

    private void init() {
    }

}
