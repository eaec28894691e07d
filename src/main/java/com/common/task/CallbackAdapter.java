/*
 * Forwards task results to a ResultCallback held through a weak reference, and logs the
 * description of any CommonResult whose code is not SUCCESS before passing it on.
 */
package com.common.task;

import com.common.log.Logger;

import java.lang.ref.WeakReference;

public class CallbackAdapter implements ResultCallback {

	private String tag;

	/**
	 * Weak, so a pending task does not keep the callback reachable; once it is collected, both
	 * success and failure are dropped without notice.
	 */
	private WeakReference<ResultCallback> callbackRef;

	CallbackAdapter(String tag, ResultCallback callback) {
		super();
		this.tag = tag;
		this.callbackRef = new WeakReference<ResultCallback>(callback);
	}

	@Override
	public void onSuccess(Object obj) {
		if (obj != null) {
			if (obj instanceof CommonResult) {
				CommonResult result = (CommonResult) obj;
				if (result.ResultCode != CommonResult.SUCCESS) {
					Logger.e(tag, result.ResultDesc);
				}
			}
		}
		if (callbackRef != null && callbackRef.get() != null) {
			callbackRef.get().onSuccess(obj);
		}
	}

	@Override
	public void onFailure(Object obj) {
		if (callbackRef != null && callbackRef.get() != null) {
			callbackRef.get().onFailure(obj);
		}
	}

}
