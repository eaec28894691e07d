/*
 * Wraps the title-bar views, found by fixed ids in an activity or in a fragment's view. Its
 * chainable setters make each view visible and set its image, text or click listener. The owner is
 * held weakly, and the built-in back listener finishes the owner only when it is an Activity still
 * in memory.
 */
package com.common.app;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AppResources.ResourceIds;
import com.common.util2.ActivityLauncher;

import java.lang.ref.WeakReference;

public final class TitleBarHelper {
	/**
	 * Holds either an Activity or a Fragment, so the back listener checks the type before using
	 * it.
	 */
	private WeakReference<? extends Object> activityRef;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private TextView titleText;
	private TextView rightTitleText;
    private RelativeLayout titleBarLayout;

	public TitleBarHelper(Activity activity) {
		activityRef = new WeakReference<Activity>(activity);
		leftIcon = (ImageView) activity.findViewById(ResourceIds.iv_title_left);
		rightIcon = (ImageView) activity.findViewById(ResourceIds.iv_title_right);
		titleText = (TextView) activity.findViewById(ResourceIds.tv_title);
		rightTitleText = (TextView) activity.findViewById(ResourceIds.tv_title_right);
        // Only the activity constructor looks up the outer layout; when built for a fragment,
        // titleBarLayout stays null.
        titleBarLayout = (RelativeLayout) activity.findViewById(ResourceIds.rlTitleBar);

	}

	/**
	 * Looks up the views inside container, and any id missing there leaves that view null.
	 */
	public TitleBarHelper(Fragment fragment, View container) {
		activityRef = new WeakReference<Fragment>(fragment);
		leftIcon = (ImageView) container.findViewById(ResourceIds.iv_title_left);
		rightIcon = (ImageView) container.findViewById(ResourceIds.iv_title_right);
		titleText = (TextView) container.findViewById(ResourceIds.tv_title);
		rightTitleText = (TextView) container.findViewById(ResourceIds.tv_title_right);
	}

	/**
	 * This setter, like every setter here except setRightClickListener, does not check for null,
	 * so it throws NullPointerException when the layout lacks the id.
	 */
	public TitleBarHelper setLeftIcon(int resId) {
		leftIcon.setVisibility(View.VISIBLE);
		leftIcon.setImageResource(resId);
		return this;
	}

	public TitleBarHelper setRightIcon(int resId) {
		rightIcon.setVisibility(View.VISIBLE);
		rightIcon.setImageResource(resId);
		return this;
	}

	public TitleBarHelper setRightTitle(CharSequence title) {
		rightTitleText.setVisibility(View.VISIBLE);
		rightTitleText.setText(title);
		return this;
	}

	public TitleBarHelper setTitleRes(int resId) {
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(resId);
		return this;
	}

	public TitleBarHelper setTitle(CharSequence title) {
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(title);
		return this;
	}

	/**
	 * Keeps whatever image the layout gives the icon and only attaches the back listener.
	 */
	public TitleBarHelper showLeftBack() {
		leftIcon.setVisibility(View.VISIBLE);
		leftIcon.setOnClickListener(clickListener);
		return this;
	}

	public TitleBarHelper setLeftIconWithBack(int resId) {
		leftIcon.setVisibility(View.VISIBLE);
		leftIcon.setImageResource(resId);
		leftIcon.setOnClickListener(clickListener);
		return this;
	}

	public TitleBarHelper setLeftClickListener(View.OnClickListener l) {
		leftIcon.setOnClickListener(l);
		return this;
	}

	/**
	 * Gives both right-side views the same listener, skipping any view that was not found.
	 */
	public TitleBarHelper setRightClickListener(View.OnClickListener l) {
		if (rightIcon != null) {
			rightIcon.setOnClickListener(l);
		}
		if (rightTitleText != null) {
			rightTitleText.setOnClickListener(l);
		}

		return this;
	}

    public TextView getRightTitleView() {
        return rightTitleText;
    }
    /**
     * Field initializers run before the constructor body, so this is ready for showLeftBack. It
     * checks the clicked view's id, so it does nothing when attached to any other view.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int id = v.getId();
			if (id == ResourceIds.iv_title_left) {
				if (activityRef == null) {
					return;
				}
				Object object = activityRef.get();
				if (object == null) {
					return;
				}
				// A Fragment owner fails this check, so for fragments the back icon does nothing
				// unless setLeftClickListener replaces the listener.
				if (object instanceof Activity) {
					ActivityLauncher.finishActivity((Activity) object);
				}
			}
		}
	};
}
