/*
 * Adds executeCompat, which runs tasks on THREAD_POOL_EXECUTOR from Honeycomb on and falls back to
 * execute on older releases.
 */
package com.common.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public abstract class BaseAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	/**
	 * Simple name of the concrete subclass, used as the log tag.
	 */
	protected final String tag = getClass().getSimpleName();

	/**
	 * 使用线程池来执行AsyncTask
	 */
	@SuppressLint("NewApi")
	public AsyncTask<Params, Progress, Result> executeCompat(Params... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return super.executeOnExecutor(THREAD_POOL_EXECUTOR, params);
		} else {
			return execute(params);
		}
	}
}
