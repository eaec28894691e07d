/*
 * Builds a WeChat app-pay request and hands it to the WeChat SDK. The constructor creates the
 * IWXAPI and registers the app id. pay fills a PayReq with the partner id, the prepay id, a fixed
 * package value, a 32-digit nonce and a timestamp in seconds. It then signs the request and sends
 * it, logging any exception instead of throwing. The signature is an upper-case MD5 of the fields
 * joined in alphabetical key order, followed by the API key.
 */
package com.common.pay;

import android.content.Context;

import com.common.crypto.SignUtil;
import com.common.log.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * 微信支付
 *
 */
public class WeixinPay {

	/**
	 * Held weakly so this object does not keep the Context from being collected.
	 */
	private WeakReference<Context> contextRef;
	private IWXAPI api;
	private final String tag = "WeixinPay";

	public WeixinPay(Context context) {
		contextRef = new WeakReference<>(context);
		api = WXAPIFactory.createWXAPI(context, null);
		// 将该app注册到微信
		api.registerApp("YOUR_WEIXIN_APP_ID");
	}

	/**
	 * 微信客户端是否已安装
	 */
	public boolean isInstalled() {
		return api.isWXAppInstalled();
	}

	/**
	 * 微信是否开通 支付功能
	 */
	public boolean supportsPay() {
		int wxSdkVersion = api.getWXAppSupportAPI();
		// Compares the installed WeChat's supported API level with the SDK's pay threshold; pay
		// itself does not call this or isInstalled.
		return wxSdkVersion >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
	}

	/**
	 * 向微信发出支付消息
	 */
	public void pay(String partnerId, String prepayId) {
		try {
			Logger.debug(tag, "pay start");
			PayReq request = new PayReq();//调用微信支付
			// Whole seconds since the epoch, e.g. 1700000000123 ms becomes 1700000000.
			long timeStamp =  System.currentTimeMillis() / 1000;
			request.appId = "YOUR_WEIXIN_APP_ID";
			request.partnerId = partnerId;//商户号
			request.prepayId = prepayId;//预支付交易会话标识
			request.packageValue = "Sign=WXPay"; //扩展字段
			request.nonceStr = nonceStr();//随机字符串
			request.timeStamp = String.valueOf(timeStamp);//时间戳
			// Must run after nonceStr and timeStamp are set, because sign reads them back from the
			// request.
			request.sign = sign(request);//签名
			logRequest(request);
			api.sendReq(request);
		} catch (Exception e) {
			// Any failure, including in signing, is only logged, so the caller gets no signal that
			// nothing was sent.
			Logger.error(tag, e.getMessage(), e);
		}
	}

	private void logRequest(PayReq request) {
		StringBuilder builder = new StringBuilder();
		builder.append("appId:").append(request.appId).append(",")
				.append("partnerId:").append(request.partnerId).append(",")
				.append("prepayId:").append(request.prepayId).append(",")
				.append("packageValue:").append(request.packageValue).append(",")
				.append("nonceStr:").append(request.nonceStr).append(",")
				.append("timeStamp:").append(request.timeStamp).append(",")
				.append("sign:").append(request.sign).append(",");
		Logger.debug(tag, builder.toString());
	}

	/**
	 * 随机数
	 */
	private String nonceStr() {
		Random random = new Random();
		StringBuilder builder = new StringBuilder();
		// Produces exactly 32 decimal digits, each 0 to 9, from a new Random on every call.
		for (int i = 0; i < 32; i++) {
			builder.append(random.nextInt(10));
		}
		return builder.toString();
	}

	/**
	 * 签名算法签名
	 */
	private String sign(PayReq request) {
		// Keys go in ascending alphabetical order with key last; changing the order or a field
		// value changes the digest.
		StringBuilder builder = new StringBuilder();
		//appkey参与签名
		builder.append("appid=").append(request.appId).append("&")
				.append("noncestr=").append(request.nonceStr).append("&")
				.append("package=").append(request.packageValue).append("&")
				.append("partnerid=").append(request.partnerId).append("&")
				.append("prepayid=").append(request.prepayId).append("&")
				.append("timestamp=").append(request.timeStamp).append("&")
				.append("key=").append("YOUR_WEIXIN_API_KEY");
		// The MD5 hex digest is upper-cased before use as the signature.
		return SignUtil.md5(builder.toString()).toUpperCase();
	}

}
