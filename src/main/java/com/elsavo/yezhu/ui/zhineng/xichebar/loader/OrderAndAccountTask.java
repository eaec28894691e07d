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

/**
 * Builds PaymentInfo from two calls in a row, the order info and then the list of receiving
 * accounts.
 */
public class OrderAndAccountTask extends ContextAsyncTask {

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchOrderAndAccount((String[]) params);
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
            String orderContent = ApiRequests.getOrderInfo(getContext(), orderNo).build();
            GetOrderInfoResponse orderResponse = JsonParser.getInstance().fromJson(orderContent, GetOrderInfoResponse.class);
            // The first nonzero code returns at once with its description and no PaymentInfo.
            if (com.elsavo.yezhu.http.response.GetOrderInfoResponse.ResultCode != 0) {
                return new CommonResult(com.elsavo.yezhu.http.response.GetOrderInfoResponse.ResultCode,
                        com.elsavo.yezhu.http.response.GetOrderInfoResponse.ResultDesc);
            }

            // "1" is sent as the fixed argument of the account list request.
            String accountContent = ApiRequests.getReceiveAccountInfoList(getContext(), "1").build();
            GetReceiveAccountInfoListResponse accountListResponse = JsonParser.getInstance().fromJson(accountContent, GetReceiveAccountInfoListResponse.class);
            if (com.elsavo.yezhu.http.response.GetReceiveAccountInfoListResponse.ResultCode != 0) {
                return new CommonResult(com.elsavo.yezhu.http.response.GetReceiveAccountInfoListResponse.ResultCode,
                        com.elsavo.yezhu.http.response.GetReceiveAccountInfoListResponse.ResultDesc);
            }

            PaymentInfo paymentInfo = new PaymentInfo();
            paymentInfo.orderNo = orderNo;
            paymentInfo.order = com.elsavo.yezhu.http.response.GetOrderInfoResponse;
            paymentInfo.merchants = com.elsavo.yezhu.http.response.GetReceiveAccountInfoListResponse.MerchantInfo;

            // On success the order response's code and description are reported.
            return new CommonResult(com.elsavo.yezhu.http.response.GetOrderInfoResponse.ResultCode, com.elsavo.yezhu.http.response.GetOrderInfoResponse.ResultDesc, paymentInfo);

        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
            return null;
        }
    }

}
