// Stand-in for the QQ open SDK (com.tencent.tauth, not served by any registry): no QQ app here, so a share answers cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Shares the link described by params (title, targetUrl, summary, imageUrl, appName, req_type). */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
