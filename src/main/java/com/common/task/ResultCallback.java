package com.common.task;

/**
 * Receives the result of an asynchronous task.
 */
public interface ResultCallback<T> {

	/**
	 * Implementations receive null on failure when the task result was null.
	 */
	public void onSuccess(T obj);

	public void onFailure(Object obj);
}
