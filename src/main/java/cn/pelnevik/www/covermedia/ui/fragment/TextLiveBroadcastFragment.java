/*
 * Shows a text live broadcast as a web page, with a video player on top for items flagged 8 or 9.
 * `onViewCreated` sets up listeners, the WebView and the title, then requests the news detail.
 * `onEvent` receives that detail, copies its video url onto `newsItem` and, on the UI thread,
 * shows the content through `showNewsDetail` and `loadContent`. For video items, `loadContent`
 * also starts playback on the shared `MediaPlayerManager`. Pause, resume and destroy stop, restart
 * and release that player and the two orientation listeners.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.percent.PercentFrameLayout;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsDetail;
import cn.pelnevik.www.covermedia.event.NewsDetailEvent;
import cn.pelnevik.www.covermedia.ui.view.CommentBottomBar;
import cn.pelnevik.www.covermedia.callback.Validator;
import cn.pelnevik.www.covermedia.ui.widget2.CommentMenuPop;
import cn.pelnevik.www.covermedia.ui.widget.videoview.CoverVideoView;
import cn.pelnevik.www.covermedia.ui.widget.videoview.MediaPlayerManager;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

public class TextLiveBroadcastFragment extends BaseCoverFragment {

    @Bind(R.id.comment_bottom_bar)
    CommentBottomBar mBottomBar;

    @Bind(R.id.web_view)
    WebView mWebView;

    @Bind(R.id.fragment_text_live_broadcast_title)
    TextView mTextView;

    @Bind(R.id.video_view)
    CoverVideoView mVideoView;

    @Bind(R.id.layout)
    PercentFrameLayout mLayout;

    //评论弹出框管理
    CommentMenuPop commentMenu;

    /**
     * Passed as the send listener to `commentMenu` in `onViewCreated`.
     */
    private Validator commentMenuCallback;

    MediaPlayerManager videoPlayer;

    Handler handler;

    /**
     * Compared against the landscape constants by `isLandscape`; this file never assigns it.
     */
    int orientation;
    int lastOrientation;

    OrientationEventListener portraitOrientationListener;
    OrientationEventListener landscapeOrientationListener;

    /**
     * Maps a sensor rotation in degrees to an ActivityInfo orientation, defaulting to 1
     * (portrait). Angles 0..45 and above 315 skip the outer test and stay portrait. Negative
     * angles pass the outer test but match no range, so they stay portrait too. For example, 90
     * gives reverse landscape, 180 gives reverse portrait and 270 gives landscape.
     */
    int mapRotationToOrientation(int i) {
        int orientation = 1;

        if ((i < 0 || i > 45) && i <= 315) {
            if (i > 45 && i <= 135)
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            else if (i > 135 && i <= 225)
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            else if (i > 225 && i <= 315)
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return orientation;
    }

    /**
     * Both listeners receive this fragment and its activity. `enableOrientationListeners` calls
     * this again if the listeners are still null.
     */
    private void initOrientationListeners() {
        portraitOrientationListener = new PortraitOrientationListener(this, activity);
        landscapeOrientationListener = new LandscapeOrientationListener(this, activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text_live_broadcast;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public void onViewCreated(View view) {
        initOrientationListeners();

        // Created here on the main thread; `onResume` posts a delayed `ResumeRunnable` to it.
        handler = new Handler();

        videoPlayer = MediaPlayerManager.getInstance();

        commentMenu = new CommentMenuPop(getFragmentManager());
        commentMenu = new CommentMenuPop(getFragmentManager());
        commentMenuCallback = new CommentMenuCallbackImpl(this);
        commentMenu.setSendListener(commentMenuCallback);

        mTextView.setOnClickListener(new TitleClickListener(this));

        // Hides the bottom bar's right-hand control, leaving only the comment entry.
        mBottomBar.getRightControl().setVisibility(View.GONE);

        mBottomBar.setCommentListener(new CommentBarListener(this));

        // JavaScript, DOM storage and database storage are turned on before any url is loaded in
        // `loadContent`.
        mWebView.getSettings().setJavaScriptEnabled(true);
        //支持DOM Store
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);

        mWebView.setWebViewClient(new NewsWebViewClient(this));

        // Flags 8 and 9 mark video items: their title goes in the in-page `mTextView`. Other items
        // put the title in the activity's title bar and hide the text view.
        if (newsItem.getFlag() == 8 || newsItem.getFlag() == 9) {
            mTextView.setText(newsItem.getNews_title());
            mTextView.setVisibility(View.VISIBLE);
        } else {
            activity.setTitle(newsItem.getNews_title());
            mTextView.setVisibility(View.GONE);
        }

        //获取新闻详情
        requestNewsDetail();
    }

    /**
     * Called from `ShowNewsDetailRunnable` after `onEvent` has stored the detail in `newsDetail`,
     * which `loadContent` reads.
     */
    public void showNewsDetail(NewsDetail detail) {
        mTextView.setText(detail.news_title);
        loadContent();
    }

    /**
     * 加载H5内容
     */
    public void loadContent() {
        String url = newsDetail.live_url;
        // Video playback starts before the page loads. It relies on `newsItem.video_url` having
        // been copied from the detail in `onEvent`.
        if (newsItem.getFlag() == 8 || newsItem.getFlag() == 9) {
            startVideoPlayback();

            mTextView.setText(newsDetail.news_title);
        } else {
            activity.setTitle(newsDetail.news_title);
        }

        //如果为黑夜模式，URL末尾添加#lightsout
        if (NightModeUtil.isNightMode((Context) activity)) {
            // The `#lightsout` fragment is appended to the url, so in night mode `live_url` is
            // loaded as `live_url#lightsout`.
            url += "#lightsout";
        }
        mWebView.loadUrl(url);
    }

    /**
     * The layout, controller and state listener are set up even without a url. Only a non-empty
     * `newsItem.video_url` hands the item and view to the singleton player and starts it;
     * otherwise a toast reports the empty url.
     */
    public void startVideoPlayback() {
        mLayout.setVisibility(View.VISIBLE);
        mVideoView.showController();
        mVideoView.setListener(new VideoStateListener(this));
        if (newsItem != null && !TextUtils.isEmpty(newsItem.video_url)) {
            videoPlayer.setNews(newsItem);
            videoPlayer.attachVideoView(mVideoView);
            mVideoView.startPlayback();
        } else {
            ToastUtil.showToast(getContext(), (CharSequence) "url 为空");
        }
    }

    /**
     * Only the portrait listener is enabled here; the landscape one is left as it is.
     */
    public void enableOrientationListeners() {
        if (portraitOrientationListener == null)
            initOrientationListeners();
        portraitOrientationListener.enable();
    }

    /**
     * Both listeners are null-checked because this can run before `initOrientationListeners` has
     * created them.
     */
    public void disableOrientationListeners() {
        if (portraitOrientationListener != null)
            portraitOrientationListener.disable();
        if (landscapeOrientationListener != null)
            landscapeOrientationListener.disable();
    }

    public boolean isLandscape() {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Only video items attach to the singleton player. So only they detach, stop and release
        // it, then reset and drop the video view.
        if (newsItem.getFlag() == 8 || newsItem.getFlag() == 9) {
            MediaPlayerManager.getInstance().detachVideoViews(new CoverVideoView[]{mVideoView});
            MediaPlayerManager.getInstance().stop();
            MediaPlayerManager.getInstance().release();
            if (mVideoView != null) {
                mVideoView.resetState();
                mVideoView = null;
            }
        }
        // The WebView is destroyed before `super.onDestroyView` so its resources go with the
        // fragment's view.
        mWebView.destroy();

        super.onDestroyView();
    }

    @Override
    public void onEvent(NewsDetailEvent event) {
        // The loading dialog is dismissed on every event. `LoadingFinishRunnable` is posted 300 ms
        // later on the dialog's handler.
        loadingDialog.dismiss();
        loadingDialog.getHandler().postDelayed(new LoadingFinishRunnable(this), 300);
        // Code 6 with data replaces the stored detail and renders it. Any other code re-renders a
        // detail received earlier, if there is one, through `ReloadContentRunnable`.
        if (event.event_code == 6) {
            if (event.data != null) {
                newsDetail = event.data;

                // `video_url` is copied onto `newsItem` because `startVideoPlayback` reads it from
                // there, not from the detail.
                newsItem.video_url = newsDetail.video_url;
                activity.runOnUiThread(new ShowNewsDetailRunnable(this, event));
            }
        } else if (newsDetail != null) {
            newsItem.video_url = newsDetail.video_url;
            activity.runOnUiThread(new ReloadContentRunnable(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The fragment's class name is passed to the shared player's `pause` call.
        MediaPlayerManager.getInstance().pause(getClass().getName());

        // Orientation callbacks stop while the fragment is paused and are turned back on in
        // `onResume`.
        disableOrientationListeners();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Playback restarts at once; `ResumeRunnable` runs on `handler` 600 ms later.
        mVideoView.startPlayback();

        handler.postDelayed(new ResumeRunnable(this), 600);

        enableOrientationListeners();
    }
}
