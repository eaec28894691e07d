/*
 * Fetches the v2 order info for one order id and returns the server's code, description and
 * response entity in a CommonResult, or null when the request or parsing throws.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.loader;

import android.content.Context;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.util2.JsonParser;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.GetOrderInfoV2Response;

/**
 * 洗车订单v2版信息
 *
 */
public class OrderInfoV2Task extends ContextAsyncTask<String, Void, Object> {
    @Override protected Object doInBackground(String[] objects) { return fetchOrderInfo(objects); }

    public OrderInfoV2Task(Context context) { super(context); }

    /**
     * 获取洗车订单信息
     */
    protected CommonResult fetchOrderInfo(String... params) {
        try {
            String orderId = params[0];
            String responseBody = ApiRequests.getOrderInfoV2(getContext(), orderId).execute();
            GetOrderInfoV2Response resp = JsonParser.getInstance().fromJson(responseBody, GetOrderInfoV2Response.class);

            // The entity is attached whatever the code is, so callers must test ResultCode before
            // reading it. Only the first argument is used, as the order id.
            return new CommonResult(resp.GetOrderInfoV2Response.ResultCode,
                    resp.GetOrderInfoV2Response.ResultDesc, resp.GetOrderInfoV2Response);
        }
        catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
            return null;
        }
    }

}
