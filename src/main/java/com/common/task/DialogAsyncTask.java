/*
 * Shows a CustomProgressDialog for the Activity while the task runs and dismisses it when the task
 * finishes or is cancelled; errors from showing or dismissing are logged instead of thrown.
 */
package com.common.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.common.log.Logger;
import com.common.widget.CustomProgressDialog;

import java.lang.ref.WeakReference;

/**
 * 自动弹出和取消弹出框的AsyncTask
 */
public abstract class DialogAsyncTask<Params, Progress, Result> extends
		ContextAsyncTask<Params, Progress, Result> {

	private Dialog dialog;

	private WeakReference<Activity> activityRef;

	public DialogAsyncTask(Activity activity) {
		super(activity);
		dialog = new CustomProgressDialog(activity);
		activityRef = new WeakReference<Activity>(activity);
	}

	@Override
	protected void onPreExecute() {
		try {
			dialog.show();
		} catch (Exception e) {
			Logger.error(tag, e.getMessage(), e);
		}
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Result result) {
		try {
			// Dismissed before super.onPostExecute, so the dialog is gone before the callback
			// runs.
			dialog.dismiss();
		} catch (Exception e) {
			Logger.error(tag, e.getMessage(), e);
		}
		super.onPostExecute(result);
		activityRef.clear();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		try {
			dialog.dismiss();
		} catch (Exception e) {
			Logger.error(tag, e.getMessage(), e);
		}
		activityRef.clear();
	}

	@Override
	protected Context getContext() {
		// Returns the Activity from this class's own weak reference instead of the parent's
		// Context reference.
		return activityRef.get();
	}

}
