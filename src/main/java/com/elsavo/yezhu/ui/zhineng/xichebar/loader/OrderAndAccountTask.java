/*
 * Gathers what a payment screen needs with two requests made one after the other: the order for an
 * order number, then the list of receiving merchant accounts. The second request is only made when
 * the first returns code 0, and the first non-zero code is returned as it is. On success both
 * replies are combined into a PaymentInfo carried by the result; any exception gives null.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.loader;

import android.content.Context;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.util2.JsonParser;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.GetOrderInfoResponse;
import com.elsavo.yezhu.http.response.GetReceiveAccountInfoListResponse;
import com.elsavo.yezhu.ui.zhineng.xichebar.entity.PaymentInfo;

public class OrderAndAccountTask extends ContextAsyncTask {

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchOrderAndAccount((String) params[0]);
    }

    public OrderAndAccountTask(Context context) {
        super(context);
    }

    /**
     * 获取支付信息（订单信息和收款账户信息）
     */
    protected CommonResult fetchOrderAndAccount(String... params) {
        try {
            String orderNo = params[0];
            String orderContent = ApiRequests.getOrderInfo(getContext(), orderNo).execute();
            GetOrderInfoResponse orderResponse = JsonParser.getInstance().fromJson(orderContent, GetOrderInfoResponse.class);
            if (orderResponse.GetOrderInfoResponse.ResultCode != 0) {
                return new CommonResult(orderResponse.GetOrderInfoResponse.ResultCode,
                        orderResponse.GetOrderInfoResponse.ResultDesc);
            }

            // The account list is requested with the fixed argument "1" for every order.
            String accountContent = ApiRequests.getReceiveAccountInfoList(getContext(), "1").execute();
            GetReceiveAccountInfoListResponse accountListResponse = JsonParser.getInstance().fromJson(accountContent, GetReceiveAccountInfoListResponse.class);
            if (accountListResponse.GetReceiveAccountInfoListResponse.ResultCode != 0) {
                return new CommonResult(accountListResponse.GetReceiveAccountInfoListResponse.ResultCode,
                        accountListResponse.GetReceiveAccountInfoListResponse.ResultDesc);
            }

            // Reaching here means both codes were 0. For example, an order reply with code 0 and
            // an account reply with code 0 give a result whose code is the order's 0 and whose
            // object is the PaymentInfo.
            PaymentInfo paymentInfo = new PaymentInfo();
            paymentInfo.orderNo = orderNo;
            paymentInfo.order = orderResponse.GetOrderInfoResponse;
            paymentInfo.merchants = accountListResponse.GetReceiveAccountInfoListResponse.MerchantInfo;

            return new CommonResult(orderResponse.GetOrderInfoResponse.ResultCode, orderResponse.GetOrderInfoResponse.ResultDesc, paymentInfo);

        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
            return null;
        }
    }

}
