/*
 * Shows the page whose address comes from the "url" intent extra in a web view with JavaScript
 * enabled. A loading overlay shows progress while a page loads and a network status view on
 * errors, and its retry reloads the page. Page records from BaseActivity carry the WIKI_PAGE
 * location.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.ui.widget.webview.SafeWebView;

public class WikiActivity extends BaseActivity {

    @Bind(R.id.webView)
    SafeWebView mSafeWebView;

    private LoadingOverlay loadingView;

    public String url;


    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.WIKI_PAGE;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.act_wiki;
    }
    @Override
    protected void readArguments() {
        // This runs before initViews in BaseActivity.onCreate, so url is already set when
        // initViews decides whether to load.
        url = getIntent().getStringExtra("url");
    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        // Retry hides the error view and reloads the current page.
        loadingView = new LoadingOverlay(this) {
            @Override
            public void onRetry() {
                loadingView.hideEmptyView();
                mSafeWebView.reload();
            }
        };
        // Database and DOM storage are turned on together with JavaScript, so loaded pages can use
        // web storage.
        mSafeWebView.getSettings().setDatabaseEnabled(true);
        mSafeWebView.getSettings().setDomStorageEnabled(true);
        mSafeWebView.getSettings().setJavaScriptEnabled(true);
        mSafeWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.hideProgress();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingView.showDefaultProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadingView.showNetworkStatus();
            }
        });
        // A null or empty extra leaves the web view blank.
        if(!TextUtils.isEmpty(url)) {
            mSafeWebView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy, whose ButterKnife unbind would
        // otherwise null the field first and skip this step.
        if(mSafeWebView != null) {
            mSafeWebView.destroy();
            mSafeWebView = null;
        }
        super.onDestroy();
    }


}
