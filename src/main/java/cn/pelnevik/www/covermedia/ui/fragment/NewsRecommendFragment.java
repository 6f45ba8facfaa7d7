/*
 * Drives the recommend channel's news list. It shows news cached in the local database at once,
 * then fetches the first page from the "getList" endpoint, merges it with what is already on
 * screen and writes the merged list back to the database. initView builds the adapter, wires the
 * refresh, load-more, click and scroll handlers, and ends by calling loadInitialData. After that,
 * requestList replaces the list on refresh and loadMoreNews appends to it. The inherited fields
 * lastNewsId and lastAdId carry the server's paging cursor between requests, and reloadLocal
 * decides whether a late database read may still overwrite the list.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cz.msebera.android.httpclient.Header;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.ShareListener;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.ClickToRefreshInRecommendChannelEvent;
import cn.pelnevik.www.covermedia.event.GuessFavouriteChangeEvent;
import cn.pelnevik.www.covermedia.event.TopicEvent;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.adapter.NewsRecommendAdapter;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NewsRecommendFragment extends NewsListFragment {
    /**
     * Set in initView and null until then, which is why the database and network callbacks test it
     * before use.
     */
    private NewsRecommendAdapter recommendAdapter;

    /**
     * Factory that attaches the channel before the fragment is used; the requests, records and
     * database calls below all read it through getChannelEntity().
     */
    public static NewsRecommendFragment newInstance(ChannelEntity entity) {
        NewsRecommendFragment fragment = new NewsRecommendFragment();
        fragment.setChannelEntity(entity);
        return fragment;
    }

    /**
     * Returns a copy of origin without items whose label is 12, and leaves origin itself
     * untouched. Null entries are kept, and a null or empty origin is returned as it is. It is
     * used on load-more pages, which are appended without going through mergeRecommendList.
     */
    private List<NewsListItemEntity> removeLabel12(List<NewsListItemEntity> origin, List<NewsListItemEntity> instore) {
        if (!ListUtils.isListEmpty(origin)) {
            List<NewsListItemEntity> localList = new ArrayList<>(origin);
            Iterator<NewsListItemEntity> iterator = localList.iterator();
            NewsListItemEntity iem;
            while (iterator.hasNext()) {
                iem = iterator.next();
                if (iem != null && iem.getLabel() == 12) {
                    iterator.remove();
                }
            }
            return localList;
        } else {
            return origin;
        }
    }

    // ownType 2 为头部，1 为轮播图，3 为本地数据前的分隔项
    private List<NewsListItemEntity> mergeRecommendList(List<NewsListItemEntity> news, List<NewsListItemEntity> banners, List<NewsListItemEntity> fromLocal) {
        // Builds a header, then a banner placeholder when banners came back, then the new news.
        // Only when this is not the channel's first server refresh and items are already shown
        // does it add a separator and the surviving old items. Example: old [header, banner, A,
        // separator, B with label 12, C] plus new [N1 with label 10, N2] with banners gives
        // [header, banner, N1, N2, separator, A, C], unless A or C equals N1.
        List<NewsListItemEntity> result = new ArrayList<>();
        // The copies guard against null inputs and keep the caller's lists intact, since localList
        // is pruned in place below.
        List<NewsListItemEntity> regularList = !ListUtils.isListEmpty(news) ? new ArrayList<>(news) : new ArrayList<NewsListItemEntity>();
        boolean hasBanner = !ListUtils.isListEmpty(banners);
        List<NewsListItemEntity> localList = !ListUtils.isListEmpty(fromLocal) ? new ArrayList<>(fromLocal) : new ArrayList<NewsListItemEntity>();
        NewsListItemEntity header = new NewsListItemEntity();
        header.setOwnType(2);
        result.add(header);

        if (hasBanner) {
            NewsListItemEntity bannerList = new NewsListItemEntity();
            bannerList.setOwnType(1);
            result.add(bannerList);
        }

        if (!ListUtils.isListEmpty(regularList)) {
            result.addAll(regularList);
        }

        // On the first refresh from the server the old items are dropped, so the result holds only
        // the header, the banner placeholder and the new news.
        if (!getChannelEntity().isFirstRefreshFromServer() && !ListUtils.isListEmpty(localList)) {
            // Old items equal to a label-10 item of the fresh batch are removed below, so these do
            // not appear twice.
            List<NewsListItemEntity> ranks = new ArrayList<>();
            for (NewsListItemEntity entity : regularList) {
                if (entity.getLabel() == 10)
                    ranks.add(entity);
            }
            NewsListItemEntity adItem = null;
            Iterator<NewsListItemEntity> iterator = localList.iterator();
            NewsListItemEntity it;
            while (iterator.hasNext()) {
                it = iterator.next();
                if (it != null) {
                    switch (it.getOwnType()) {
                        case 2:
                            iterator.remove();
                            break;
                        // The old banner placeholder is always removed because the top of the list
                        // was rebuilt above. When the new response has no banners, the first item
                        // returned by clearPendingDeletePosition becomes adItem and is placed
                        // right after the separator. Any failure there, such as an empty list,
                        // leaves adItem null.
                        case 1:
                            iterator.remove();
                            if (!hasBanner) {
                                try {
                                    List<NewsListItemEntity> deleted = recommendAdapter.clearPendingDeletePosition();
                                    adItem = deleted.get(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        default:
                            // The label is checked before ownType, so label-12 items and old
                            // separators are both removed here, and the merged list keeps only the
                            // separator added below.
                            if (it.getLabel() == 12) {
                                iterator.remove();
                                break;
                            }
                            if (it.getOwnType() == 3) {
                                iterator.remove();
                                break;
                            }
                            if (!ListUtils.isListEmpty(ranks)) {
                                for (NewsListItemEntity rank : ranks) {
                                    // The break leaves only the inner loop, so each old item is
                                    // removed at most once.
                                    if (it.equals(rank)) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }
                            break;
                    }
                }
            }
            // The separator is added whenever the adapter had items before pruning, even if every
            // one of them was removed.
            NewsListItemEntity footer = new NewsListItemEntity();
            footer.setOwnType(3);
            result.add(footer);
            if (adItem != null) {
                result.add(adItem);
            }
            result.addAll(localList);
        }
        return result;
    }

    /**
     * Reports the news ids of a fetched batch with the caller's type (0 for refresh, 1 for load
     * more) and a from value of 3. Banners only decide whether anything is recorded; their ids are
     * not sent. Nothing is recorded when both lists are empty.
     */
    private void recordNewsRefresh(List<NewsListItemEntity> news, List<NewsListItemEntity> banners, int type) {
        List<NewsListItemEntity> temp = new ArrayList<>();
        if (!ListUtils.isListEmpty(banners))
            temp.addAll(banners);
        if (!ListUtils.isListEmpty(news))
            temp.addAll(news);
        if (!ListUtils.isListEmpty(temp)) {
            List<Long> newsList = new ArrayList<>();
            if (!ListUtils.isListEmpty(news)) {
                for (NewsListItemEntity entity : news) {
                    newsList.add(entity.getNews_id());
                }
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", type);
            params.put("from", 3);
            params.put("newsList", newsList);
            RecordManager.record(getWhere(), RecordManager.Action.REFRESH_NEWS, params);
        }
    }

    /**
     * Reads the channel's cached news and banners on the background executor and hands them to the
     * adapter on the main thread. reloadLocal is set first and tested in the posted callback, so a
     * server refresh that finishes earlier, and clears the flag, causes the older cached list to
     * be discarded. A null news list from the database also leaves the adapter untouched.
     */
    private void loadLocalNews() {
        reloadLocal = true;
        // The handler is bound to the main looper so the adapter is changed only on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<NewsListItemEntity> list = DbManager.getInstance().getNewsByChannel(getChannelEntity());
                final List<NewsListItemEntity> banners = DbManager.getInstance().getNewsFrom5();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (list != null && recommendAdapter != null && reloadLocal) {
                            recommendAdapter.setDataWithBanners(list, banners, true);
                        }
                    }
                });
            }
        });
    }

    /**
     * 初始化界面
     *
     * @param view 根View
     */
    @Override
    public void initView(View view) {
        // The adapter must exist before the listeners below read recommendAdapter, and before
        // loadInitialData at the end fills it.
        recommendAdapter = (NewsRecommendAdapter) new NewsRecommendAdapter(superRecyclerView, (ShareListener) getActivity()).setChannel(getChannelEntity());
        superRecyclerView.setAdapter(recommendAdapter);
        superRecyclerView.setOnSuperRecyclerInterface(new SuperRecyclerView.OnSuperRecyclerListener() {
            @Override
            public void onRefresh() {
                refreshNews();
                HashMap<String, Object> params = new HashMap<>();
                params.put("count", recommendAdapter.getItems().size());
                params.put("channelName", getChannelEntity().getChannel());
                params.put("channelId", getChannelEntity().getChannel_id());
                RecordManager.record(getWhere(), RecordManager.Action.REFRESH, params);
            }

            @Override
            public void onLoadMore() {
                loadMoreNews();
                HashMap<String, Object> params = new HashMap<>();
                params.put("count", recommendAdapter.getItems().size());
                params.put("channelName", getChannelEntity().getChannel());
                params.put("channelId", getChannelEntity().getChannel_id());
                RecordManager.record(getWhere(), RecordManager.Action.MORE, params);
            }
        });
        superRecyclerView.setOnSuperRecyclerItemClickInterface(new SuperRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are ignored. Any other bad position or item throws inside the
                // try and is swallowed, so a failed lookup just skips recording.
                if (position >= 0) {
                    try {
                        NewsListItemEntity item = (NewsListItemEntity) superRecyclerView.getAdapter().getItems().get(position);
                        // 头部和轮播图不记录点击
                        switch (item.getOwnType()) {
                            case 2:
                                break;
                            case 1:
                                break;
                            default:
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("channelName", getChannelEntity().getChannel());
                                params.put("channelId", getChannelEntity().getChannel_id());
                                params.put("newsId", item.getNews_id());
                                RecordManager.record(getWhere(), RecordManager.Action.CLICK_NEWS, params);
                                break;
                        }
                    } catch (Exception e) {
                    }


                }

            }
        });

        // Both the listener registration and each report are wrapped, so a failure in statistics
        // cannot break view setup.
        try {

            superRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // 用户开始拖动列表时记录滚动
                    if (newState == 1) {
                        try {
                            HashMap<String, Object> params = new HashMap<>();
                            //添加了新闻的类型
                            params.put("type", 0);
                            params.put("channelId", getChannelEntity().getChannel_id());
                            params.put("channelType", getChannelEntity().getType());
                            RecordManager.record(getWhere(), RecordManager.Action.SCROLL_NEW, params);
                        } catch (Exception e) {
                        }
                    }

                }
            });
        } catch (Exception e) {
        }
        loadInitialData();
    }

    /**
     * Fetches page 1 with 15 items and replaces the list with the merged result. useLastDate only
     * changes the recorded type (2 instead of 0); the request sent is the same either way.
     */
    protected void requestList(final boolean useLastDate) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            if (useLastDate)
                params.put("type", 2);
            else
                params.put("type", 0);
            params.put("from", 0);
            params.put("channelId", getChannelEntity().getChannel_id());
            params.put("channelType", getChannelEntity().getType());
            RecordManager.record(getWhere(), RecordManager.Action.REFRESH_NEWS, params);
        } catch (Exception e) {
            //统计异常
        }


        HashMap<String, Object> params = new HashMap<>();
        params.put("channel_id", getChannelEntity().getChannel_id());
        params.put("channel_type", getChannelEntity().getType());
        params.put("page", 1);
        params.put("page_size", 15);
        // The channel's first server refresh sends 0 for both news_id and ad_id. Later refreshes
        // send the cursor saved from the previous response, and success below clears the
        // first-refresh flag.
        if (!getChannelEntity().isFirstRefreshFromServer()) {
            //使用上次返回的 lastNewsId
            params.put("news_id", lastNewsId);
            params.put("ad_id", lastAdId);
        } else {
            params.put("news_id", 0);
            params.put("ad_id", 0);
        }
        params.put("operation_type", 0);

        sendRequest(getContext(), "getList", params, new JsonResponseHandler<NewsListEntity>(getContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity<NewsListEntity> result) {
                super.onSuccess(statusCode, headers, response, result);
                if (result != null && result.getObject() != null) {
                    // A response with neither news nor banners only shows the no-more toast; the
                    // cursor, the list and the cache stay as they were.
                    if (ListUtils.isListEmpty(result.getObject().getList()) && ListUtils.isListEmpty(result.getObject().getBanner())) {
                        ToastUtil.showToast(getContext(), R.string.no_more, true);
                    } else {
                        final NewsListEntity newsList = result.getObject();
                        // The cursor advances before the view check, so it moves even when the
                        // view is already gone.
                        lastNewsId = newsList.getLast_news_id();
                        lastAdId = newsList.getLast_ad_id();
                        if (superRecyclerView != null && recommendAdapter != null) {
                            // setRefreshFromServer(true) stops loadInitialData from fetching
                            // again, and reloadLocal = false makes a still-running loadLocalNews
                            // drop its result.
                            getChannelEntity().setRefreshFromServer(true);
                            reloadLocal = false;
                            // The update tip compares the new news with the items still shown, so
                            // it must run before setData replaces them.
                            superRecyclerView.showUpdateTip(newsList.getList(), recommendAdapter.getItems());
                            recordNewsRefresh(newsList.getList(), newsList.getBanner(), 0);

                            // The merge reads the adapter's current items, and the first-refresh
                            // flag is cleared only afterwards. So the first server result discards
                            // the cached list, while later results keep the old items below the
                            // separator.
                            final List<NewsListItemEntity> merged = mergeRecommendList(newsList.getList(), newsList.getBanner(), recommendAdapter.getItems());
                            recommendAdapter.setData(merged, newsList.getBanner());
                            superRecyclerView.setAdapter(recommendAdapter);
                            getChannelEntity().setFirstRefreshFromServer(false);
                            // The merged list and the banners replace the channel's cached copies,
                            // off the main thread, so the next loadLocalNews reads back what was
                            // shown.
                            BackgroundExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    DbManager.getInstance().replaceNewsForChannel(merged, getChannelEntity());
                                    DbManager.getInstance().replaceNewsFrom5(newsList.getBanner());
                                }
                            });
                        }
                    }
                }
            }

            // The refresh spinner starts here, and onFinish stops it after both success and
            // failure.
            @Override
            public void onStart() {
                super.onStart();
                if (superRecyclerView != null)
                    superRecyclerView.setRefreshing(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (superRecyclerView != null)
                    superRecyclerView.setRefreshing(false);
            }
        });
    }

    /**
     * 加载本地缓存的列表，尚未从服务器刷新过时再请求网络数据
     */
    @Override
    protected void loadInitialData() {
        loadLocalNews();
        if (!getChannelEntity().isRefreshFromServer())
            refreshNews();
    }


    @Override
    protected void refreshNews() {
        requestList(false);
    }

    /**
     * Appends the next 15 items after lastNewsId with operation_type 1; neither page nor ad_id is
     * sent. The new items skip mergeRecommendList: only label-12 items are filtered out before
     * they are added to the end of the list and appended to the cache.
     */
    @Override
    protected void loadMoreNews() {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", 1);
            params.put("from", 0);
            params.put("channelId", getChannelEntity().getChannel_id());
            params.put("channelType", getChannelEntity().getType());
            RecordManager.record(getWhere(), RecordManager.Action.REFRESH_NEWS, params);
        } catch (Exception e) {
            //统计异常
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("channel_id", getChannelEntity().getChannel_id());
        params.put("channel_type", getChannelEntity().getType());
        params.put("page_size", 15);
        params.put("news_id", lastNewsId);
        params.put("operation_type", 1);
        sendRequest(getContext(), "getList", params, new JsonResponseHandler<NewsListEntity>(getContext()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity<NewsListEntity> result) {
                super.onSuccess(statusCode, headers, response, result);
                // A missing list ends the load-more state and keeps the cursor. An empty but
                // present list still advances the cursor and leads to the no-more toast below.
                if (result == null || result.getObject() == null || result.getObject().getList() == null) {
                    if (superRecyclerView != null)
                        superRecyclerView.finishLoadMore();
                    return;
                }
                NewsListEntity newsList = result.getObject();
                lastNewsId = newsList.getLast_news_id();
                lastAdId = newsList.getLast_ad_id();
                if (superRecyclerView != null) {
                    superRecyclerView.finishLoadMore();
                    recordNewsRefresh(newsList.getList(), newsList.getBanner(), 1);
                    // The same filtered list is both shown and saved, so the screen and the cache
                    // get the same items.
                    final List<NewsListItemEntity> result2 = removeLabel12(newsList.getList(), recommendAdapter.getItems());
                    superRecyclerView.getAdapter().addItems(result2);
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            DbManager.getInstance().saveNewsForChannel(result2, getChannelEntity());
                        }
                    });
                }
                if (ListUtils.isListEmpty(newsList.getList())) {
                    ToastUtil.showToast(getContext(), R.string.no_more, true);
                }
            }

            // This handler has no onFinish, so failure must end the load-more state itself, just
            // as the success paths do.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, String response, HttpResponseEntity<NewsListEntity> result) {
                super.onFailure(statusCode, headers, t, response, result);
                if (superRecyclerView != null)
                    superRecyclerView.finishLoadMore();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (superRecyclerView != null)
                    superRecyclerView.startLoadMore();

            }

        });
    }


    /**
     * Tapping the recommend channel again scrolls to the top and runs a refresh with the
     * useLastDate record type; it is skipped while the list is loading.
     */
    public void onEventMainThread(ClickToRefreshInRecommendChannelEvent event) {
        if (superRecyclerView != null && !superRecyclerView.isLoading()) {
            superRecyclerView.scrollToPosition(0);
            requestList(true);
        }
    }

    /**
     * Delegates to the base class helper with this fragment's adapter.
     */
    @Override
    public void onEventMainThread(GuessFavouriteChangeEvent event) {
        updateGuessFavourite(event, recommendAdapter);
    }

    @Override
    public void onEventMainThread(TopicEvent event) {
        updateTopicSubscription(event, recommendAdapter);
    }
}
