/*
 * Base fragment for a news detail screen. It reads the list item passed as the "DATA" argument and
 * loads the detail, showing a cached copy first when allowed and then asking the network. It also
 * loads praise and reply counts, related news and replies, and hands results to subclasses through
 * onEvent(NewsDetailEvent) and the onDynamicInfoLoaded and onRelatedNewsLoaded hooks. A share menu
 * and a praise toggle read and update the shared dynamicInfo and log actions through
 * RecordManager. Reading time is summed between onResume and onPause and logged on destroy.
 * onCreate must run before onCreateView and loadNewsDetail, because both use activity and
 * newsItem.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.core.ShareHandler;
import cn.pelnevik.www.covermedia.data.entity.DynamicInfo;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsDetail;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.entity.RelatedNewsList;
import cn.pelnevik.www.covermedia.data.entity.SocialShareEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.NewsDetailEvent;
import cn.pelnevik.www.covermedia.event.ProfileUpdateEvent;
import cn.pelnevik.www.covermedia.event.ThumbEvent;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.share.ShareActionListener;
import cn.pelnevik.www.covermedia.share.ShareCallback;
import cn.pelnevik.www.covermedia.ui.action.NewsActionHelper;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.activity.CommentActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsDetailActivity;
import cn.pelnevik.www.covermedia.ui.view.SocialShareView;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.ui.widget2.NewShareMenuPop;
import cn.pelnevik.www.covermedia.ui.widget.effect.FloatText;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public abstract class BaseNewsDetailFragment extends BaseFragment {

    protected NewsDetailActivity activity;

    protected LoadingOverlay loadingView;
    protected ViewGroup container;
    protected Handler handler;
    // Time of the last onResume, used to accumulate the reading time
    protected long resumeTimeMillis;
    /**
     * Total milliseconds the fragment spent resumed, summed over every resume-to-pause interval
     * and reported in whole seconds in onDestroy.
     */
    protected long readTimeMillis;

    public NewsListItemEntity newsItem;
    public NewsDetail newsDetail;
    protected String[] imageUrls;
    /**
     * Set by relatedNewsCallback from any non-null response, even one with no entries.
     */
    RelatedNewsList relatedNews;

    // Whether the cached detail may be shown before the network request
    protected boolean useLocalCache = true;

    /**
     * Starts as an empty object so onPraise and openComment have something to read before the
     * network result replaces it.
     */
    DynamicInfo dynamicInfo = new DynamicInfo();
    /**
     * Built in onCreateView; onPraise sets its text and shows it over the share view's thumb icon.
     */
    FloatText thumbPopup;

    SocialShareView shareView;

    /**
     * Created in onCreateView and anchored to the window's decor view; the share callback's
     * onCancel dismisses it.
     */
    public NewShareMenuPop shareMenu;
    protected ShareActionListener shareMenuAdapter;

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    public abstract void onEvent(NewsDetailEvent event);

    protected void onDynamicInfoLoaded() {

    }

    protected void onRelatedNewsLoaded() {

    }

    /**
     * Returns null until a detail with a share_url is loaded. The image is the list item's image
     * URL when it is non-empty, otherwise the first entry of imageUrls, otherwise "". For example,
     * an empty item image and imageUrls {"a", "b"} give "a". The brief comes from the list item
     * and stays null without one.
     */
    public SocialShareEntity buildShareEntity() {
        SocialShareEntity entity = null;
        if (newsDetail != null && newsDetail.share_url != null) {
            String imageUrl = "";
            if (null != newsItem && !TextUtils.isEmpty(newsItem.getImg_url())) {
                imageUrl = newsItem.getImg_url();
            } else {
                if (imageUrls != null && imageUrls.length > 0) {
                    imageUrl = imageUrls[0];
                }
            }
            String brief = null;
            if (null != newsItem) {
                brief = newsItem.getBrief();
            }
            entity = new SocialShareEntity(newsDetail.share_url, imageUrl,
                    newsDetail.share_title, brief);
            entity.setNewsId(newsItem.getNews_id());
        }
        return entity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast requires the host activity to be a NewsDetailActivity.
        activity = (NewsDetailActivity) getActivity();
        handler = new Handler();
        // The list item arrives as a Serializable argument under "DATA"; every load and record
        // call below keys on its news id.
        newsItem = (NewsListItemEntity) getArguments().getSerializable("DATA");
        super.onCreate(savedInstanceState);
    }

    /**
     * Passed to ShareHandler in onCreateView. The share methods only log the platform as an enum
     * ordinal, together with the news id and the NEWS share type.
     */
    public ShareCallback shareListener = new ShareCallback() {
        @Override
        public void onPraise() {
            if (dynamicInfo != null) {
                // Toggles the praise state and adjusts the count to match. For example,
                // praise_count 10 while not praised becomes praised with 11 and shows the "+1"
                // popup; a second tap goes back to 10 with no popup.
                dynamicInfo.is_praise = !dynamicInfo.is_praise;
                if (dynamicInfo.is_praise) {
                    dynamicInfo.praise_count = dynamicInfo.praise_count + 1;
                    thumbPopup.setText(" +1");
                    if (null != shareView) {
                        thumbPopup.show(shareView.getThumbIcon());
                    }
                } else {
                    dynamicInfo.praise_count = dynamicInfo.praise_count - 1;
                }
                // Sends the new state, then posts a ThumbEvent and logs PRAISE with the same "on"
                // value.
                NewsActionHelper.praise(newsItem.getNews_id(), dynamicInfo.is_praise);
                EventBus.getDefault().post(new ThumbEvent());
                HashMap<String, Object> map = new HashMap<>();
                map.put("newsId", newsItem.getNews_id());
                map.put("on", dynamicInfo.is_praise);
                RecordManager.record(getWhere(), RecordManager.Action.PRAISE, map);
            }
        }

        @Override
        public void onShareQQ(boolean isQzone) {
            HashMap<String, Object> map = new HashMap<>();
            if (isQzone) {
                map.put("platform", RecordManager.Platform.QQZone.ordinal());
            } else {
                map.put("platform", RecordManager.Platform.QQ.ordinal());
            }
            map.put("id", newsItem.getNews_id());
            map.put("type", RecordManager.ShareType.NEWS.ordinal());
            RecordManager.record(getWhere(), RecordManager.Action.SHARE, map);
        }

        @Override
        public void onShareWeiXin() {
            HashMap<String, Object> map = new HashMap<>();
            map.put("platform", RecordManager.Platform.WeiXin.ordinal());
            map.put("id", newsItem.getNews_id());
            map.put("type", RecordManager.ShareType.NEWS.ordinal());
            RecordManager.record(getWhere(), RecordManager.Action.SHARE, map);
        }

        @Override
        public void onShareMoments() {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("platform", RecordManager.Platform.PYQ.ordinal());
            map.put("id", newsItem.getNews_id());
            map.put("type", RecordManager.ShareType.NEWS.ordinal());
            RecordManager.record(getWhere(), RecordManager.Action.SHARE, map);
        }

        @Override
        public void onShareWeiBo() {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("platform", RecordManager.Platform.WeiBo.ordinal());
            map.put("id", newsItem.getNews_id());
            map.put("type", RecordManager.ShareType.NEWS.ordinal());
            RecordManager.record(getWhere(), RecordManager.Action.SHARE, map);
        }

        @Override
        public void onCancel() {
            shareMenu.dismiss();
        }

        @Override
        public SocialShareEntity getShareEntity() {
            // Built again on each call, so it reflects newsDetail at the moment of sharing rather
            // than when the menu was created.
            return buildShareEntity();
        }
    };

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.NEWS_DETAIL;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.reloadPending = true;
        this.container = container;
        // Retrying from the overlay runs the whole detail load again.
        loadingView = new LoadingOverlay(getActivity(), R.layout.progress_news_detail_layout) {
            @Override
            public void onRetry() {
                loadNewsDetail();
            }
        };

        shareMenu = new NewShareMenuPop(activity);
        shareMenu.setAnchorView(activity.getWindow().getDecorView());
        SocialShareEntity entity = buildShareEntity();
        // The entity built here is null when no detail with a share_url has loaded yet.
        shareMenuAdapter = new ShareHandler(getActivity(), entity, shareListener);
        shareMenu.setShareCallback(shareMenuAdapter);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The popup is drawn in red and shifted upward by the trans_y_offset dimension, because
        // the offset is negated.
        thumbPopup = new FloatText.FloatTextBuilder(getActivity())
                .setTextColor(Color.RED).setTextSize(getResources().getDimensionPixelSize(R.dimen.trans_font_size))
                .setOffsetY(0 - getResources().getDimensionPixelSize(R.dimen.trans_y_offset))
                .setText("+1").build();
        thumbPopup.init();
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * After a profile update, reloads praise and reply counts through dynamicInfoCallback. The
     * reload is posted on handler with a 1000 ms delay.
     */
    public void onEvent(ProfileUpdateEvent event) {
        if (null != event && null != newsItem) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NewsActions.getInstance().loadDynamic(newsItem.getNews_id(), dynamicInfoCallback);
                }
            }, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reading time is logged twice: as READ_TIME for the news detail page and as TIME_USE
        // under APP with type 1. Integer division truncates, so 2999 ms is logged as 2.
        if (newsItem != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("time", readTimeMillis / 1000);
            map.put("newsId", newsItem.getNews_id());
            RecordManager.record(getWhere(), RecordManager.Action.READ_TIME, map);

            HashMap<String, Object> map2 = new HashMap<>();
            map2.put("type", 1);
            map2.put("time", readTimeMillis / 1000);
            map2.put("newsId", newsItem.getNews_id());
            RecordManager.record(RecordManager.Where.APP, RecordManager.Action.TIME_USE, map2);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Adds the time since the last resume. For example, a resume at 1000 and a pause at 4500
        // add 3500 ms.
        readTimeMillis += System.currentTimeMillis() - resumeTimeMillis;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTimeMillis = System.currentTimeMillis();
    }

    /**
     * Shows progress, then reads the cache on BackgroundExecutor. Dynamic info, related news and
     * replies are requested at once and do not wait for the detail.
     */
    public void loadNewsDetail() {
        loadingView.showDefaultProgress();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (useLocalCache) {
                    // The cache is looked up by the news id as a string; when useLocalCache is
                    // false the detail is cleared so the network path is taken.
                    newsDetail = NewsActions.getInstance().loadCachedDetail("" + newsItem.getNews_id());
                } else {
                    newsDetail = null;
                }
                if (newsDetail == null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With no cached copy, the network load is started on the UI thread
                            // with 0L as its last argument.
                            NewsActions.getInstance().loadDetail("" + newsItem.getNews_id(), activity, 0L);
                        }
                    });
                } else {
                    // Show the cached detail, then refresh it from the network
                    NewsDetailEvent event = new NewsDetailEvent();
                    // Code 2 marks a detail that came from the cache. onEvent runs here on the
                    // background thread, not the UI thread, so subclass handlers must allow for
                    // that.
                    event.event_code = 2;
                    onEvent(event);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The progress overlay is hidden 300 ms later, while the network load
                            // is given the cached copy's date_update instead of 0L.
                            loadingView.getContentView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingView.hideProgress();
                                }
                            }, 300);
                            NewsActions.getInstance().loadDetail("" + newsItem.getNews_id(), activity, newsDetail.date_update);
                        }
                    });
                }
            }
        });
        NewsActions.getInstance().loadDynamic(newsItem.getNews_id(), dynamicInfoCallback);
        NewsActions.getInstance().loadRelatedNews(newsItem.getNews_id(), relatedNewsCallback);
        NewsActions.getInstance().loadReplies(newsItem.getNews_id(), 0L, 6);
    }

    /**
     * On success, replaces dynamicInfo and calls onDynamicInfoLoaded. A result is ignored when the
     * activity is null or finishing, or when the payload is not a DynamicInfo, which also rejects
     * null. Failures go to the base handler.
     */
    protected JsonResponseHandler<DynamicInfo> dynamicInfoCallback = new JsonResponseHandler<DynamicInfo>(getContext()) {
        @Override
        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String rawResponse, HttpResponseEntity<DynamicInfo> response) {
            if (null == activity || activity.isFinishing() || null == response || !(response.getObject() instanceof DynamicInfo)) {
                return;
            }

            DynamicInfo obj = response.getObject();
            if (obj == null) {
                return;
            }
            dynamicInfo = obj;
            onDynamicInfoLoaded();
        }

        @Override
        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, String rawData, HttpResponseEntity<DynamicInfo> errorResponse) {
            super.onFailure(statusCode, headers, throwable, rawData, errorResponse);
        }
    };

    /**
     * Drops the result when the activity is gone or finishing, the fragment is detached, or the
     * payload is null. Otherwise it stores the list and calls onRelatedNewsLoaded only when the
     * list has at least one entry. Any exception thrown by that hook is caught and ignored.
     */
    protected JsonResponseHandler<RelatedNewsList> relatedNewsCallback = new JsonResponseHandler<RelatedNewsList>(getContext()) {
        @Override
        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String rawResponse, HttpResponseEntity<RelatedNewsList> response) {
            if (null == activity || activity.isFinishing() || isDetached() || null == response || null == response.getObject()) {
                return;
            }
            RelatedNewsList obj = response.getObject();
            relatedNews = obj;
            if (null != relatedNews && relatedNews.size() > 0) {
                try {
                    onRelatedNewsLoaded();
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, String rawData, HttpResponseEntity<RelatedNewsList> errorResponse) {
            super.onFailure(statusCode, headers, throwable, rawData, errorResponse);
        }
    };

    /**
     * Opens CommentActivity only after a detail has loaded and it allows comments. It passes the
     * detail's news id and the reply count held in dynamicInfo.
     */
    public void openComment() {
        if (null != newsDetail && newsDetail.can_comment) {
            Intent it = new Intent(activity, CommentActivity.class);
            it.putExtra("NEWS_ID", newsDetail.news_id);
            it.putExtra("REPLY_COUNT", dynamicInfo.reply_count);
            startActivity(it);
        }
    }

}
