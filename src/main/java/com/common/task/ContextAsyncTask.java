/*
 * Adds a weakly held Context and an optional callback to the cancellable task. onPostExecute
 * delivers the result only while the Context is alive and, for an Activity, not reported
 * destroyed; a null result goes to onFailure and anything else to onSuccess. After delivery or
 * cancellation the context reference and callback are dropped, so each task delivers at most once.
 */
package com.common.task;

import android.app.Activity;
import android.content.Context;

import com.common.log.Logger;
import com.common.util2.ActivityLauncher;
import com.common.util2.SharedPreferencesWrapper;

import java.lang.ref.WeakReference;

/**
 * 能够提供Context的AsyncTask
 */
public abstract class ContextAsyncTask<Params, Progress, Result> extends
		CancelableTask<Params, Progress, Result> {

	private ResultCallback callback;

	private WeakReference<Context> contextRef;

	public ContextAsyncTask(Context context) {
		super(context);
		contextRef = new WeakReference<Context>(context);
	}

	public BaseAsyncTask<Params, Progress, Result> setCallback(
			ResultCallback callback) {
		// Wrapped in CallbackAdapter, which holds the caller's callback weakly and logs failing
		// CommonResult codes.
		this.callback = new CallbackAdapter(tag, callback);
		return this;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		if (contextRef != null && contextRef.get() != null) {
			Context context = contextRef.get();
			if (context instanceof Activity
					&& ActivityLauncher.isDestroyed(((Activity) context))) {
				Logger.debug(tag, "callback activity has been destroy");
				return;
			}
		} else {
			// A collected Context ends delivery without calling back and without clearing the
			// callback.
			return;
		}
		if (callback == null) {
			return;
		}
		if (result == null) {
			callback.onFailure(result);
		} else {
			if (result instanceof CommonResult) {
				CommonResult commonResult = (CommonResult) result;
				// 这些结果代码会清空保存的TOKEN
				if (commonResult.ResultCode == 50012
						|| commonResult.ResultCode == 50011
						|| commonResult.ResultCode == 50013) {
					SharedPreferencesWrapper.getInstance().putString("TOKEN",
							"");
				}
			}
			callback.onSuccess(result);
		}
		if (contextRef != null) {
			contextRef.clear();
		}
		if (callback != null) {
			callback = null;
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		Logger.debug(tag, "onCancelled");
		if (contextRef != null) {
			contextRef.clear();
		}
		if (callback != null) {
			callback = null;
		}
	}

	protected Context getContext() {
		// Returns null once the task has finished, been cancelled or the Context was collected.
		return contextRef.get();
	}

}
