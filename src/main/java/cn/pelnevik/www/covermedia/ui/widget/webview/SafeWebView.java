package cn.pelnevik.www.covermedia.ui.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pelnevik.www.covermedia.core.ShareHandler;
import cn.pelnevik.www.covermedia.data.entity.SocialShareEntity;
import cn.pelnevik.www.covermedia.event.PayResultEvent;
import cn.pelnevik.www.covermedia.share.ShareCallback;
import cn.pelnevik.www.covermedia.ui.widget2.NewShareMenuPop;

import de.greenrobot.event.EventBus;

/**
 * WebView for H5 pages: the platform's injected script interfaces are removed. Pages of the site
 * the view was opened with reach the app through JsBridgeChromeClient; this view keeps what they
 * set (toolbar action, share data) and hands payment results back to the page's callback.
 */
public class SafeWebView extends WebView {

    /** Implemented by the screen so a page can swap its toolbars and show the share button. */
    public interface ToolBarHideAction {
        void hide(boolean hide);

        void share(boolean share);
    }

    /** Implemented by the screen that answers the file chooser a page opens (request code 10000). */
    public interface UploadMonitor {
        Activity getActivity();

        void setUploadMessage(ValueCallback<Uri> callback);

        void setUploadMessageAboveL(ValueCallback<Uri[]> callback);
    }

    /** A payment asked for by a page: type 0 Alipay, 1 WeChat; callback is the page's JS function. */
    public static class PayParams {
        public int type;
        public String data;
        public String callback;

        public PayParams(int type, String data, String callback) {
            this.type = type;
            this.data = data;
            this.callback = callback;
        }
    }

    /** Loads http(s) pages in place and hands other schemes (tel:, weixin:, ...) to the system. */
    public static class CoverWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                // no app handles this scheme
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            ((SafeWebView) view).pageHost = Uri.parse(url).getHost();
        }
    }

    /** Host of the first page this view was given, and of the page it shows now. */
    private volatile String openedHost;
    private volatile String pageHost;
    private ToolBarHideAction toolBarHideAction;
    private View root;
    private SocialShareEntity shareEntity;
    private ShareCallback shareCallback;

    public SafeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SafeWebView(Context context) {
        super(context);
        init();
    }

    private void init() {
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        setWebViewClient(new CoverWebViewClient());
        setWebChromeClient(new JsBridgeChromeClient(null, null, null));
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client);
        if (client instanceof JsBridgeChromeClient) {
            ((JsBridgeChromeClient) client).attach(this);
        }
    }

    @Override
    public void loadUrl(String url) {
        if (openedHost == null && url != null && !url.startsWith("javascript:")) {
            openedHost = pageHost = Uri.parse(url).getHost();
        }
        super.loadUrl(url);
    }

    /** Whether the page shown is on the site this view was opened with; only such pages may use the bridge. */
    boolean showsOpenedSite() {
        return openedHost != null && openedHost.equals(pageHost);
    }

    public void setToolBarHideAction(ToolBarHideAction action) {
        toolBarHideAction = action;
    }

    public ToolBarHideAction getToolBarHideAction() {
        return toolBarHideAction;
    }

    /** The view the share sheet is shown over. */
    public void setRoot(View root) {
        this.root = root;
    }

    public void setShareEntity(SocialShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    /** Opens the share sheet for the page, with what the page set or else its title and address. */
    public void share() {
        SocialShareEntity entity = shareEntity != null ? shareEntity
                : new SocialShareEntity(getUrl(), null, getTitle(), getTitle());
        NewShareMenuPop menu = new NewShareMenuPop(getContext());
        menu.setShareCallback(new ShareHandler((Activity) getContext(), entity, shareCallback));
        menu.setAnchorView(root != null ? root : getRootView());
        menu.show();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /** A payment this view started has finished: the result goes to the page's callback. */
    public void onEventMainThread(PayResultEvent event) {
        if (event.hashCode == hashCode() && event.callback != null) {
            loadUrl("javascript:" + event.callback + "(" + event.result + ")");
        }
    }
}
