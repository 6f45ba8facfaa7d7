/*
 * Shows a news item's external page in a JavaScript-enabled web view under a toolbar whose right
 * button opens the inherited share menu. initView configures the web view and then calls the
 * inherited loadNewsDetail. onEvent handles each NewsDetailEvent: it keeps a code-6 detail only
 * when it belongs to the current newsItem, shows a hint when no detail is known, and loads the
 * detail's external_url. The web view is destroyed and its field cleared when the view is torn
 * down.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsDetail;
import cn.pelnevik.www.covermedia.event.NewsDetailEvent;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget.webview.SafeWebView;
import cn.pelnevik.www.covermedia.util.LogUtil;

public class ActiveExternalFragment extends BaseNewsDetailFragment {

    @Bind(R.id.webView)
    SafeWebView mSafeWebView;
    @Bind(R.id.toolbar)
    CoverToolBarLayout mToolBarLayout;


    @Override
    protected int getLayoutId() {
        return R.layout.frag_active_external_detail;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initView(View view) {
        // These settings are applied before loadNewsDetail, so they are in place for any page that
        // onEvent later loads.
        mSafeWebView.getSettings().setDomStorageEnabled(true);
        mSafeWebView.getSettings().setDatabaseEnabled(true);
        mSafeWebView.getSettings().setJavaScriptEnabled(true);
        loadNewsDetail();
        mToolBarLayout.setMenuItemRightImage(R.mipmap.ic_toolbar_share);
        mToolBarLayout.setMenuItemRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareMenu is inherited and may still be null, in which case the tap does
                // nothing.
                if (shareMenu != null) {
                    shareMenu.show();
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        // The null check means a second onDestroyView never touches a destroyed web view; destroy
        // runs before super.
        if (mSafeWebView != null) {
            mSafeWebView.destroy();
            mSafeWebView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onEvent(final NewsDetailEvent event) {
        LogUtil.logInfo(event.msg);
        loadingView.hideEmptyView();
        // The empty view is hidden at once, but the progress is hidden 300 ms later through a post
        // on the content view.
        loadingView.getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.hideProgress();
            }
        }, 300L);
        // 各种情况判断给newsDetail赋值
        if (event.event_code == 6) {
            if (event.data == null || newsItem.getNews_id() != ((NewsDetail) event.data).news_id) {
                return;
            }
            newsDetail = (NewsDetail) event.data;
        } else if (newsDetail == null) {
            if (!TextUtils.isEmpty(event.msg)) {
                loadingView.showEmptyHint(event.msg);
            } else {
                loadingView.showNetworkStatus();
            }
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.logInfo("id" + newsItem.getNews_id());
                // The page loads only while the activity is not finishing and a detail with a
                // non-empty external_url is held, either from this event or from an earlier one.
                if (!activity.isFinishing() && newsDetail != null && !TextUtils.isEmpty(newsDetail.external_url)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSafeWebView.loadUrl(newsDetail.external_url);
                        }
                    });
                }
            }
        });
    }
}
