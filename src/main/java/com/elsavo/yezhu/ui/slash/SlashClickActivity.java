/*
 * Shows the page at the URL passed in by createIntent, as opened from a splash ad, in a WebView
 * with JavaScript enabled. Every link is intercepted: tel: links open the dialer, http and https
 * links load in the same WebView, and any other scheme is dropped. Key-ups routed to handleKeyUp
 * step back through the page history before finishing the activity.
 */
package com.elsavo.yezhu.ui.slash;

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

public class SlashClickActivity extends BaseUserActivity {
    private final String tag = "CommonWebviewActivity";
    protected WebView webView;

    private String title;
    private String url;

    /**
     * The extras keys must match the ones read in onCreate.
     */
    public static Intent createIntent(Context context, String title, String url) {
        Intent i = new Intent(context, SlashClickActivity.class);
        i.putExtra("EXTRA_TITLE", title);
        i.putExtra("EXTRA_URL", url);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slash_click_activity);
        title = getIntent().getStringExtra("EXTRA_TITLE");
        url = getIntent().getStringExtra("EXTRA_URL");

        webView = (WebView) findViewById(R.id.wv);
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(true);
        // Cached copies are used even when expired; the network is used only when nothing is
        // cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // With an empty or missing URL the WebView stays blank.
        if (StringUtils.isEmpty(url) == false) {
            webView.loadUrl(url);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }
                // Returning true for every URL means the WebView never navigates on its own; only
                // the loadUrl call above changes the page.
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
        // Child views are removed before destroy, which releases the WebView's resources.
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    protected boolean handleKeyUp(int keyCode, KeyEvent event) {
        goBackOrFinish();
        return true;
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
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
