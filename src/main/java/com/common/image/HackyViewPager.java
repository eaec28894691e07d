/*
 * Wraps ViewPager so that an IllegalArgumentException or ArrayIndexOutOfBoundsException thrown
 * while deciding whether to intercept a touch is logged and swallowed instead of crashing.
 */
package com.common.image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * 拦截触摸事件时忽略ViewPager抛出的异常
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}
	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException e) {
			Log.e("HackyViewPager", "hacky viewpager error1");
		} catch (ArrayIndexOutOfBoundsException e) {
			Log.e("HackyViewPager", "hacky viewpager error2");
		}
		// Returning false after a caught error leaves the event with the child view instead of
		// starting a page drag.
		return false;
	}

}
