package com.common.http.request;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.common.task.HttpUrlClient;
import com.common.task.callback.ResponseCallback;

import java.io.IOException;
import java.util.Map;

/**
 * A request built by ApiRequests: execute() sends it on the calling thread and returns the
 * response body; execute(callback) sends it on a pool thread and hands the body to the callback
 * on the main thread.
 */
public abstract class BaseRequest {

    private final String url;

    private final int method;

    private final Map<String, String> headers;

    private final Map<String, String> params;

    protected BaseRequest(String url, int method, Map<String, String> headers,
            Map<String, String> params) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.params = params;
    }

    /**
     * Sends the request and returns the response body, or null when the request failed.
     */
    public String execute() {
        // A new client per call. The call blocks until the server answers, so on the main thread
        // Android throws NetworkOnMainThreadException.
        return new HttpUrlClient().requestString(url, method, headers, params);
    }

    /**
     * Sends the request off the UI thread; a null body goes to onFailure.
     */
    public void execute(final ResponseCallback callback) {
        // Bound to the main looper, so execute(callback) works from any thread, even one without a
        // looper.
        final Handler handler = new Handler(Looper.getMainLooper());
        // The pool runs requests in parallel. Callbacks come in order of completion, not of calls.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String content = execute();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only null means failure. An empty body goes to onSuccess.
                        if (content == null) {
                            callback.onFailure(new IOException("request failed: " + url));
                        } else {
                            callback.onSuccess(content);
                        }
                    }
                });
            }
        });
    }
}
