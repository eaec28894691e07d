package com.elsavo.yezhu.wxapi;

/**
 * 微信预支付订单的回复 (the XML reply of a pay order, read by XmlParser)
 */
public class WeixinPreOrderResp {
	/**
	 * These fields keep the element names of the reply.
	 */
	public String return_code;
	public String return_msg;
	public String result_code;
	public String prepay_id;
}
