package cn.pelnevik.www.covermedia.ui.activity;

import android.webkit.WebView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.config.ServerConfig;

public class ItermsActivity extends BaseActivity {
    @Bind(R.id.webview)
    WebView mWebview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iterms;
    }

    @Override
    protected void initViews() {
        // Shows the terms page; nothing else is configured on the WebView.
        mWebview.loadUrl(ServerConfig.termsUrl);
    }
}
