package com.common.http.request;

import android.content.Context;

import java.util.Map;

/**
 * A form request (method 1 is POST in HttpUrlClient).
 */
public class PostRequest extends BaseRequest {

    /**
     * context is not kept. method goes on as given, so callers must pass 1 to get POST.
     */
    public PostRequest(Context context, String url, int method, Map<String, String> headers,
            Map<String, String> params) {
        super(url, method, headers, params);
    }
}
