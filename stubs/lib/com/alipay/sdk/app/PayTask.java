// Stand-in for the Alipay app-pay SDK (com.alipay.sdk.app.PayTask, not served by any registry): there is no Alipay here, so a payment answers unpaid (resultStatus 6001, cancelled) unless a test sets resultStatus first.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** What the next payments answer; 9000 would be paid. Only a test sets it. */
    public static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Blocks like the real call would, and answers "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean showLoading) {
        String status = resultStatus;
        String result = "9000".equals(status) ? orderInfo : "";
        return "resultStatus={" + status + "};memo={};result={" + result + "}";
    }
}
