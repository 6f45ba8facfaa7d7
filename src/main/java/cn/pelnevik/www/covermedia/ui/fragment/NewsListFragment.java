/*
 * Shows one news channel as a list that supports pull-to-refresh and load-more. Cached rows from
 * the local database appear first. A server request then replaces them, and later pages are
 * appended using the last news id as a cursor. Each server page is written back to the database on
 * the background executor, while view changes are applied on the main thread. The reloadLocal flag
 * stops a slow database read from overwriting fresher server data. EventBus events for
 * guess-favourite and topic changes patch list items in place, and lifecycle, scroll, click and
 * refresh actions are sent to RecordManager with the channel's name, id and type.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import cz.msebera.android.httpclient.Header;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.ShareListener;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.GuessFavouriteChangeEvent;
import cn.pelnevik.www.covermedia.event.TopicEvent;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.adapter.NewsListRecyclerAdapter;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.LogUtil;
import cn.pelnevik.www.covermedia.util.NetworkUtil;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * @description: 新闻列表模板
 */
public class NewsListFragment extends BaseFragment {
    /**
     * the recyclerview of fragment，
     */
    @Bind(R.id.superRecyclerView)
    SuperRecyclerView superRecyclerView;
    /**
     * channeentity，include channel_id and type
     */
    private ChannelEntity channelEntity;
    /**
     * last news'id in list
     */
    protected long lastNewsId;
    /**
     * last advert'id in list
     */
    protected long lastAdId;
    /**
     * whether the adapter hides the item info
     */
    private boolean hideTitle;
    /**
     * the recycler's adapter
     */
    protected NewsListRecyclerAdapter adapter;
    /**
     * whether locally cached news may still be applied to the list
     */
    protected boolean reloadLocal=true;
    /**
     *getInstance
     */
    public static NewsListFragment newInstance(ChannelEntity channelEntity, boolean hideTitle) {
        // Uses a plain constructor and setters instead of arguments. After recreation the channel
        // comes back only through onSaveInstanceState and initData, while hideTitle is not saved
        // and starts again as false.
        NewsListFragment instance = new NewsListFragment();
        instance.setChannelEntity(channelEntity);
        instance.hideTitle = hideTitle;
        return instance;
    }
    /**
     *getInstance
     */
    public static NewsListFragment newDefaultInstance(ChannelEntity channelEntity) {
        // Shows item info, because hideTitle false becomes setShowInfo(true) in createAdapter.
        return newInstance(channelEntity, false);
    }
    /**
     *load local newslist data
     */
    private void loadLocalNews() {
        // Re-enables the flag so this cached result may be applied. A later successful refreshNews
        // clears it, and the posted block below then drops the cached rows.
        reloadLocal=true;
        // The handler is bound to the main looper, so the worker thread can hand the query result
        // back to the views.
        final Handler handler = new Handler(Looper.getMainLooper());
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                // The database read runs off the main thread on the shared background executor.
                final List<NewsListItemEntity> list = DbManager.getInstance().getNewsByChannel(getChannelEntity());
                // Logs elapsed time in whole seconds by integer division; for example, 2,350 ms
                // logs 2.
                LogUtil.logDebugWithTag("获取本地数据库时间", "" + (System.currentTimeMillis() - start) / 1000);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Applies the rows only when the adapter exists, the query returned a
                        // list, and no server refresh has succeeded in the meantime. A null list
                        // leaves the view unchanged.
                        if (adapter != null && list != null&&reloadLocal) {
                            adapter.setNewsList(list);
                            if (superRecyclerView != null) {
                                // With no cached rows, the view shows the network error when
                                // offline and the no_article_yet message when online.
                                if (ListUtils.isListEmpty(list)) {
                                    if (!NetworkUtil.isNetworkAvailable(FMApplication.getAppContext())) {
                                        superRecyclerView.showNetworkError();
                                    } else {
                                        superRecyclerView.showEmptyView(getContext().getString(R.string.no_article_yet));
                                    }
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
    /**
     * get the fragment's layoutid
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_list;
    }
    /**
     * restore the channel entity from the saved state
     */

    @Override
    public void initData(final Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Restores the channel only when none is set yet, so an entity passed to newInstance takes
        // precedence. The key matches the one written in onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.getSerializable("bundle_channel_entity") != null && getChannelEntity() == null)
            setChannelEntity((ChannelEntity) savedInstanceState.getSerializable("bundle_channel_entity"));
    }
    /**
     * SuperRecyclerView's listener
     */
    @Override
    public void initView(View view) {
        // The adapter must exist before setAdapter and before the listeners below read
        // adapter.getNewsList().
        createAdapter();
        superRecyclerView.setAdapter(adapter);
        superRecyclerView.setOnSuperRecyclerInterface(new SuperRecyclerView.OnSuperRecyclerListener() {
            @Override
            public void onRefresh() {
                refreshNews();

                // Records the refresh with the current list size and the channel's name, id and
                // type.
                HashMap<String, Object> param = new HashMap<>();
                param.put("count", adapter.getNewsList().size());
                param.put("channelName", getChannelEntity().getChannel());
                param.put("channelId", getChannelEntity().getChannel_id());
                param.put("channelType", getChannelEntity().getType());
                RecordManager.record(getWhere(), RecordManager.Action.REFRESH, param);
            }

            @Override
            public void onLoadMore() {
                loadMoreNews();
                HashMap<String, Object> param = new HashMap<>();
                param.put("count", adapter.getNewsList().size());
                param.put("channelName", getChannelEntity().getChannel());
                param.put("channelId", getChannelEntity().getChannel_id());
                param.put("channelType", getChannelEntity().getType());
                RecordManager.record(getWhere(), RecordManager.Action.MORE, param);
            }
        });

        superRecyclerView.setOnSuperRecyclerItemClickInterface(new SuperRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Negative positions are ignored. Any exception from the item lookup or the
                // recording is swallowed, so a click cannot crash the list.
                if (position >= 0) {
                    try {
                        NewsListItemEntity newsListItemEntity = (NewsListItemEntity) superRecyclerView.getAdapter().getNewsList().get(position);
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("channelName", getChannelEntity().getChannel());
                        param.put("channelId", getChannelEntity().getChannel_id());
                        param.put("channelType", getChannelEntity().getType());
                        param.put("newsId", newsListItemEntity.getNews_id());
                        RecordManager.record(getWhere(), RecordManager.Action.CLICK_NEWS, param);
                    } catch (Exception e) {
                    }
                }
            }
        });

        try {
            superRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // 1 is RecyclerView.SCROLL_STATE_DRAGGING. One SCROLL_NEW record is therefore
                    // sent each time the user starts a drag, not during settling or idle changes.
                    if (newState == 1) {
                        try {
                            /**
                             * 用户记录
                             */
                            HashMap<String, Object> subParam2 = new HashMap<>();
                            subParam2.put("type", 0);
                            subParam2.put("channelId", getChannelEntity().getChannel_id());
                            subParam2.put("channelType", getChannelEntity().getType());
                            RecordManager.record(getWhere(), RecordManager.Action.SCROLL_NEW, subParam2);
                        } catch (Exception e) {

                        }
                    }
                }
            });
        } catch (Exception e) {

        }
        // Loading starts last, after the adapter and all listeners are in place.
        loadInitialData();
    }
    /**
     * update guess_favourite's list when user favourite change
     */
    protected void updateGuessFavourite(final GuessFavouriteChangeEvent event, final NewsListRecyclerAdapter adapter) {
        // Returns early for events without data, or when the adapter does not exist yet (for
        // example, an event arriving before initView).
        if (event == null || event.getData() == null || adapter == null) return;
        for (final NewsListItemEntity item : adapter.getNewsList()) {
            if (item == null) continue;
            // Matching relies on NewsListItemEntity.equals. Kind 20 takes the event's
            // guess_cover_list and kind 21 its guess_topic_list. Any other kind keeps its lists
            // but is still redrawn and saved.
            if (item.equals(event.getData())) {
                switch (item.getKind()) {
                    case 20:
                        item.setGuess_cover_list(event.getData().getGuess_cover_list());
                        break;
                    case 21:
                        item.setGuess_topic_list(event.getData().getGuess_topic_list());
                        break;
                }
                adapter.notifyDataChanged();
                // The in-memory item is changed and redrawn first. The database copy is updated
                // afterwards on the background executor, so the screen does not wait for storage.
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        DbManager.getInstance().updateNewsExtras(item);
                    }
                });
            }
        }
    }
    /**
     * update subscription state when a topic subscription changes
     */
    protected void updateTopicSubscription(final TopicEvent event, final NewsListRecyclerAdapter adapter) {
        if (event == null || event.getData() == null || adapter == null) return;
        for (final NewsListItemEntity item : adapter.getNewsList()) {
            if (item == null) continue;
            // Top-level items are matched by subject id. Event type 1002 sets subscribed to true
            // and every other type sets it to false, both in memory and in the database.
            if (item.getSubject_id() == event.getData().getSubject_id()) {
                if (event.getEvent_type() == 1002) {
                    item.setSubscribed(true);
                } else {
                    item.setSubscribed(false);
                }
                adapter.notifyDataChanged();
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (event.getEvent_type() == 1002) {
                            DbManager.getInstance().updateSubscribed(item.getSubject_id(), true);
                        } else {
                            DbManager.getInstance().updateSubscribed(item.getSubject_id(), false);
                        }
                    }
                });
            }
            // Also scans the sub_list inside the item's guess cover list and sets the subscribed
            // state of each nested entity with the same subject id.
            if (item != null && item.getGuess_cover_list() != null && !ListUtils.isListEmpty(item.getGuess_cover_list().getSub_list())) {
                for (NewsListItemEntity subEntity : item.getGuess_cover_list().getSub_list()) {
                    if (subEntity.getSubject_id() == event.getData().getSubject_id()) {
                        if (event.getEvent_type() == 1002) {
                            subEntity.setSubscribed(true);
                        } else {
                            subEntity.setSubscribed(false);
                        }
                        adapter.notifyDataChanged();
                    }
                }
                // The whole item is saved whenever its cover sub_list is non-empty, whether or not
                // a nested entity matched.
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        DbManager.getInstance().updateNewsExtras(item);
                    }
                });
            }
            // Runs the same pass over the nested entities of the guess topic list.
            if (item != null && item.getGuess_topic_list() != null && !ListUtils.isListEmpty(item.getGuess_topic_list().getSub_list())) {
                for (NewsListItemEntity subEntity : item.getGuess_topic_list().getSub_list()) {
                    if (subEntity.getSubject_id() == event.getData().getSubject_id()) {
                        if (event.getEvent_type() == 1002) {
                            subEntity.setSubscribed(true);
                        } else {
                            subEntity.setSubscribed(false);
                        }
                        adapter.notifyDataChanged();
                    }
                }
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        DbManager.getInstance().updateNewsExtras(item);
                    }
                });
            }
        }
    }
    /**
     * get the channel'name
     */
    @Override
    public String getPageName() {
        // The page name is the channel's name, so this throws NullPointerException if no
        // ChannelEntity has been set.
        return getChannelEntity().getChannel();
    }
    /**
     * set the channelEntity
     */
    public void setChannelEntity(ChannelEntity channelEntity) {
        this.channelEntity = channelEntity;
    }
    /**
     * re-apply the theme colours to the list and the swipe refresh progress
     */
    @Override
    public void onRefreshData() {
        // Applies the g5 theme colour as background, asks the adapter to redraw, and chooses the
        // day or night colour for the swipe progress circle.
        super.onRefreshData();
        superRecyclerView.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g5));
        if (superRecyclerView.getAdapter() != null)
            superRecyclerView.getAdapter().notifyDataChanged();
        if (NightModeUtil.isNightMode(getContext())) {
            superRecyclerView.getSwipeRefreshLayout().setProgressBackgroundColorSchemeResource(R.color.swipe_night);
        } else {
            superRecyclerView.getSwipeRefreshLayout().setProgressBackgroundColorSchemeResource(R.color.swipe_day);
        }
    }
    /**
     * create the adapter
     */
    protected void createAdapter() {
        // The host activity must implement ShareListener, otherwise this cast throws
        // ClassCastException. hideTitle is inverted into setShowInfo.
        adapter = new NewsListRecyclerAdapter(superRecyclerView, (ShareListener) getActivity())
                .setShowInfo(!hideTitle)
                .setChannel(channelEntity);
    }
    /**
     * load initial news list
     */
    protected void loadInitialData() {
        // Cached rows are always requested, but the network refresh runs only while the channel is
        // not yet marked as refreshed from the server. Because refreshNews sets that mark on the
        // shared ChannelEntity, a later fragment built with the same entity shows only the cache
        // until the user refreshes.
        loadLocalNews();
        if (!getChannelEntity().isRefreshFromServer()) refreshNews();

    }
    /**
     * get the fragment's location for record events
     */
    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.NEWS_DISCOVER;
    }
    /**
     * load new list
     */
    protected void refreshNews() {
        // The recording is wrapped so that a failure while recording does not stop the request
        // below.
        try {
            HashMap<String, Object> subParam = new HashMap<>();
            subParam.put("type", 0);
            subParam.put("from", 0);
            subParam.put("channelId", getChannelEntity().getChannel_id());
            subParam.put("channelType", getChannelEntity().getType());
            RecordManager.record(getWhere(), RecordManager.Action.REFRESH_NEWS, subParam);
        }catch (Exception e){}
        // First-page request: no news_id cursor, page_size 15 and operation_type 0. loadMoreNews
        // instead sends operation_type 1 and lastNewsId.
        HashMap<String, Object> param = new HashMap<>();
        param.put("channel_id", getChannelEntity().getChannel_id());
        param.put("channel_type", getChannelEntity().getType());
        param.put("page_size", 15);
        param.put("operation_type", 0);
        sendRequest(getContext(), "getList", param, new JsonResponseHandler<NewsListEntity>(getContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawData, HttpResponseEntity<NewsListEntity> responseEntity) {
                super.onSuccess(statusCode, headers, rawData, responseEntity);
                if (responseEntity != null && responseEntity.getObject() != null && responseEntity.getObject().getList() != null) {
                    final NewsListEntity news = responseEntity.getObject();
                    // Both cursors are taken from this first page, so the next loadMoreNews
                    // continues after it.
                    lastNewsId = news.getLast_news_id();
                    lastAdId = news.getLast_ad_id();
                    if (superRecyclerView != null) {
                        // Marks the channel as loaded from the server and clears reloadLocal. As a
                        // result, loadInitialData skips later automatic refreshes and a pending
                        // database read is discarded.
                        getChannelEntity().setRefreshFromServer(true);
                        reloadLocal=false;//停止通过数据库刷新
                        // The new rows are first passed with the current list to mergeNews, then
                        // added with addNews(..., false), and the adapter is then attached again.
                        superRecyclerView.mergeNews(news.getList(), superRecyclerView.getAdapter().getNewsList());
                        superRecyclerView.getAdapter().addNews(news.getList(), false);
                        superRecyclerView.setAdapter(adapter);
                        // If the list is empty after adding, the no_article_yet message is shown;
                        // otherwise the content is shown.
                        if (ListUtils.isListEmpty(superRecyclerView.getAdapter().getNewsList())) {
                            superRecyclerView.showEmptyView(getContext().getString(R.string.no_article_yet));
                        } else {
                            superRecyclerView.showContent();
                        }
                    }
                    // Persists this page through replaceNewsForChannel (loadMoreNews uses
                    // saveNewsForChannel instead). This runs even when the view is already gone.
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            DbManager.getInstance().replaceNewsForChannel(news.getList(), getChannelEntity());
                        }
                    });

                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (superRecyclerView != null) {
                    // Content is shown only when a network is available, so when offline the
                    // current error or empty view stays visible while the spinner runs.
                    if (NetworkUtil.isNetworkAvailable(getContext())) {
                        superRecyclerView.showContent();
                    }
                    superRecyclerView.setRefreshing(true);
                }


            }

            @Override
            public void onFinish() {
                // The spinner started in onStart is stopped here rather than in onSuccess, so
                // stopping it does not depend on the response holding a list.
                super.onFinish();
                if (superRecyclerView != null) {
                    superRecyclerView.setRefreshing(false);
                }
            }
        });
    }
    /**
     * loadmore news
     */
    protected void loadMoreNews() {

        try {
            HashMap<String, Object> subParam = new HashMap<>();
            subParam.put("type", 1);
            subParam.put("from", 0);
            subParam.put("channelId", getChannelEntity().getChannel_id());
            subParam.put("channelType", getChannelEntity().getType());
            RecordManager.record(getWhere(), RecordManager.Action.REFRESH_NEWS, subParam);
        }catch (Exception e){}

        HashMap<String, Object> param = new HashMap<>();
        param.put("channel_id", getChannelEntity().getChannel_id());
        param.put("channel_type", getChannelEntity().getType());
        // lastNewsId from the previous response is the cursor. It stays 0 until a refresh or
        // load-more response sets it.
        param.put("news_id", lastNewsId);
        param.put("page_size", 15);
        param.put("operation_type", 1);
        sendRequest(getContext(), "getList", param, new JsonResponseHandler<NewsListEntity>(getContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawData, HttpResponseEntity<NewsListEntity> responseEntity) {
                super.onSuccess(statusCode, headers, rawData, responseEntity);
                if (responseEntity != null && responseEntity.getObject() != null && responseEntity.getObject().getList() != null) {
                    final NewsListEntity news = responseEntity.getObject();
                    // The cursors advance even when the returned list is empty.
                    lastNewsId = news.getLast_news_id();
                    lastAdId = news.getLast_ad_id();
                    if (superRecyclerView != null) {
                        // finishLoadMore is called here, in the else branch and in onFailure, so
                        // each response path ends the load-more state.
                        superRecyclerView.finishLoadMore();
                    }
                    if (superRecyclerView != null) {
                        superRecyclerView.getAdapter().appendNews(news.getList());
                    }
                    // New rows are added to the cache with saveNewsForChannel rather than
                    // replacing the cached page.
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            DbManager.getInstance().saveNewsForChannel(news.getList(), getChannelEntity());
                        }
                    });
                    // An empty but non-null page shows the no_more toast after the cursors and
                    // cache have been updated.
                    if (ListUtils.isListEmpty(news.getList())) {
                        ToastUtil.showToast(getContext(), R.string.no_more, true);
                    }
                } else {
                    if (superRecyclerView != null) {
                        superRecyclerView.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String content, HttpResponseEntity<NewsListEntity> responseEntity) {
                super.onFailure(statusCode, headers, e, content, responseEntity);
                if (superRecyclerView != null) {
                    superRecyclerView.finishLoadMore();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (superRecyclerView != null) {
                    // Shows the load-more footer while the request runs.
                    superRecyclerView.showLoadMore();
                }
            }
        });
    }
    /**
     * getchannelEntity
     */
    public ChannelEntity getChannelEntity() {
        return channelEntity;
    }
    /**
     * scroll to the top and refresh, unless a refresh is already running
     */
    public void autoRefresh() {
        // Skips when a refresh is already running, which avoids a second parallel request.
        // Otherwise it jumps to the top so the refreshed rows are visible.
        if (superRecyclerView != null && !superRecyclerView.isRefreshing()) {
            superRecyclerView.scrollToPosition(0);
            refreshNews();
        }
    }
    // mark read start time
    protected long readStartTime;
    /**
     * mark read start time
     */

    public void markReadStart() {
        // recordReadTime measures its duration from this timestamp.
        readStartTime = System.currentTimeMillis();
    }
    /**
     * record time spent reading the channel
     */
    public void recordReadTime() {
        // Elapsed time in whole seconds; for example, a start at 10,000 ms and now at 75,900 ms
        // gives 65.
        long readTime = (System.currentTimeMillis() - readStartTime) / 1000;
        HashMap<String, Object> param = new HashMap<>();
        param.put("channelName", getChannelEntity().getChannel());
        param.put("channelId", getChannelEntity().getChannel_id());
        param.put("channelType", getChannelEntity().getType());
        param.put("time", readTime);
        RecordManager.record(getWhere(), RecordManager.Action.READ_TIME, param);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits event delivery to the fragment's
        // lifetime. The onEventMainThread methods below are the subscribers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * on UI thread
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(GuessFavouriteChangeEvent event) {
        // EventBus delivers onEventMainThread on the main thread, so the adapter's items can be
        // changed and redrawn directly.
        updateGuessFavourite(event, adapter);
    }
    /**
     * on UI thread
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(TopicEvent event) {
        updateTopicSubscription(event, adapter);
    }

    @Override
    public void onPause() {
        super.onPause();


        // Each pause records EXIT with the channel fields and pairs with the ENTER record in
        // onResume. This requires a non-null channel.
        HashMap<String, Object> param = new HashMap<>();
        param.put("channelName", getChannelEntity().getChannel());
        param.put("channelId", getChannelEntity().getChannel_id());
        param.put("channelType", getChannelEntity().getType());
        RecordManager.record(getWhere(), RecordManager.Action.EXIT, param);
    }

    @Override
    public void onResume() {
        super.onResume();


        HashMap<String, Object> param = new HashMap<>();
        param.put("channelName", getChannelEntity().getChannel());
        param.put("channelId", getChannelEntity().getChannel_id());
        param.put("channelType", getChannelEntity().getType());
        RecordManager.record(getWhere(), RecordManager.Action.ENTER, param);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that initData reads back, so the channel survives recreation.
        // putSerializable requires ChannelEntity to be Serializable.
        outState.putSerializable("bundle_channel_entity", getChannelEntity());
    }
}
