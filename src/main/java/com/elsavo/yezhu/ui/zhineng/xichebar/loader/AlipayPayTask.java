/*
 * Runs an Alipay SDK payment for an order-info string and wraps the SDK's raw result string in a
 * CommonResult, or gives null if anything throws.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.loader;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;

public class AlipayPayTask extends ContextAsyncTask {

    @Override
    protected Object doInBackground(Object[] params) {
        return pay((String) params[0]);
    }

    public AlipayPayTask(Context context) {
        super(context);
    }

    protected CommonResult pay(String... params) {
        try {
            String orderInfo = params[0];
            // The task's context must be an Activity; any other context makes this cast throw and
            // the method return null.
            PayTask task = new PayTask((Activity) getContext());

            String alipayRet = task.pay(orderInfo, true);

            // SUCCESS here only means the SDK call returned; the caller must read alipayRet to
            // learn whether the payment went through.
            return new CommonResult(CommonResult.SUCCESS, alipayRet);
        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
            return null;
        }
    }
}
