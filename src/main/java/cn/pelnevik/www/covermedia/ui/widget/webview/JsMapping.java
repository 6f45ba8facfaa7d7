package cn.pelnevik.www.covermedia.ui.widget.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import cn.pelnevik.www.covermedia.data.entity.SocialShareEntity;
import cn.pelnevik.www.covermedia.ui.activity.BaseActivity;
import cn.pelnevik.www.covermedia.util.PayManager;

/**
 * What an H5 page may call on the app. Calls come on a background thread and run on the main one;
 * a page of another site than the one the view was opened with is not answered.
 */
public class JsMapping {

    private final SafeWebView webView;
    private final Activity activity;

    public JsMapping(SafeWebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    /** true shows the page's own toolbar in place of the app's. */
    @JavascriptInterface
    public void hideToolBar(final boolean hide) {
        if (!webView.showsOpenedSite()) return;
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView.getToolBarHideAction() != null) webView.getToolBarHideAction().hide(hide);
            }
        });
    }

    /** Shows or hides the toolbar share button. */
    @JavascriptInterface
    public void showShareButton(final boolean show) {
        if (!webView.showsOpenedSite()) return;
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView.getToolBarHideAction() != null) webView.getToolBarHideAction().share(show);
            }
        });
    }

    /** What the share button shares. */
    @JavascriptInterface
    public void setShareInfo(String url, String imageUrl, String title, String brief) {
        if (!webView.showsOpenedSite()) return;
        webView.setShareEntity(new SocialShareEntity(url, imageUrl, title, brief));
    }

    @JavascriptInterface
    public void share() {
        if (!webView.showsOpenedSite()) return;
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.share();
            }
        });
    }

    /** Pays with Alipay (type 0) or WeChat (type 1); the result goes to the JS function callback. */
    @JavascriptInterface
    public void pay(final int type, final String data, final String callback) {
        if (!webView.showsOpenedSite()) return;
        webView.post(new Runnable() {
            @Override
            public void run() {
                PayManager.getInstance().pay((BaseActivity) activity, webView.hashCode(),
                        new SafeWebView.PayParams(type, data, callback));
            }
        });
    }

    @JavascriptInterface
    public void close() {
        if (!webView.showsOpenedSite()) return;
        activity.finish();
    }
}
