/*
 * Shows one of three fixed web pages in a WebView under a custom toolbar, chosen by the integer
 * "type" extra read in readArguments. initViews builds a LoadingOverlay whose retry calls
 * loadPage, so the overlay must exist before the first load. loadPage either shows a no-network
 * view or sets the title and URL for the type. Only the about page adds a share button, which
 * opens a share popup built from createShareEntity, and onDestroy detaches and destroys the
 * WebView.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.ShareHandler;
import cn.pelnevik.www.covermedia.data.config.ServerConfig;
import cn.pelnevik.www.covermedia.data.entity.SocialShareEntity;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.ui.widget2.NewShareMenuPop;
import cn.pelnevik.www.covermedia.util.FileUtils;
import cn.pelnevik.www.covermedia.util.NetworkUtil;

public class AboutActivity extends BaseActivity {
    @Bind(R.id.my_toolbar)
    CoverToolBarLayout mToolBar;
    @Bind(R.id.about_web_view)
    WebView aboutWebView;


    private LoadingOverlay statusView;

    /**
     * 10000, 10001 or 10002; any other value loads nothing.
     */
    int pageType;


    private void setToolbarTitle(String title) {
        mToolBar.setMyTitle(title);

    }

    /**
     * @param visible 显示分享按钮
     */
    private void showShareButton(boolean visible) {
        // Passing false leaves the toolbar as it is; it does not remove a button already set.
        if (visible) {
            mToolBar.setMenuItemRightImage(R.mipmap.ic_toolbar_share);
            mToolBar.setMenuItemRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSharePopup();
                }
            });
        }
    }

    private void loadPage() {
        // Without a network the empty view is shown with a retry that calls this method again, so
        // the page loads once a later check passes.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            statusView.showEmptyView(getString(R.string.public_topic_network_error), R.mipmap.ic_no_network);
        } else {
            statusView.hideEmptyView();
            switch (pageType) {
                case 10000:

                    setToolbarTitle(getString(R.string.text_iterms));
                    aboutWebView.loadUrl(ServerConfig.wapUrl + "pact.html");
                    break;
                case 10001:
                    setToolbarTitle(getString(R.string.text_iterms_join_us));
                    aboutWebView.loadUrl(ServerConfig.wapUrl + "intro_columnist.html");
                    break;
                case 10002:
                    setToolbarTitle(getString(R.string.about_us));
                    showShareButton(true);
                    // The about page gets the app's version name as the v query parameter.
                    aboutWebView.loadUrl(ServerConfig.wapUrl + "about_wap.html?v=" + FileUtils.getVersionName(this));
                    break;
            }
        }
    }
    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.ABOUT;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // A missing extra falls back to the terms page, 10000.
        pageType = getIntent().getIntExtra("type", 10000);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        super.initViews();
        // Created before loadPage because loadPage shows or hides this overlay.
        statusView = new LoadingOverlay(this) {
            @Override
            public void onRetry() {
                loadPage();
            }
        };
        loadPage();
        aboutWebView.getSettings().setJavaScriptEnabled(true);

        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolBar.setNavigationIcon(R.mipmap.ic_back_night);


        aboutWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean flag;
                // tel: and mailto: links are handed to another app with ACTION_VIEW, and true is
                // returned so the WebView does not try to load them; other URLs follow the default
                // behaviour.
                if (url.startsWith("tel:") || url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    flag = true;
                } else {
                    flag = super.shouldOverrideUrlLoading(view, url);
                }
                return flag;
            }
        });
    }

    private SocialShareEntity createShareEntity() {
        String link = "http://m.newsapp.example/downloadApp.html";
        String img = "http://wapcdn.newsapp.example/app/public/about_app.png";
        SocialShareEntity entity;

        // The title and brief strings are the defaults, then overridden per platform; Weibo gets
        // its own title while WeChat friend, WeChat moments and QQ share the same one.
        entity = new SocialShareEntity(link, img, getResources().getString(R.string.about_us_share_title), getResources().getString(R.string.about_us_share_brief));
        entity.setWeixinFriendTitle(getResources().getString(R.string.about_us_share_title));
        entity.setWeixinCircleTitle(getResources().getString(R.string.about_us_share_title));
        entity.setWeiboTitle(getResources().getString(R.string.about_us_share_weibo_title));
        entity.setQQTitle(getString(R.string.about_us_share_title));
        return entity;
    }

    private void showSharePopup() {
        NewShareMenuPop sharePop = new NewShareMenuPop(AboutActivity.this);
        // Anchored to the window's decor view, so the popup is placed relative to the whole
        // window.
        sharePop.setAnchorView(getWindow().getDecorView());
        sharePop.setShareCallback(new ShareHandler(this, createShareEntity()));
        sharePop.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only for the about page; returning true shows the menu in every
        // case.
        if (pageType == 10002) {
            getMenuInflater().inflate(R.menu.about, menu);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        if (aboutWebView != null) {
            ViewParent parent = aboutWebView.getParent();
            // The WebView is removed from its parent before destroy, then the field is cleared so
            // later code sees null.
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) parent;
                container.removeView(aboutWebView);
            }
            aboutWebView.destroy();
            aboutWebView = null;
        }
        super.onDestroy();
    }
}
