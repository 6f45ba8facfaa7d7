/*
 * Shows a web page under a titled toolbar whose navigation button finishes the activity. The URL,
 * title and back flag come from the intent; initViews then builds the loading overlay, sets up and
 * loads the web view, and titles the toolbar. A web view client moves the overlay through
 * progress, hidden and network-error states. File-chooser callbacks handed over through the
 * UploadMonitor setters are answered in onActivityResult for request code 10000.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.ui.widget.webview.SafeWebView;

public class NewAdActivity extends BaseActivity implements SafeWebView.UploadMonitor {

    @Bind(R.id.ad_detail)
    SafeWebView mWebView;

    String url;
    @Bind(R.id.my_toolbar)
    CoverToolBarLayout toolBar;

    String title = " ";
    /**
     * Created in initViews; both the web view client and the retry action go through it.
     */
    LoadingOverlay pageStateHelper;


    //5.0 以上才调用的方法
    private ValueCallback<Uri[]> uploadMessageAboveL;



    /**
     * Pending single-Uri chooser callback stored by setUploadMessage; it is answered at most once
     * and then cleared.
     */
    private ValueCallback<Uri> uploadMessage;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {

        // Only request code 10000 with a pending multi-Uri callback is handled; anything else
        // returns at once.
        if (requestCode != 10000 || uploadMessageAboveL == null)
            return;

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    // One Uri per clip item, e.g. three picked files give an array of length
                    // three.
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // A non-null data string replaces any clip results with a one-element array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is answered even when results is null, as after a cancelled pick, and then
        // dropped so it is not reused.
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        }

    }



    boolean backEnabled = false;

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_ad;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        url = getIntent().getStringExtra("URL");
        // getStringExtra gives null when "title" is absent, which overwrites the single-space
        // default.
        title = getIntent().getStringExtra("title");
        backEnabled = getIntent().getBooleanExtra("back", false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        super.initViews();

        // Must exist before initWebView runs, because the web view client created there calls it as
        // soon as loading starts.
        pageStateHelper = new LoadingOverlay(this) {
            @Override
            public void onRetry() {
                pageStateHelper.hideEmptyView();
                mWebView.reload();
            }
        };

        initWebView();

        toolBar.setMyTitle(title);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode != 10000
                || (uploadMessage == null && uploadMessageAboveL == null))
            return;

        // Used only on the single-Uri path; the multi-Uri path reads the intent again itself and
        // takes priority when both are pending.
        Uri result = intent == null
                || resultCode != Activity.RESULT_OK ? null
                : intent.getData();

        if (uploadMessageAboveL != null)
            handleFileChooserResult(requestCode, resultCode, intent);
        else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }


    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, and the field is nulled so it no longer refers to the
        // destroyed view.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Empty hook that initWebView runs after the storage and JavaScript settings and before the
     * client is set.
     */
    protected void configureWebView() {

    }

    @Override
    public void setUploadMessage(ValueCallback<Uri> callback) {
        this.uploadMessage = callback;
    }

    @Override
    public void setUploadMessageAboveL(ValueCallback<Uri[]> callback) {
        this.uploadMessageAboveL = callback;
    }

    protected void setupWebViewClient() {
        mWebView.setWebViewClient(new SafeWebView.CoverWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageStateHelper.hideProgress();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageStateHelper.showDefaultProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // super is not called; the overlay's network state offers a retry that hides it
                // and reloads the page.
                pageStateHelper.showNetworkStatus();
            }
        });

    }

    /**
     * The client is installed before loadUrl so the first page's start and finish events reach the
     * overlay.
     */
    protected void initWebView() {
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);


        mWebView.getSettings().setJavaScriptEnabled(true);

        configureWebView();

        setupWebViewClient();
        mWebView.loadUrl(url);


    }
}
