/*
 * Web container for activity pages, with two toolbars that the web view can swap between. It can
 * also turn the share button on or off. initViews wires both toolbars' share buttons to the web
 * view and hides them. It registers this activity for the web view's hide and share callbacks, and
 * records each completed share with RecordManager by platform. Every page start hides the share
 * buttons again, so each page has to re-enable them through share(true). Back steps through the
 * web view's history before the activity closes.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.share.ShareCallback;
import cn.pelnevik.www.covermedia.data.entity.SocialShareEntity;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget.webview.JsBridgeChromeClient;
import cn.pelnevik.www.covermedia.ui.widget.webview.JsMapping;
import cn.pelnevik.www.covermedia.ui.widget.webview.SafeWebView;

import java.util.HashMap;
import java.util.Map;

public class NewActiveContainerActivity extends NewAdActivity implements
        SafeWebView.ToolBarHideAction {
    /**
     * Every share record from this screen is filed under ACTIVITY_CENTER.
     */
    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.ACTIVITY_CENTER;
    }

    @Bind(R.id.toolbar)
    CoverToolBarLayout mToolBarLayout;

    /**
     * hide(true) swaps the inherited toolBar for mToolBarLayout, and hide(false) swaps them back.
     * Either way, the share button on the toolbar now showing is turned on.
     */
    @Override
    public void hide(final boolean hide) {
        if (hide) {
            toolBar.setVisibility(View.GONE);
            mToolBarLayout.setVisibility(View.VISIBLE);
            mToolBarLayout.setRightVisible(true);
        } else {
            toolBar.setVisibility(View.VISIBLE);
            mToolBarLayout.setVisibility(View.GONE);
            toolBar.setRightVisible(true);

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_new_act_container;
    }

    /**
     * Platform and type are recorded by enum ordinal, so reordering either enum changes the values
     * recorded.
     */
    private void recordShare(RecordManager.Platform platform, RecordManager.ShareType type) {
        Map<String, Integer> params = new HashMap<>();
        params.put("platform", platform.ordinal());
        params.put("type", type.ordinal());
        // The raw HashMap cast passes the Integer-valued map where RecordManager.record expects a
        // HashMap.
        RecordManager.record(getWhere(), RecordManager.Action.SHARE, (HashMap) params);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registers this activity as the web view's ToolBarHideAction, so hide and share are
        // called back here.
        mWebView.setToolBarHideAction(this);
        mWebView.setRoot(getWindow().getDecorView());
        mToolBarLayout.setMenuItemRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.share();
            }
        });
        toolBar.setMenuItemRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.share();
            }
        });
        // Both toolbars start with the share image but keep it hidden until share(true) is called.
        mToolBarLayout.setMenuItemRightImage(R.mipmap.ic_toolbar_share);
        toolBar.setMenuItemRightImage(R.mipmap.ic_toolbar_share);
        mToolBarLayout.setRightVisible(false);
        toolBar.setRightVisible(false);
        mWebView.setShareCallback(new ShareCallback() {
            @Override
            public SocialShareEntity getShareEntity() {
                // This callback returns no share entity.
                return null;
            }

            @Override
            public void onPraise() {
            }

            @Override
            public void onShareWeiXin() {
                recordShare(RecordManager.Platform.WeiXin, RecordManager.ShareType.ACTIVITY);
            }

            @Override
            public void onShareMoments() {
                recordShare(RecordManager.Platform.PYQ, RecordManager.ShareType.ACTIVITY);
            }

            @Override
            public void onShareWeiBo() {
                recordShare(RecordManager.Platform.WeiBo, RecordManager.ShareType.ACTIVITY);
            }

            @Override
            public void onCancel() {

            }

            // isQQ true is recorded as QQZone and false as QQ.
            @Override
            public void onShareQQ(boolean isQQ) {
                if (isQQ) {
                    recordShare(RecordManager.Platform.QQZone, RecordManager.ShareType.ACTIVITY);
                } else {
                    recordShare(RecordManager.Platform.QQ, RecordManager.ShareType.ACTIVITY);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back walks through the web view's history first and closes the activity only when there
        // is none left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void configureWebView() {
        // JsBridgeChromeClient is given the bridge name "AndroidBridging", the JsMapping class and
        // this activity.
        mWebView.setWebChromeClient(new JsBridgeChromeClient("AndroidBridging",
                JsMapping.class, this) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The toolbar title follows the page title as soon as the page reports it.
                toolBar.setMyTitle(title);
            }

        });
    }

    /**
     * Turns the share button on or off on both toolbars together, whichever of them is showing.
     */
    @Override
    public void share(final boolean share) {
        if (share) {
            mToolBarLayout.setRightVisible(true);
            toolBar.setRightVisible(true);
        } else {
            mToolBarLayout.setRightVisible(false);
            toolBar.setRightVisible(false);
        }
    }

    @Override
    protected void setupWebViewClient() {
        mWebView.setWebViewClient(new SafeWebView.CoverWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageStateHelper.hideProgress();
                // The title is set again when the page finishes, taken from the WebView's own
                // title.
                toolBar.setMyTitle(view.getTitle());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageStateHelper.showDefaultProgress();
                // Share is hidden again at the start of every page load, so a page that offers
                // sharing must call share(true) again.
                toolBar.setRightVisible(false);
                mToolBarLayout.setRightVisible(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                // Any load error swaps the page for the network status view.
                pageStateHelper.showNetworkStatus();
            }
        });
    }
}
