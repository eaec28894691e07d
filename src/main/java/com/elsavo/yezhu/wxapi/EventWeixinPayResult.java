/*
 * Holds a payment SDK BaseResp so the payment result can be passed along as an event.
 */
package com.elsavo.yezhu.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付结果回调事件
 */
public class EventWeixinPayResult {
	public BaseResp baseResp;
}
