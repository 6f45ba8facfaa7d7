/*
 * WebViewClient for the live page that sends each followed link back into the view it came from.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the live page's links inside its WebView.
 */
class NewsWebViewClient extends WebViewClient {

    NewsWebViewClient(TextLiveBroadcastFragment fragment) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true stops the system from handing the link to
        // another app.
        view.loadUrl(url);
        return true;
    }
}
