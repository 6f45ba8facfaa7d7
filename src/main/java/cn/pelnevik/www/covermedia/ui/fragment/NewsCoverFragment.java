/*
 * Shows a channel's cover news list. On initView it builds the adapter, attaches the listeners and
 * the toolbar, then fills the list from the local database before asking the server for a fresh
 * page. A refresh loads hot items followed by regular items, plus banners, into the adapter and
 * writes the same lists back to the database in the background; loading more appends the page
 * after lastNewsId and saves it too. After each refresh ends, and on every resume, the subject
 * read state is fetched, or taken as all read when logged out, and applied to the adapter after a
 * delay. Refreshes, load-mores, item clicks, drags and search taps are logged through
 * RecordManager.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.ShareListener;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.entity.TopicListEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.TopicEvent;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.activity.NewSearchActivity;
import cn.pelnevik.www.covermedia.ui.adapter.NewsCoverAdapter;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.NetworkUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsCoverFragment extends NewsListFragment {
    /**
     * Filled in by the view binder before initView runs; within this class only setupToolbar
     * touches it.
     */
    @Bind(R.id.toolbar)
    CoverToolBarLayout mToolbar;

    /**
     * Created in createAdapter and null until then, which is why the cached-load callback checks
     * it. applyReadState and the list listeners use it without a check.
     */
    private NewsCoverAdapter coverAdapter;
    /**
     * Read once in setupToolbar to choose VISIBLE or GONE. It defaults to shown; createForChannel
     * turns it off and loadLocalNews keeps it on.
     */
    private boolean toolbarVisible = true;

    /**
     * Builds a tab fragment with the toolbar hidden. The given channel becomes the key for the
     * database reads and writes and the source of the channel name and id in every recorded event.
     */
    public static NewsCoverFragment createForChannel(ChannelEntity mChannelEntity) {
        NewsCoverFragment fragment = new NewsCoverFragment();
        fragment.setToolbarVisible(false);
        fragment.setChannelEntity(mChannelEntity);
        return fragment;
    }

    private void setToolbarVisible(boolean toolbarVisible) {
        this.toolbarVisible = toolbarVisible;
    }

    /**
     * Always applies the state on the main thread, 800 ms later, whatever thread calls it. It
     * assumes createAdapter has already set coverAdapter.
     */
    private void applyReadState(final boolean allRead) {
        // Each call makes its own main-looper Handler and posts its own delayed update, so several
        // calls close together all run, and the last one to run decides the adapter state.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                coverAdapter.setMoreCoverRead(allRead);
            }
        }, 800);
    }

    /**
     * Builds a standalone fragment with its toolbar shown, bound to the fixed public-topic channel
     * from createPublicTopicChannel rather than to a caller-supplied one.
     */
    public static NewsCoverFragment loadLocalNews() {
        ChannelEntity entity = createPublicTopicChannel();
        NewsCoverFragment fragment = new NewsCoverFragment();
        fragment.setToolbarVisible(true);
        fragment.setChannelEntity(entity);
        return fragment;
    }

    /**
     * The type and id are fixed constants. The channel name is read from the app's string
     * resources, so it is the same text that setupToolbar uses as the title.
     */
    private static ChannelEntity createPublicTopicChannel() {
        ChannelEntity channelEntity = new ChannelEntity();
        channelEntity.setType(11);
        channelEntity.setChannel(FMApplication.getInstance().getString(R.string.public_topic));
        channelEntity.setChannel_id(17L);
        return channelEntity;
    }

    /**
     * Must run after createAdapter, since it attaches coverAdapter. Each recorded "count" is the item
     * count at the moment of the call.
     */
    private void setupListeners() {
        superRecyclerView.setAdapter(coverAdapter);
        superRecyclerView.setOnSuperRecyclerInterface(new SuperRecyclerView.OnSuperRecyclerListener() {
            @Override
            public void onRefresh() {
                // For example, with 20 items on screen the recorded count is 20, even if the
                // refresh then swaps in a page of 15.
                refreshNews();
                HashMap<String, Object> map = new HashMap<>();
                map.put("count", coverAdapter.getItems().size());
                map.put("channelName", getChannelEntity().getChannel());
                map.put("channelId", getChannelEntity().getChannel_id());
                RecordManager.record(getWhere(), RecordManager.Action.REFRESH, map);
            }

            @Override
            public void onLoadMore() {
                // The request is anchored at lastNewsId, which the previous refresh or load-more
                // response set.
                loadMoreNews();
                HashMap<String, Object> map = new HashMap<>();
                map.put("count", coverAdapter.getItems().size());
                map.put("channelName", getChannelEntity().getChannel());
                map.put("channelId", getChannelEntity().getChannel_id());
                RecordManager.record(getWhere(), RecordManager.Action.MORE, map);
            }
        });
        superRecyclerView.setOnSuperRecyclerItemClickInterface(new SuperRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Negative positions are skipped before the adapter list is indexed.
                if (position >= 0) {
                    try {
                        // Reads the item through superRecyclerView's adapter. Any exception, such
                        // as an index out of range or an item that is not a NewsListItemEntity, is
                        // caught, so a click never reaches the logger and never breaks the list.
                        NewsListItemEntity newsListItemEntity = (NewsListItemEntity) superRecyclerView.getAdapter().getItems().get(position);
                        // clicks on items of type 30 are not recorded
                        if (newsListItemEntity.getOwnType() != 30) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("channelName", getChannelEntity().getChannel());
                            map.put("channelId", getChannelEntity().getChannel_id());
                            map.put("newsId", newsListItemEntity.getNews_id());
                            RecordManager.record(getWhere(), RecordManager.Action.CLICK_NEWS, map);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        try {
            // The outer catch lets setup finish even if the inner RecyclerView cannot be reached
            // or the listener cannot be added.
            superRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // 1: the user started dragging the list
                    if (newState == 1) {
                        try {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("type", 2);
                            RecordManager.record(getWhere(), RecordManager.Action.SCROLL_NEW, params);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    private void setupToolbar() {
        // The title is always the public-topic string, whatever the channel. Whether the bar shows
        // at all comes from toolbarVisible.
        mToolbar.setMyTitle(getString(R.string.public_topic));
        mToolbar.setNavigationVisible(false);
        mToolbar.setVisibility(toolbarVisible ? View.VISIBLE : View.GONE);
        mToolbar.setMenuItemRightImage(R.mipmap.ic_cover_search);
        // The search button opens NewSearchActivity with type 1 and logs the same type under
        // PAGE_COVER named directly, not through getWhere.
        mToolbar.setMenuItemRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), NewSearchActivity.class);
                intent.putExtra("type", 1);
                v.getContext().startActivity(intent);
                HashMap<String, Object> map = new HashMap<>();
                map.put("type", 1);
                RecordManager.record(RecordManager.Where.PAGE_COVER, RecordManager.Action.SEARCH_NEW, map);
            }
        });
        // A tap on the toolbar itself starts the parent's autoRefresh.
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoRefresh();
            }
        });
    }

    private void loadSubjectReadState() {
        // When logged out, no request is made and the adapter is given the all-read state.
        if (!LoginManager.getInstance().isLoggedIn()) {
            applyReadState(true);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("channel_type", 10);
            params.put("other_type",1);
            // If the request succeeds with a body, isAll_read decides the state. If it succeeds
            // without a body, nothing is applied. If it fails, the state falls back to all read.
            HttpManager.getInstance().postRequest(getContext(), "getMySubject", params, new JsonResponseHandler<TopicListEntity>(getContext()) {
                @Override
                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, HttpResponseEntity<TopicListEntity> response) {
                    super.onSuccess(statusCode, headers, responseString, response);
                    if (response != null && response.getObject() != null) {
                        applyReadState(response.getObject().isAll_read());
                    }
                }

                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, String responseString, HttpResponseEntity<TopicListEntity> response) {
                    super.onFailure(statusCode, headers, throwable, responseString, response);
                    applyReadState(true);
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    private void loadCachedNews() {
        // reloadLocal is set before the background read and cleared by a successful refresh. If
        // the server page lands first, the later cache result is then dropped instead of
        // overwriting it.
        reloadLocal = true;

        // The Handler is bound to the main looper, so the database reads stay in the background
        // while the adapter and views are touched only on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Both reads run on the background executor. The banners come from getNewsFrom6,
                // which a refresh fills through replaceNewsFrom6.
                final List<NewsListItemEntity> list = DbManager.getInstance().getNewsByChannel(getChannelEntity());
                final List<NewsListItemEntity> banners = DbManager.getInstance().getNewsFrom6();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null list, an adapter that was never created, or a reloadLocal already
                        // cleared by fresher server data each leave the screen as it is.
                        if (list != null && coverAdapter != null && reloadLocal) {
                            coverAdapter.loadCoverItems(list, banners);
                            if (superRecyclerView != null) {
                                // With an empty cache the placeholder depends on connectivity: a
                                // network error when offline, otherwise the no-article message. A
                                // non-empty cache switches to content.
                                if (ListUtils.isListEmpty(list)) {
                                    if (!NetworkUtil.isNetworkAvailable(FMApplication.getInstance()))
                                        superRecyclerView.showNetworkError();
                                    else
                                        superRecyclerView.showEmpty(getContext().getString(R.string.no_article_yet));
                                } else {
                                    superRecyclerView.showContent();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cover_public_list;
    }

    @Override
    public void initView(View v) {
        // Order matters: setupListeners attaches the adapter that createAdapter builds,
        // setupToolbar needs the bound mToolbar, and the callbacks of loadInitialData write into
        // that adapter.
        createAdapter();
        setupListeners();
        setupToolbar();
        loadInitialData();
    }

    @Override
    protected void createAdapter() {
        // getActivity() is cast to ShareListener, so the host activity must implement it or this
        // line throws ClassCastException.
        coverAdapter = (NewsCoverAdapter) new NewsCoverAdapter(superRecyclerView, (ShareListener) getActivity()).setChannel(getChannelEntity()).setDetailRoute(RecordManager.NewsDetailRoute.TAB_COVER);
    }

    @Override
    protected void loadInitialData() {
        // The cache is always shown first. The server refresh runs only while the channel entity
        // is not yet marked refreshed; a successful refresh sets that mark, so a later fragment
        // that reuses the same entity skips the automatic request.
        loadCachedNews();
        if (!getChannelEntity().isRefreshFromServer())
            refreshNews();
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.PAGE_COVER;
    }

    @Override
    protected void refreshNews() {
        // The logging is wrapped so that a recording failure cannot stop the request. Type 0 here
        // and type 1 in loadMoreNews tell refresh and load-more apart under the same action.
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", 0);
            params.put("from", 2);
            RecordManager.record(getWhere(), RecordManager.Action.REFRESH_NEWS, params);
        } catch (Exception e) {
        }
        HashMap<String, Object> newsParams = new HashMap<>();
        // Unlike loadMoreNews, no news_id is sent, so this request is not anchored to lastNewsId.
        newsParams.put("page_size", 15);
        sendRequest(getContext(), "getCoverList", newsParams,
                new JsonResponseHandler<NewsListEntity>(getContext()) {
                    @Override
                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers,
                                  String responseString, HttpResponseEntity<NewsListEntity> response) {
                        super.onSuccess(statusCode, headers, responseString, response);
                        // A response without a list is ignored entirely: the items, lastNewsId and
                        // the cache stay as they were.
                        if (response != null && response.getObject() != null && response.getObject().getList() != null) {
                            final NewsListEntity data = response.getObject();
                            // Reset on every successful refresh, so the next load-more continues
                            // after this page.
                            lastNewsId = data.getLast_news_id();
                             final List<NewsListItemEntity> coverItems = new ArrayList<>();
                            // If the view is gone, nothing is shown or saved and the channel is
                            // not marked refreshed.
                            if (superRecyclerView != null) {
                                getChannelEntity().setRefreshFromServer(true);
                                reloadLocal = false;
                                // Gets the new list and the old adapter items before they are
                                // replaced, so it can compare them.
                                superRecyclerView
                                        .showRefreshTip(data.getList(), coverAdapter.getItems());
                                // hot items are tagged 32, regular items 33
                                if (!ListUtils.isListEmpty(data.getHot_list())) {
                                    for (NewsListItemEntity entity : data.getHot_list()) {
                                        entity.setOwnType(32);
                                        coverItems.add(entity);
                                    }
                                }
                                if (!ListUtils.isListEmpty(data.getList())) {
                                    for (NewsListItemEntity entity : data.getList()) {
                                        entity.setOwnType(33);
                                        coverItems.add(entity);
                                    }
                                }
                                // Hot items come first, then regular ones. For example, 2 hot and
                                // 15 regular items give 17 entries, which are loaded together with
                                // the banners.
                                coverAdapter.loadCoverItems(coverItems, data.getBanner());
                                // The same lists are handed to the database replace calls off the
                                // main thread, so the next cached load reads this refresh.
                                BackgroundExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        DbManager.getInstance()
                                                .replaceNewsForChannel(coverItems, getChannelEntity());
                                        DbManager.getInstance().replaceNewsFrom6(data.getBanner());
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (superRecyclerView != null) {
                            // The placeholder is switched back to content only when online, but
                            // the refresh spinner is shown either way.
                            if (NetworkUtil.isNetworkAvailable(getContext())) {
                                superRecyclerView.showContent();
                            }
                            superRecyclerView.setRefreshing(true);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (superRecyclerView != null) {
                            // The spinner stops and the read state is reloaded once the request
                            // ends, whatever its outcome.
                            superRecyclerView.setRefreshing(false);
                        }
                        loadSubjectReadState();
                    }
                });
    }

    @Override
    protected void loadMoreNews() {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", 1);
            params.put("from", 2);
            RecordManager.record(getWhere(), RecordManager.Action.REFRESH_NEWS, params);
        } catch (Exception e) {
        }
        HashMap<String, Object> newsParams = new HashMap<>();
        // Anchors the page at the last id from the previous response; 15 items are requested, as
        // in a refresh.
        newsParams.put("news_id", lastNewsId);
        newsParams.put("page_size", 15);

        sendRequest(getContext(), "getCoverList", newsParams,
                new JsonResponseHandler<NewsListEntity>(getContext()) {
                    @Override
                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers,
                                  String responseString, HttpResponseEntity<NewsListEntity> response) {
                        super.onSuccess(statusCode, headers, responseString, response);
                        // A response with a null list skips the append and the save and only
                        // closes the loading footer in the else branch.
                        if (response != null && response.getObject() != null && response.getObject().getList() != null) {
                            final NewsListEntity data = response.getObject();
                            lastNewsId = data.getLast_news_id();
                            if (superRecyclerView != null) {
                                // The loading footer is closed before the new items are appended
                                // through the recycler's adapter.
                                superRecyclerView.finishLoadingMore();
                            }
                            if (superRecyclerView != null) {
                                superRecyclerView.getAdapter().addItems(data.getList());
                            }
                            BackgroundExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Uses saveNewsForChannel rather than the replace call that a
                                    // refresh uses.
                                    DbManager.getInstance().saveNewsForChannel(data.getList(), getChannelEntity());
                                }
                            });
                            // An empty page still updates lastNewsId and is passed to the save;
                            // only then does the no-more toast appear.
                            if (ListUtils.isListEmpty(data.getList())) {
                                ToastUtil.showToast(getContext(), R.string.no_more, true);
                            }
                        } else if (superRecyclerView != null) {
                            superRecyclerView.finishLoadingMore();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers,
                                  Throwable throwable, String responseString, HttpResponseEntity<NewsListEntity> response) {
                        super.onFailure(statusCode, headers, throwable, responseString, response);
                        // A failed load-more only closes the footer; lastNewsId is kept, so the
                        // next attempt asks for the same page.
                        if (superRecyclerView != null) {
                            superRecyclerView.finishLoadingMore();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (superRecyclerView != null) {
                            superRecyclerView.showLoadingMore();
                        }
                    }
                });
    }

    @Override
    public void onEventMainThread(TopicEvent event) {
        // Subscription changes are applied to coverAdapter through the parent's shared handler.
        super.updateTopicSubscription(event, coverAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, in addition to the call made when a refresh ends, so the two can
        // each schedule a delayed update.
        loadSubjectReadState();
    }
}
