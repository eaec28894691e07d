/*
 * Carries what PrepayTask needs for one payment: the order with its description and fee, the
 * candidate merchant accounts, and the order number sent as the trade number.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.entity;

import com.elsavo.yezhu.http.response.GetOrderInfoResponse;
import com.elsavo.yezhu.http.response.GetReceiveAccountInfoListResponse;

import java.util.List;

public class PaymentInfo {
    public GetOrderInfoResponse.GetOrderInfoResponseEntity order;
    public List<GetReceiveAccountInfoListResponse.GetReceiveAccountInfoListResponseEntity.MerchantInfoEntity> merchants;
    public String orderNo;
}
