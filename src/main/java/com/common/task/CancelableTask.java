/*
 * Registers every constructed task in one static set, tagged with the string form of the Context
 * it was built with, so that all tasks from one Context can be cancelled together. A task leaves
 * the set in onPostExecute or onCancelled.
 */
package com.common.task;

import android.content.Context;

import com.common.log.Logger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 自动管理，并且能根据tag cancel任务
 */
public abstract class CancelableTask<Params, Progress, Result> extends
		BaseAsyncTask<Params, Progress, Result> {

	private String cancelTag;

	/**
	 * Shared by all tasks on all threads; the synchronized wrapper guards add and remove, but
	 * iterating it needs the explicit lock taken in cancelByTag.
	 */
	private static final Set<CancelableTask> activeTasks = Collections
			.synchronizedSet(new HashSet<CancelableTask>());

	public CancelableTask(Context context) {
		bindTag(context);
		activeTasks.add(this);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		activeTasks.remove(this);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		activeTasks.remove(this);
		Logger.debug(tag, "onCancelled:" + cancelTag);
	}

	private CancelableTask bindTag(Context context) {
		if (context == null) {
			return this;
		}
		// The tag is the Context's toString value, so cancelByContext with the same object builds
		// an equal string; a null Context leaves the tag null.
		cancelTag = String.valueOf(context);
		return this;
	}

	public static void cancelByTag(String tag) {
		if (tag == null) {
			return;
		}
		synchronized (activeTasks) {
			Iterator<CancelableTask> iterator = activeTasks.iterator();
			while (iterator.hasNext()) {
				CancelableTask task = iterator.next();
				// Every task with an equal tag is cancelled, with interruption of its running
				// background work allowed.
				if (tag.equals(task.cancelTag)) {
					Logger.debug("AutoCancelableTask", "cancel tag:" + tag);
					task.cancel(true);
				}
			}
		}
	}

	public static void cancelByContext(Context context) {
		// A null context becomes the string "null", which never matches a task created with a null
		// context, since cancelTag stays null for those.
		cancelByTag(String.valueOf(context));
	}

}
