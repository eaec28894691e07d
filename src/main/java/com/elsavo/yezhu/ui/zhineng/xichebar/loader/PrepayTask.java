/*
 * Runs a Weixin App prepay on a background thread. It builds a signed pre-order from the order and
 * merchant, posts it as XML to the configured pay-order URL, parses the prepay id from the XML
 * reply, and hands the partner id and prepay id to WeixinPay.pay. Parameters arrive by position as
 * PaymentInfo, WeixinPay, then the merchant entity.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.loader;

import android.content.Context;

import com.common.log.Logger;
import com.common.pay.WeixinPay;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.task.HttpClient;
import com.common.xml.XmlParser;
import com.elsavo.yezhu.helper.AppConfig;
import com.elsavo.yezhu.http.response.GetReceiveAccountInfoListResponse;
import com.elsavo.yezhu.ui.zhineng.xichebar.entity.PaymentInfo;
import com.elsavo.yezhu.wxapi.WeixinPreOrder;
import com.elsavo.yezhu.wxapi.WeixinPreOrderResp;

import java.security.SecureRandom;

public class PrepayTask extends ContextAsyncTask {

    public PrepayTask(Context context) {
        super(context);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return prepay(params);
    }

    /**
     * Returns a SUCCESS result once the pay call has been made, and null if any step throws,
     * including a wrong parameter type or count.
     */
    protected CommonResult prepay(Object... params) {
        try {
            PaymentInfo paymentInfo = (PaymentInfo) params[0];
            WeixinPay weixinPay = (WeixinPay) params[1];
            GetReceiveAccountInfoListResponse.GetReceiveAccountInfoListResponseEntity.MerchantInfoEntity merchantInfo =
                    (GetReceiveAccountInfoListResponse.GetReceiveAccountInfoListResponseEntity.MerchantInfoEntity) params[2];
            // The merchant's PartnerID serves both as mch_id in the request and as the partner id
            // passed to the pay call.
            String partnerId = merchantInfo.PartnerID;

            WeixinPreOrder preOrder = new WeixinPreOrder();
            preOrder.appid = "YOUR_WEIXIN_APP_ID";
            preOrder.mch_id = partnerId;
            preOrder.nonce_str = generateNonce();
            preOrder.body = paymentInfo.order.OrderDesc;
            preOrder.detail = paymentInfo.order.OrderDesc;
            preOrder.out_trade_no = paymentInfo.orderNo;
            preOrder.total_fee = paymentInfo.order.Fee;
            preOrder.spbill_create_ip = "192.168.1.101";
            preOrder.notify_url = "http://pay.example/Services/Pay/WeChatNotify";
            preOrder.trade_type = "APP";
            // The sign is generated only after every other field is assigned, and toXML runs after
            // it so the posted XML includes the sign.
            preOrder.sign = preOrder.genSign();
            String postData = preOrder.toXML();
            Logger.info(tag, "xml:" + preOrder);
            HttpClient httpClient = new HttpClient();
            String responseText = httpClient.post(AppConfig.payOrderUrl, postData);
            XmlParser xmlParser = new XmlParser();
            WeixinPreOrderResp preOrderResp = xmlParser.parseString(responseText, WeixinPreOrderResp.class);
            Logger.info(tag, "prepay id:" + preOrderResp.prepay_id);
            Logger.debug(tag, "response:" + responseText);

            weixinPay.pay(partnerId, preOrderResp.prepay_id);

            return new CommonResult(CommonResult.SUCCESS, null);
        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Builds 32 characters, each a decimal digit from 0 to 9 drawn from SecureRandom, giving a
     * fresh nonce for each request.
     */
    private String generateNonce() {
        SecureRandom rnd = new SecureRandom();
        StringBuilder nonce = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            nonce.append(rnd.nextInt(10));
        }
        return nonce.toString();
    }
}
