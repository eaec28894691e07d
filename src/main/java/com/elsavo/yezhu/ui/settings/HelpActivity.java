/*
 * Shows a help page in a WebView inside the shared title-bar layout. Link clicks are intercepted:
 * tel: links open the dialer without placing a call, http and https links reload in the same
 * WebView, and other schemes go nowhere. Both the back button and key-up events call
 * goBackOrFinish, which pops WebView history first and finishes the activity only when there is
 * nothing left to go back to.
 */
package com.elsavo.yezhu.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;

public class HelpActivity extends BaseUserActivity {
    private final String tag = "HelpActivity";

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lianxi_activity);
        createTitleBar();

        titleBar.setLeftIconWithBack(R.drawable.top_back);
        titleBar.setLeftClickListener(backListener);
        titleBar.setTitle("帮助");

        webView = (WebView) findViewById(R.id.wvLianxi);
        webView.getSettings().setJavaScriptEnabled(true);
        // Prefers any cached copy of the page, even an expired one, over the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.loadUrl("http://www.community-portal.example/m/client/help");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }
                // True tells the WebView the URL was handled here, so it never loads one on its
                // own.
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
    }

    @Override
    protected boolean handleKeyUp(int keyCode, KeyEvent event) {
        // Every key-up passed to this override triggers back navigation, regardless of keyCode.
        goBackOrFinish();
        return true;
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBackOrFinish();
        }
    };

    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
