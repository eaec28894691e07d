/*
 * Shows the estate contact web page in a WebView. onCreate builds the URL from the session's
 * estate ID and, only when that ID is non-empty, loads it and installs a client that sends tel:
 * links to the dialer and keeps http and https links in this view; onDestroy destroys the WebView.
 */
package com.elsavo.yezhu.ui.lianxi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.helper.UserSession;

public class LianxiActivity extends BaseUserActivity {
	private final String TAG = LianxiActivity.class.getSimpleName();
	
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lianxi_activity);
		createTitleBar();
		titleBar.setLeftIcon(R.drawable.top_back);
		titleBar.setTitle("联系");
		
		webView = (WebView) findViewById(R.id.wvLianxi);
		webView.getSettings().setJavaScriptEnabled(true);
		// Cached copies are used whenever present, even if stale; the network is used only when
		// nothing is cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		
		String estateId = UserSession.getEstateId();
		if (!StringUtils.isEmpty(estateId)){
			String url = String.format("http://www.contact-portal.example/m/client/contact?EstateID=%s", estateId);
			webView.loadUrl(url);
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url.startsWith("tel:")) {
						// 执行拨打电话
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
						startActivity(intent);
					} else if (url.startsWith("http:") || url.startsWith("https:")) {
						view.loadUrl(url);
					}
					// Returning true for every URL means any other scheme is dropped instead of
					// being handled by the WebView.
					return true;
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.removeAllViews();
		webView.destroy();
	}
}
