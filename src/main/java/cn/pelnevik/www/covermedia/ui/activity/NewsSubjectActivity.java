/*
 * Shows one news subject as a list. The first row is a header built from the subject item, and the
 * subject's news items follow it. The item's flag (5, 13 or 15) picks the header kind, detail
 * route, toolbar title behaviour and tracking labels. readArguments reads the item from the
 * intent. initViews wires the adapter, the scroll-driven toolbar fade and the share button, then
 * shows database-cached rows while the first network page loads; the network result replaces both
 * the list and the cache. The network handlers and the cache loader share the refreshing flag, and
 * loadFirstPage and requestNextPage share the page counter.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cz.msebera.android.httpclient.Header;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.core.ShareHandler;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsSubjectListEntity;
import cn.pelnevik.www.covermedia.data.entity.SocialShareEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.LoginStateChangeEvent;
import cn.pelnevik.www.covermedia.event.TopicEvent;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.ChannelSubscribeManager;
import cn.pelnevik.www.covermedia.ui.adapter.NewsListRecyclerAdapter;
import cn.pelnevik.www.covermedia.ui.adapter.SubjectListRecyclerAdapter;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.ui.widget2.NewShareMenuPop;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.LogUtil;
import cn.pelnevik.www.covermedia.util.NetworkUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class NewsSubjectActivity extends BaseActivity implements SubjectListRecyclerAdapter.SubscribeListener {
    @Bind(R.id.superRecyclerView)
    SuperRecyclerView mySuperRecyclerView;
    @Bind(R.id.title_bar)
    CoverToolBarLayout mToolBarLayout;

    /**
     * Declared as NewsListRecyclerAdapter, but initViews assigns a SubjectListRecyclerAdapter,
     * which also reports subscribe taps back to this activity.
     */
    private NewsListRecyclerAdapter adapter;
    /**
     * Next page to request. loadFirstPage resets it to 1, and every response that leaves a
     * non-empty list advances it by one.
     */
    private int page = 1;
    private ChannelEntity channel;
    /**
     * Comes from the intent. loadFirstPage overwrites its metadata, and the same object is
     * inserted as the header row, so the header, toolbar and share entity all read this one
     * instance.
     */
    private NewsListItemEntity newsItem;
    LoadingOverlay progressLayout;
    private Handler handler;
    /**
     * Stays true until a first network page has been put into the adapter. loadCachedList shows
     * cached rows only while it is true, so a late database read cannot replace network data.
     */
    private boolean refreshing = true;

    @OnClick(R.id.img_back)
    void back() {
        finish();
    }

    @Override
    public void onSubscribeChanged(final boolean isSubscribed) {
        // Only flags 5 and 15 react. isSubscribed is the state before the tap: true leads to
        // unsubscribe and false to subscribe, and the blank progress is shown between the
        // callback's onStart and onFinish.
        if (newsItem.getFlag() == 5
                || newsItem.getFlag() == 15) {
            if (isSubscribed) {
                ChannelSubscribeManager.getInstance().unsubscribe(this, newsItem.getSubject_id(),
                        newsItem.getSubject_name(), newsItem.getSubject_type(),
                        new ChannelSubscribeManager.UnsubscribeCallback(this, newsItem) {
                            @Override
                            public void onStart() {
                                super.onStart();
                                progressLayout.showBlankProgress();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                progressLayout.hideBlankProgress();
                            }
                        });
            } else {
                ChannelSubscribeManager.getInstance().subscribe(this, newsItem.getSubject_id(),
                        newsItem.getSubject_name(), newsItem.getSubject_type(),
                        new ChannelSubscribeManager.SubscribeCallback(this, newsItem) {
                            @Override
                            public void onStart() {
                                super.onStart();
                                progressLayout.showBlankProgress();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                progressLayout.hideBlankProgress();
                            }
                        });
            }

            // The recorded "on" value is the new state, !isSubscribed. Flag 5 logs CLICK_ATTENTION
            // with the COVER_LIST route, and flag 15 logs SUBSCRIBE_COVER with the TOPIC_LIST
            // route.
            if (newsItem.getFlag() == 5) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("id", newsItem.getSubject_id());
                params.put("on", !isSubscribed);
                params.put("from", RecordManager.NewsDetailRoute.COVER_LIST.ordinal());
                RecordManager.record(RecordManager.Where.NEWS_TOPIC, RecordManager.Action.CLICK_ATTENTION, params);
            }
            if (newsItem.getFlag() == 15) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("id", newsItem.getSubject_id());
                params.put("on", !isSubscribed);
                params.put("from", RecordManager.NewsDetailRoute.TOPIC_LIST.ordinal());
                RecordManager.record(RecordManager.Where.NEWS_TOPIC, RecordManager.Action.SUBSCRIBE_COVER, params);
            }
        }
    }

    @Override
    public RecordManager.Where getWhere() {
        // Flag 5 maps to NEWS_TOPIC and 13 to NEWS_SUBJECT; every other flag, 15 included, falls
        // to COVER_PAGE.
        return newsItem.getFlag() == 5 ? RecordManager.Where.NEWS_TOPIC
                : newsItem.getFlag() == 13 ? RecordManager.Where.NEWS_SUBJECT : RecordManager.Where.COVER_PAGE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_subject;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // The handler is bound to the looper of the thread running readArguments. loadCachedList
        // uses it to bring the database result back onto that thread before touching views.
        handler = new Handler();
        // The intent must carry this extra: the next line and most methods read newsItem without a
        // null check.
        newsItem = (NewsListItemEntity) getIntent().getSerializableExtra("bundle_news_item");
        channel = new ChannelEntity(newsItem.getSubject_id(), newsItem.getSubject_name(), newsItem.getSubject_type());
        // A missing bundle_from gives -1, and then nothing is recorded. Flags other than 5 and 15
        // also record no route event.
        int from = getIntent().getIntExtra("bundle_from", -1);
        if (from != -1) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("from", from);
            if (newsItem.getFlag() == 5) {
                RecordManager.record(RecordManager.Where.NEWS_TOPIC, RecordManager.Action.TOPIC_ROUTE, params);
            }
            if (newsItem.getFlag() == 15) {
                RecordManager.record(RecordManager.Where.COVER_PAGE, RecordManager.Action.COVER_ROUTE, params);
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Retry reloads only when the network is available; otherwise the empty view stays up.
        progressLayout = new LoadingOverlay(this, R.layout.progress_news_detail_layout) {
            @Override
            public void onRetry() {
                if (NetworkUtil.isNetworkAvailable(NewsSubjectActivity.this)) {
                    loadFirstPage();
                    progressLayout.hideEmptyView();
                }
            }
        };
        // The overlay covers the screen until a first-page request finishes, because its onFinish
        // calls hideProgress.
        progressLayout.showDefaultProgress();

        updateToolBar();

        mySuperRecyclerView.setAnimation(null);
        mySuperRecyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The activity is passed in as both the context and the SubscribeListener, so header
        // subscribe taps land in onSubscribeChanged.
        adapter = new SubjectListRecyclerAdapter(mySuperRecyclerView, this, this).setShowInfo(false);
        // Flags other than 5, 13 and 15 leave the adapter's default detail route.
        switch (newsItem.getFlag()) {
            case 5:
                adapter.setDetailRoute(RecordManager.NewsDetailRoute.TOPIC_LIST);
                break;
            case 13:
                adapter.setDetailRoute(RecordManager.NewsDetailRoute.SUBJECT_LIST);
                break;
            case 15:
                adapter.setDetailRoute(RecordManager.NewsDetailRoute.COVER_LIST);
                break;
        }
        mySuperRecyclerView.setAdapter(adapter);
        // Both gestures issue a request and record the adapter's current item count together with
        // the subject name and id.
        mySuperRecyclerView.setOnSuperRecyclerInterface(new SuperRecyclerView.OnSuperRecyclerListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
                HashMap<String, Object> params = new HashMap<>();
                params.put("count", adapter.getItems().size());
                params.put("subjectName", channel.getChannel());
                params.put("subjectId", channel.getChannel_id());
                RecordManager.record(getWhere(), RecordManager.Action.REFRESH, params);
            }

            @Override
            public void onLoadMore() {
                requestNextPage();
                HashMap<String, Object> params = new HashMap<>();
                params.put("count", adapter.getItems().size());
                params.put("subjectName", channel.getChannel());
                params.put("subjectId", channel.getChannel_id());
                RecordManager.record(getWhere(), RecordManager.Action.MORE, params);
            }
        });

        // Without a network only the overlay changes; loadInitialData below still runs, so cached
        // rows can still appear.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            progressLayout.showNetworkStatus();
        }

        mySuperRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            private float scrolledDistance = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // When scrolling stops at the top, the toolbar goes back to transparent
                        // with circle icons. The title is hidden again except for flag 13, whose
                        // title always stays visible.
                        if (llm.findFirstVisibleItemPosition() == 0) {
                            mToolBarLayout.setNavigationIcon(R.mipmap.icon_back_circle);
                            mToolBarLayout.setMenuItemRightImage(R.mipmap.icon_share_circle);
                            mToolBarLayout.setTitleBarBackgroundAlpha(0);
                            if (NewsSubjectActivity.this.newsItem.getFlag() != 13) {
                                mToolBarLayout.setTitleAlpha(0f);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The toolbar fades in as the header item scrolls out of view
                scrolledDistance += dy;
                // getChildAt(0) can return null when nothing is laid out; the resulting exception
                // is caught below, so no toolbar update happens for that scroll step.
                try {
                    View v = recyclerView.getChildAt(0);
                    float extent = v.getHeight();
                    // percent is scroll distance over the first child's height. For example, 200
                    // px scrolled over a 400 px header gives 0.5: half-opaque background and still
                    // the circle icons.
                    float percent = scrolledDistance / extent;
                    mToolBarLayout.setTitleBarBackgroundAlpha(percent);
                    if (percent > 0.5) {
                        mToolBarLayout.setNavigationIcon(R.mipmap.ic_back_night);
                        mToolBarLayout.setMenuItemRightImage(R.mipmap.ic_toolbar_share);
                    } else {
                        mToolBarLayout.setNavigationIcon(R.mipmap.icon_back_circle);
                        mToolBarLayout.setMenuItemRightImage(R.mipmap.icon_share_circle);
                    }

                    switch (newsItem.getFlag()) {
                        case 13:
                            break;
                        case 5:
                        case 15:
                            // The title fades in over percent 0.65 to 0.75. With a 400 px header,
                            // 280 px gives (0.70-0.65)*10 = 0.5, and 300 px gives 1.0.
                            if (percent >= 0.65f) {
                                mToolBarLayout.setTitleAlpha((percent - 0.65f) * 10);
                            } else {
                                mToolBarLayout.setTitleAlpha(0);
                            }
                            break;
                    }
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            }
        });

        mToolBarLayout.setMenuItemLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mToolBarLayout.setMenuItemRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareMenu();
            }
        });

        // Must come after setAdapter and the listeners, because both loaders write into the
        // adapter and the recycler view.
        loadInitialData();
    }

    /**
     * Cache first, then network. The refreshing flag keeps the cache from overwriting the network
     * result if the network answers first.
     */
    private void loadInitialData() {
        loadCachedList();
        loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Empties the adapter's data when the activity is destroyed.
            adapter.setData((List<NewsListItemEntity>) null);
        }
    }

    public void onEvent(LoginStateChangeEvent ev) {
        // Only event_code 0 reloads, and it restarts from page 1.
        if (ev.event_code == 0) {
            loadFirstPage();
        }
    }

    private void loadFirstPage() {
        // Restarting at page 1 means a pull-to-refresh discards the paging progress of
        // requestNextPage.
        page = 1;
        HashMap<String, Object> params = new HashMap<>();
        params.put("subject_id", newsItem.getSubject_id());
        params.put("page", page);
        params.put("page_size", 20);
        params.put("channel_type", newsItem.getSubject_type());
        sendRequest(this, "getSubject", params, new JsonResponseHandler<NewsSubjectListEntity>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString,
                                  HttpResponseEntity<NewsSubjectListEntity> object) {
                super.onSuccess(statusCode, headers, responseString, object);

                // Without a list nothing changes. A non-null response with a non-zero status shows
                // the server's message as a toast.
                if (object != null && object.getObject() != null && object.getObject().getList() != null) {
                    String subjectName = object.getObject().getSubject_name();
                    String subjectDesc = object.getObject().getSubject_desc();
                    String bigImg = object.getObject().getBig_img();
                    String headImg = object.getObject().getHead_img();
                    String shareTitle = object.getObject().getShare_title();
                    boolean isSubscribed = object.getObject().is_subscribe();

                    // An empty name keeps a null title out of updateToolBar.
                    if (subjectName == null) {
                        subjectName = "";
                    }

                    // Copies the server's subject metadata onto newsItem. This feeds the header
                    // row, the toolbar title and buildShareEntity.
                    newsItem.setSubject_name(subjectName);
                    newsItem.setSubject_desc(subjectDesc);
                    newsItem.setShare_title(shareTitle);
                    newsItem.setBig_img(bigImg);
                    newsItem.setShare_url(object.getObject().getShare_url());
                    newsItem.setSubscribed(isSubscribed);
                    newsItem.setHead_img(headImg);
                    updateToolBar();

                    final List<NewsListItemEntity> list = object.getObject().getList();
                    if (mySuperRecyclerView != null) {
                        refreshing = false;
                        // An empty page turns off load-more and appends a kind-104 placeholder
                        // row. The list then holds the header plus that row.
                        if (ListUtils.isListEmpty(list)) {
                            mySuperRecyclerView.stopLoading();
                            mySuperRecyclerView.setLoadMore(false);
                            NewsListItemEntity item = new NewsListItemEntity(-1L);
                            item.setKind(104);
                            list.add(item);
                        } else {
                            mySuperRecyclerView.setLoadMore(true);
                        }

                        // The subject itself is shown as the header item
                        list.add(0, assignItemKind());

                        // setData replaces any cached rows shown earlier. The header inserted at
                        // index 0 is newsItem itself.
                        adapter.setData(list);
                    }
                    // When the recycler view exists, the header has already been inserted, so the
                    // list is non-empty here and page moves from 1 to 2.
                    if (!ListUtils.isListEmpty(list)) {
                        page++;
                    }
                    // The database write runs on the background executor and replaces the
                    // channel's cached rows with the list that was displayed, header included.
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            DbManager.getInstance().replaceNewsForChannel(list, channel);
                        }
                    });
                } else if (object != null) {
                    if (object.getStatus() != 0) {
                        ToastUtil.showToast(NewsSubjectActivity.this, object.getMessage());
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();

                // Setting refreshing back to true only matters to loadCachedList; a later success
                // clears it again.
                refreshing = true;

                if (mySuperRecyclerView != null) {
                    mySuperRecyclerView.setRefreshing(true);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                if (mySuperRecyclerView != null) {
                    mySuperRecyclerView.setRefreshing(false);
                }

                // Runs after success or failure, so the first-load overlay always goes away once a
                // request ends.
                if (progressLayout != null) {
                    progressLayout.hideProgress();
                }
            }
        });
    }

    /**
     * Sets the header kind on newsItem itself: flag 13 gives 101, flag 5 gives 102, and flag 15
     * gives 103. Any other flag keeps the existing kind.
     */
    private NewsListItemEntity assignItemKind() {
        NewsListItemEntity item = newsItem;
        switch (newsItem.getFlag()) {
            case 13:
                item.setKind(101);
                break;
            case 5:
                item.setKind(102);
                break;
            case 15:
                item.setKind(103);
        }

        return item;
    }

    /**
     * Asks for the page counter's current value. After a successful first load that is 2, then 3,
     * and so on.
     */
    private void requestNextPage() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("subject_id", newsItem.getSubject_id());
        params.put("page", page);
        params.put("page_size", 20);
        params.put("channel_type", newsItem.getSubject_type());
        sendRequest(this, "getSubject", params, new JsonResponseHandler<NewsSubjectListEntity>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString,
                                  HttpResponseEntity<NewsSubjectListEntity> object) {
                super.onSuccess(statusCode, headers, responseString, object);

                if (object != null && object.getObject() != null && object.getObject().getList() != null) {
                    final List<NewsListItemEntity> list = object.getObject().getList();
                    if (mySuperRecyclerView != null) {
                        mySuperRecyclerView.stopLoading();
                    }

                    // The new items are appended after the existing rows. An empty result is added
                    // as it is, leaves page unchanged and shows the "no more" toast, so the next
                    // load-more asks for the same page again.
                    adapter.addData(list);
                    if (!ListUtils.isListEmpty(list)) {
                        page++;
                    } else {
                        ToastUtil.showToast(NewsSubjectActivity.this, R.string.no_more, true);
                    }
                    // Stores the appended page for the channel on the background executor.
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            DbManager.getInstance().saveNewsForChannel(list, channel);
                        }
                    });
                } else {
                    // The footer spinner is stopped in every outcome: a missing list, a failure
                    // and a success.
                    if (mySuperRecyclerView != null) {
                        mySuperRecyclerView.stopLoading();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String
                    msg, HttpResponseEntity<NewsSubjectListEntity> entity) {
                super.onFailure(statusCode, headers, throwable, msg, entity);
                if (mySuperRecyclerView != null) {
                    mySuperRecyclerView.stopLoading();
                }
            }

            @Override
            public void onStart() {
                super.onStart();

                if (mySuperRecyclerView != null) {
                    // Shows the footer spinner while the page request runs.
                    mySuperRecyclerView.startLoading();
                }
            }
        });
    }

    /**
     * Reads the channel's cached rows off the main thread, then posts back through handler to
     * apply them. The rows are applied only if the adapter and view still exist, the cache is
     * non-empty, and no network page has arrived yet.
     */
    private void loadCachedList() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<NewsListItemEntity> list = DbManager.getInstance().getNewsByChannel(channel);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cached items are shown only until the network result has arrived
                        if (adapter != null && !ListUtils.isListEmpty(list) && refreshing &&
                                mySuperRecyclerView != null) {
                            // A first cached row of kind 104, the empty-page placeholder kind,
                            // turns load-more off.
                            if (list.get(0).getKind() == 104) {
                                mySuperRecyclerView.stopLoading();
                                mySuperRecyclerView.setLoadMore(false);
                            } else {
                                mySuperRecyclerView.setLoadMore(true);
                            }

                            adapter.setData(list);
                        }
                    }
                });
            }
        });
    }

    /**
     * Uses the fields that loadFirstPage copied onto newsItem; before the first response they are
     * whatever the intent item carried.
     */
    private SocialShareEntity buildShareEntity() {
        return new SocialShareEntity(newsItem.getShare_url(), newsItem.getBig_img(),
                newsItem.getShare_title(), newsItem.getSubject_desc());
    }

    private void updateToolBar() {
        // Flags 5 and 15 start with a hidden title that the scroll listener fades in; flag 13
        // keeps its title visible.
        switch (newsItem.getFlag()) {
            case 13:
                break;
            case 15:
            case 5:
                mToolBarLayout.setTitleAlpha(0);
                break;
        }
        mToolBarLayout.setMyTitle(newsItem.getSubject_name());
    }

    void showShareMenu() {
        NewShareMenuPop menuPop = new NewShareMenuPop(this);
        // Anchored to the window's decor view.
        menuPop.setAnchorView(getWindow().getDecorView());
        menuPop.setShareCallback(new ShareHandler(this, buildShareEntity()));
        menuPop.show();
    }

    public void onEvent(TopicEvent ev) {
        NewsListItemEntity item = ev.getData();
        int type = ev.getEvent_type();
        // Only events for this subject change the header's subscribed state: type 1002 sets it and
        // 1003 clears it. Row 0 is redrawn after every TopicEvent, matching or not.
        if (item.getSubject_id() == newsItem.getSubject_id()) {
            switch (type) {
                case 1002:
                    adapter.getItems().get(0).setSubscribed(true);
                    break;
                case 1003:
                    adapter.getItems().get(0).setSubscribed(false);
                    break;
            }
        }
        adapter.notifyItemChanged(0);
    }
}
