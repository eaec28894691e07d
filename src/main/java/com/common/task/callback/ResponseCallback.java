package com.common.task.callback;

/**
 * Receives the body of a BaseRequest sent with execute(callback), on the main thread.
 */
public interface ResponseCallback {

    void onSuccess(String body);

    /**
     * Receives the exception that ended the request.
     */
    void onFailure(Exception error);
}
