/*
 * Loads every URL the page navigates to into the same WebView and returns true, which tells
 * WebView the navigation has been handled here.
 */
package com.mj.sdk.playsdk.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps links of the shop page inside the shop WebView. */
class ShopWebViewClient extends WebViewClient {
    ShopWebViewClient(ShopWebActivity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
