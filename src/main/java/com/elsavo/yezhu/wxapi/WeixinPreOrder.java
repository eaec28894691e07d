/*
 * Holds a WeChat prepay order, signs it and turns it into an XML request body. Callers fill the
 * public fields, call genSign, store its result in sign, then call toXML. toXML never computes
 * sign itself, so calling it first writes the text null.
 */
package com.elsavo.yezhu.wxapi;

import com.common.crypto.SignUtil;
import com.elsavo.yezhu.helper.UserSession;

/**
 * 微信预支付订单对象
 */
public class WeixinPreOrder {
	public String appid;
	public long attach;
	public String mch_id;
	public String nonce_str;
	public String sign;
	public String body;
	public String detail;
	public String out_trade_no;
	public String fee_type = "CNY";
	public int total_fee; 
	public String spbill_create_ip;
	public String notify_url;
	public String trade_type;
	
	public WeixinPreOrder(){
		// The order carries the id of the user who is logged in when the object is created, not
		// when it is sent.
		this.attach = UserSession.getUserId();
	}
	
	/**
	 * 按参数名顺序拼接参数并附加商户密钥后签名，结果转为大写
	 */
	public String genSign() {
		// Keys are joined in alphabetical order, the key entry comes last, and sign itself is left
		// out. Null fields become the text null. For example, appid "a" and attach 7 start the
		// string as "appid=a&attach=7&body=".
		String res = "appid=" + appid
				+ "&attach=" + attach
				+ "&body=" + body
				+ "&detail=" + detail
				+ "&fee_type=" + fee_type
				+ "&mch_id=" + mch_id
				+ "&nonce_str=" + nonce_str
				+ "&notify_url=" + notify_url
				+ "&out_trade_no=" + out_trade_no
				+ "&spbill_create_ip=" + spbill_create_ip
				+ "&total_fee=" + total_fee
				+ "&trade_type=" + trade_type
				+ "&key=YOUR_API_KEY";
		// The MD5 digest is uppercased before it is returned.
		return SignUtil.md5(res).toUpperCase();
	}
							
	public String toXML() {
		// The element order differs from the signing order. This is harmless because the receiver
		// reads the fields by tag name.
		return "<xml>"
					+ "<appid>" + appid + "</appid>"
					+ "<attach>" + attach + "</attach>"
					+ "<mch_id>" + mch_id + "</mch_id>" 
					+ "<nonce_str>" + nonce_str + "</nonce_str>" 
					+ "<sign>" + sign + "</sign>"
					+ "<body>" + body + "</body>"
					+ "<detail>" + detail + "</detail>"
					+ "<out_trade_no>" + out_trade_no + "</out_trade_no>"
					+ "<fee_type>" + fee_type + "</fee_type>"
					+ "<total_fee>" + total_fee + "</total_fee>"
					+ "<spbill_create_ip>" + spbill_create_ip + "</spbill_create_ip>"
					+ "<notify_url>" + notify_url + "</notify_url>"
					+ "<trade_type>" + trade_type + "</trade_type>"
					+ "</xml>";
	}
}
