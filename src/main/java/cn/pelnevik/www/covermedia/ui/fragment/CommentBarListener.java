/*
 * Handles the bottom bar of a text live screen for the fragment it is built with. When it is
 * created, it asks the server whether the story is collected and shows the answer. After that,
 * each tap reads the fragment's newsItem, newsDetail, commentMenu and mBottomBar. Writing a
 * comment and collecting both need login first. Collecting keeps its own flag, which each tap
 * flips and sends.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import cz.msebera.android.httpclient.Header;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.DynamicInfo;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.SocialShareEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.login.LoginCallback;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.NewsActionHelper;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.activity.BaseActivity;
import cn.pelnevik.www.covermedia.ui.view.CommentBottomBar;
import cn.pelnevik.www.covermedia.util.ToastUtil;

/**
 * Bottom bar of a text live: write a comment, share, collect (the right control is hidden).
 */
class CommentBarListener implements CommentBottomBar.CommentActionListener {

    private final TextLiveBroadcastFragment fragment;
    private boolean collected;

    CommentBarListener(final TextLiveBroadcastFragment fragment) {
        this.fragment = fragment;
        // The collect state starts from the server's, as on the other detail screens.
        NewsActions.getInstance().loadDynamic(fragment.newsItem.getNews_id(), new JsonResponseHandler<DynamicInfo>(fragment.getContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawResponse, HttpResponseEntity<DynamicInfo> response) {
                // The answer can arrive after the bar is gone or with no object; collected then
                // keeps its last value, false if never set.
                if (fragment.mBottomBar == null || response == null || response.getObject() == null) {
                    return;
                }
                collected = response.getObject().is_collect;
                fragment.mBottomBar.setCollect(collected);
            }
        });
    }

    @Override
    public void onLeftControlClick() {
        // Goes on only when launchLogin returns true and the story detail has loaded.
        if (!LoginManager.getInstance().launchLogin(fragment.getContext()) || fragment.newsDetail == null) {
            return;
        }
        if (fragment.newsDetail.can_comment) {
            // Extra data is reset before each showing so nothing set on an earlier showing carries
            // over.
            fragment.commentMenu.setExtraData(null);
            fragment.commentMenu.showDialog();
        } else {
            ToastUtil.showToast(fragment.getContext(), R.string.cannot_comment);
        }
    }

    @Override
    public void onShareClick() {
        if (fragment.newsDetail == null || fragment.newsDetail.share_url == null) {
            return;
        }
        // Address and title come from the detail, picture and brief from the list item; the host
        // activity must be a BaseActivity or the cast below fails.
        SocialShareEntity entity = new SocialShareEntity(fragment.newsDetail.share_url,
                fragment.newsItem.getImg_url(), fragment.newsDetail.share_title, fragment.newsItem.getBrief());
        entity.setNewsId(fragment.newsItem.getNews_id());
        ((BaseActivity) fragment.getActivity()).onShare(entity, fragment.newsItem, RecordManager.ShareType.NEWS);
    }

    @Override
    public void onRightControlClick() {
    }

    @Override
    public void onCollectClick() {
        if (fragment.newsDetail == null) {
            return;
        }
        // The toggle lives in onLoggedIn, so nothing changes unless that callback runs.
        LoginManager.getInstance().launchLoginWithCallback(fragment.getContext(), new LoginCallback() {
            @Override
            public void onLoggedIn() {
                // The flag flips before the request: false becomes true, collect is sent with true
                // and the bar shows collected at once, without waiting for the server.
                collected = !collected;
                NewsActionHelper.collect(fragment.newsDetail, collected);
                fragment.mBottomBar.setCollect(collected);
            }
        });
    }
}
