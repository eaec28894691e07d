/*
 * Shares a web-page link to a WeChat chat and shows the result as a toast. share builds a
 * WXWebpageObject message with a title, a description and a compressed thumbnail of the launcher
 * icon. It tags the message with a transaction id and sends it to the session scene. The thumbnail
 * is decoded once at about 150x150 and kept in the shared BitmapCache, keyed by resource id.
 * handleIntent passes an intent from WeChat to the SDK, which calls the handler's onResp to turn
 * the error code into a message.
 */
package com.common.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.common.cache.BitmapCache;
import com.common.log.Logger;
import com.common.util2.ImageEditUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elsavo.yezhu.R;

import java.lang.ref.WeakReference;

public final class WeixinShare {

	/**
	 * A weak reference whose get() returns null once the activity is collected; getThumbnail and
	 * the toast both use it.
	 */
	private WeakReference<Activity> activityRef;
	private IWXAPI api;
	private BitmapCache cache;

	public WeixinShare(Activity activity) {
		activityRef = new WeakReference<>(activity);
		api = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID");
		api.registerApp("YOUR_WEIXIN_APP_ID");
		cache = BitmapCache.getInstance();
	}

	/**
	 * 分享图文：URL
	 */
	public void share(String url, String title, String description) {
		// share always targets the chat session scene.
		shareWebpage(SendMessageToWX.Req.WXSceneSession, url, title, description);
	}

	/**
	 * 分享：URL
	 */
	private void shareWebpage(int sendTo, String url, String title, String description) {
		// 初始化一个WXWebpageObject，填写URL
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		Bitmap thumb = getThumbnail();
		// 压缩后图片data
		msg.thumbData = ImageEditUtil.compressToLimitedBytes(thumb);
		// Reads thumbData.length directly, so a null result from the compression step would throw
		// here.
		Logger.debug("WeixinShare", "thumData size:" + msg.thumbData.length);
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		//分享到会话(WXSceneSession)/朋友圈(WXSceneTimeline)/收藏(WXSceneFavorite)
		req.scene = sendTo;
		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

	private String buildTransaction(String type) {
		// Appends the current milliseconds to the type, e.g. "webpage1700000000000"; a null type
		// gives the milliseconds alone.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * 分享结果回调
	 */
	public void handleIntent(Intent intent) {
		// The SDK parses the intent and calls back into handler's onReq or onResp.
		api.handleIntent(intent, handler);
	}

	/**
	 * 处理微信返回的结果
	 */
	private IWXAPIEventHandler handler = new IWXAPIEventHandler() {

		// Requests coming from WeChat are ignored.
		@Override
		public void onReq(BaseReq req) {
		}

		@Override
		public void onResp(BaseResp resp) {
			int stringResId = 0;
			// Three known codes get their own message; any other code falls to the unknown
			// message.
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					stringResId = R.string.errcode_success;
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					stringResId = R.string.errcode_cancel;
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					stringResId = R.string.errcode_deny;
					break;
				default:
					stringResId = R.string.errcode_unknown;
					break;
			}
			Toast.makeText(activityRef.get(), stringResId, Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * 获取分享缩略图
	 */
	public Bitmap getThumbnail() {
		int resId = R.mipmap.ic_launcher;
		// The cache is keyed by resource id, so only the first call decodes the icon and later
		// calls reuse it.
		Bitmap bitmap = cache.get(resId);
		if (bitmap == null) {
			Resources resources = activityRef.get().getResources();
			bitmap = ImageEditUtil.decodeSampledResource(resources, resId, 150, 150);
			if (bitmap == null) {
				Logger.error("WeixinShare","获取分享图片失败了");
				// A failed decode is not cached, so the next call tries again.
				return null;
			}
			cache.put(resId, bitmap);
		}
		return bitmap;
	}

}
