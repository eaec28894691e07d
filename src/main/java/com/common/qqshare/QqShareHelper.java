/*
 * Shares a link to QQ through the Tencent SDK. The constructor creates the SDK instance for the
 * activity. share() packs the title, target URL, summary, app name and an image URL into a Bundle
 * and passes it to shareToQQ. Results come back to shareListener, which only logs errors,
 * completion and cancellation.
 */
package com.common.qqshare;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.common.log.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.elsavo.yezhu.R;

import java.lang.ref.WeakReference;

public class QqShareHelper {
	
	private WeakReference<Activity> activityRef;
	public Tencent tencent;
	
	public QqShareHelper(Activity activity){
		activityRef = new WeakReference<Activity>(activity);
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
	}
	
	public void share(View view,String url,String title,String message){
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("targetUrl", url);
		params.putString("summary", message);
		params.putString("appName", activityRef.get().getString(R.string.app_name));
		params.putInt("req_type", 1);
		params.putString("imageUrl", "http://share.example/ipa/appIcon.png");
		
		// Putting the same key again overwrites the previous value in the Bundle, so only this
		// image URL is sent.
		params.putString("imageUrl", "http://share.example/ipa/share3.png");
		tencent.shareToQQ(activityRef.get(), params, shareListener);
	}

	private IUiListener shareListener = new IUiListener() {
		
		@Override
		public void onError(UiError err) {
			// Builds a single log line from the error fields; a null error still logs the empty
			// brackets.
			StringBuilder builder = new StringBuilder();
			builder.append("onError:[");
			if(err != null){
				builder.append("errorCode:");
				builder.append(err.errorCode);
				builder.append(",errorMessage:");
				builder.append(err.errorMessage);
				builder.append(",errorDetail:");
				builder.append(err.errorDetail);
			}
			builder.append("]");
			Logger.debug("QQShareUtil", builder.toString());
		}
		
		@Override
		public void onComplete(Object arg0) {
			Logger.debug("QQShareUtil", "onComplete");
		}
		
		@Override
		public void onCancel() {
			Logger.debug("QQShareUtil", "onCancel");
		}
	};
	
}
