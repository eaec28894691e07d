/*
 * Shows a web page in a WebView, with the title and URL read from the extras that createIntent
 * sets. JavaScript is enabled and cached content is preferred over the network. A WebViewClient
 * sends tel: links to the dialer and keeps http and https links inside the view. Key-up events and
 * goBackOrFinish step back through the page history before closing the activity.
 */
package com.elsavo.yezhu.ui.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;

public class CommonWebviewActivity extends BaseUserActivity {

    private final String TAG = "CommonWebviewActivity";

    private String title;
    private String url;

    protected WebView webView;

    /**
     * The extra keys here must match the ones read in onCreate.
     */
    public static Intent createIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebviewActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_URL", url);
        return intent;
    }

    //========================lifecycle callback========================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dianti_help_activity);

        title = getIntent().getStringExtra("EXTRA_TITLE");
        url = getIntent().getStringExtra("EXTRA_URL");

        createTitleBar();
        titleBar.setLeftIcon(R.drawable.top_back);
        // An empty title leaves the title bar's default text in place.
        if (!StringUtils.isEmpty(title)){
            titleBar.setTitle(title);
        }

        webView = (WebView) findViewById(R.id.wv);
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy even if it has expired, and goes to the
        // network only when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // An empty URL leaves the WebView blank.
        if (!StringUtils.isEmpty(url)){
            webView.loadUrl(url);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer, http(s) links stay in this WebView, others are ignored
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }
                // Returning true for every URL stops the WebView from navigating on its own: the
                // http and https branch loads the page explicitly, and any other scheme is
                // dropped.
                return true;
            }
        });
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
        // Child views are removed before destroy() releases the WebView.
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    protected boolean handleKeyUp(int keyCode, KeyEvent event) {
        goBackOrFinish();
        return true;
    }

    private void goBackOrFinish() {

        // Pages already visited in the WebView are unwound one at a time, and the activity closes
        // only once the history is empty.
        if (webView.canGoBack()) {
            webView.goBack();
        }else{
            CommonWebviewActivity.this.finish();
        }
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBackOrFinish();
        }
    };

}
