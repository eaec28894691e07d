// Stand-in for com.chenjishi.slidedemo.base.SlidingActivity (a copied-in slide-back library no registry serves): a FragmentActivity whose content follows a drag from the left edge and closes the screen, with sliding that can be switched off.
package com.chenjishi.slidedemo.base;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class SlidingActivity extends FragmentActivity {
    private SlidingLayout slidingLayout;

    public SlidingLayout getSlidingLayout() {
        if (slidingLayout == null) {
            slidingLayout = new SlidingLayout(this);
        }
        return slidingLayout;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getSlidingLayout().onTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Moves the activity's content with a rightward drag that starts at the left edge; released past a
     * third of the width it finishes the activity, otherwise the content slides back.
     */
    public static class SlidingLayout {
        private final Activity activity;
        private final int touchSlop;
        private final float edgeWidth;
        private boolean slideable = true;
        private boolean dragging;
        private float downX = -1;

        SlidingLayout(Activity activity) {
            this.activity = activity;
            touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
            edgeWidth = 24 * activity.getResources().getDisplayMetrics().density;
        }

        public boolean isSlideable() {
            return slideable;
        }

        public void setSlideable(boolean slideable) {
            this.slideable = slideable;
            if (!slideable) {
                reset();
            }
        }

        boolean onTouch(MotionEvent ev) {
            View content = activity.findViewById(android.R.id.content);
            if (!slideable || content == null) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    downX = ev.getX() <= edgeWidth ? ev.getX() : -1;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (downX < 0) {
                        return false;
                    }
                    float dx = ev.getX() - downX;
                    if (!dragging && dx > touchSlop) {
                        dragging = true;
                        // the views below stop tracking this gesture
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        activity.getWindow().superDispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    if (dragging) {
                        content.setTranslationX(Math.max(0, dx));
                    }
                    return dragging;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    boolean wasDragging = dragging;
                    if (dragging && content.getTranslationX() > content.getWidth() / 3f) {
                        dragging = false;
                        downX = -1;
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    } else {
                        reset();
                    }
                    return wasDragging;
                default:
                    return dragging;
            }
        }

        private void reset() {
            dragging = false;
            downX = -1;
            // peekDecorView: a window whose content is not set yet is left alone
            View decor = activity.getWindow().peekDecorView();
            View content = decor == null ? null : decor.findViewById(android.R.id.content);
            if (content != null) {
                content.setTranslationX(0);
            }
        }
    }
}
