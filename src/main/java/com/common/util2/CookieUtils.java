package com.common.util2;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.Set;

/**
 * Copies stored cookies into the shared WebView cookie store.
 */
public final class CookieUtils {

    private CookieUtils() {
    }

    /**
     * Hands the stored cookies ("name=value; ..." each) to the WebView cookie store for the url.
     */
    public static void syncCookies(Context context, String url, Set<String> cookies) {
        if (cookies == null || cookies.isEmpty()) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String cookie : cookies) {
            cookieManager.setCookie(url, cookie);
        }
        // Writes the cookies to persistent storage now instead of waiting.
        cookieManager.flush();
    }
}
