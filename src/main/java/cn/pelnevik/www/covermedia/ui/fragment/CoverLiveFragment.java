/*
 * Shows the live news feed in a pull-to-refresh, load-more list. On view creation it first shows
 * the database cache on a background thread, then fetches the first page from the server. A
 * successful fetch replaces the adapter contents and rewrites the cache. mLastNewsId carries the
 * paging cursor from one request to the next, and mShowingCache stops a late cache read from
 * overwriting server data. Refresh, load-more and scroll actions are also sent to RecordManager.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import cz.msebera.android.httpclient.Header;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.LiveListEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.adapter.NewsLiveListAdapter;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.NetworkUtil;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoverLiveFragment extends BaseFragment {

    @Bind(R.id.live_list)
    SuperRecyclerView mLiveList;
    @Bind(R.id.toolbar)
    CoverToolBarLayout mTooleBar;
    /**
     * Created in initView; every list update goes through it, so it must exist before any response
     * arrives.
     */
    NewsLiveListAdapter mAdapter;
    /**
     * Paging cursor: reset to 0 for a fresh first page, then set from each response's last news id
     * so load-more continues after it.
     */
    long mLastNewsId = 0;
    /**
     * True from the start of a cache read until the first successful server response; the cache
     * result is dropped once this is false.
     */
    private boolean mShowingCache;

    @Override
    protected int getLayoutId() {
        return R.layout.cover_live_fragment;
    }

    /**
     * Puts marker items ahead of the real items: one with own type 101 when banners are non-empty,
     * then one with own type 100 when liveCount is positive. For example, 3 banners, liveCount 2
     * and 15 items give 17 entries: the 101 marker, the 100 marker, then the 15 items. The cache
     * path passes liveCount 0, so it never gets the 100 marker.
     */
    private List<NewsListItemEntity> buildLiveItems(List<NewsListItemEntity> banners, List<NewsListItemEntity> itemList,int liveCount) {
        List<NewsListItemEntity> result = new ArrayList<>();
        if(!ListUtils.isListEmpty(banners)) {
            NewsListItemEntity item = new NewsListItemEntity();
            item.setOwnType(101);
            result.add(item);
        }
        if(liveCount > 0) {
            NewsListItemEntity item = new NewsListItemEntity();
            item.setOwnType(100);
            result.add(item);
        }
        // itemList must be non-null; the cache path checks this before calling.
        result.addAll(itemList);
        return result;
    }

    @Override
    public void initView(View mRootView) {
        super.initView(mRootView);
        // The adapter is built and attached before loadData runs, so both the cache and the
        // network callbacks have a target.
        mAdapter = new NewsLiveListAdapter(mLiveList);
        mLiveList.setAdapter(mAdapter);
        mLiveList.setOnSuperRecyclerInterface(new SuperRecyclerView.OnSuperRecyclerListener() {
            @Override
            public void onRefresh() {
                requestLiveList();
            }

            @Override
            public void onLoadMore() {
                loadMoreNews();
            }
        });
        // Failures while adding the scroll-recording listener are swallowed, so the rest of
        // initView, including loadData, still runs.
        try {
            mLiveList.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // 1: the user started dragging the list
                    if (newState == 1) {
                        try {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("type", 1);
                            RecordManager.record(CoverLiveFragment.this.getWhere(), RecordManager.Action.SCROLL_NEW, map);
                        } catch (Exception e) {
                        }

                    }
                }
            });
        } catch (Exception e) {
        }
        // Starts the cache read and the network request together; the cache usually fills the list
        // first.
        loadData();
        mTooleBar.setNavigationVisible(false);
        mTooleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTopAndRefresh();
            }
        });
        // The background comes from the theme attribute, so onRefreshData must resolve it again
        // after a theme change.
        mLiveList.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g5));

    }



    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Reapplies the theme background and notifies the adapter so its rows rebind with the
        // current day or night colors.
        mLiveList.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g5));
        if (mLiveList.getAdapter() != null) {
            mLiveList.getAdapter().notifyDataChanged();
        }
        // The swipe spinner color is a resource, not a theme attribute, so it is switched
        // explicitly by night mode.
        if (NightModeUtil.isNightMode(getContext())) {
            mLiveList.getSwipeRefreshLayout().setProgressBackgroundColorSchemeResource(R.color.swipe_night);
        } else {
            mLiveList.getSwipeRefreshLayout().setProgressBackgroundColorSchemeResource(R.color.swipe_day);
        }
    }

    /**
     * Bound to toolbar title clicks. The null check covers calls before the view is bound; a
     * refresh already in progress is not restarted, which avoids duplicate first-page requests.
     */
    public void scrollToTopAndRefresh(){
        if (mLiveList != null) {
            if (!mLiveList.isRefreshing()) {
                mLiveList.scrollToPosition(0);
                requestLiveList();
            }
        }
    }


    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.PAGE_LIVE;
    }

    /**
     * Builds a fresh channel key with the same fixed type, name and id on every call, so the cache
     * read and the cache write address the same stored rows.
     */
    private static ChannelEntity createLiveChannel() {
        ChannelEntity result = new ChannelEntity();
        result.setType(-10008);
        result.setChannel(FMApplication.getInstance().getString(R.string.text_live));
        result.setChannel_id(-10033L);
        return result;
    }

    private void loadData() {
        loadCachedData();
        requestLiveList();
    }

    private void loadCachedData() {
        // Set before the background read starts, so a server response arriving in between can
        // clear it and suppress the stale result.
        mShowingCache = true;
        // The database read runs on the background executor; this handler brings the result back
        // to the main thread to touch the adapter and views.
        final Handler handler = new Handler(Looper.getMainLooper());
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<NewsListItemEntity> items = DbManager.getInstance().getNewsByChannel(createLiveChannel());
                final List<NewsListItemEntity> bannerItems= DbManager.getInstance().getNewsFrom7();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update when the view is gone, when the cache holds no list, or
                        // when server data has already been shown.
                        if (mAdapter != null && items != null && mShowingCache) {
                            // Passes the cached banners into buildLiveItems as well, so the 101
                            // marker row appears only when the banners table has rows.
                            mAdapter.update(bannerItems, buildLiveItems(bannerItems, items,0),0);
                            updateEmptyState();
                        }
                    }
                });
            }
        });
    }

    private void requestLiveList() {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", 0);
            map.put("from", 1);
            RecordManager.record(CoverLiveFragment.this.getWhere(), RecordManager.Action.REFRESH_NEWS, map);
        } catch (Exception e) {
        }
        // A refresh always restarts paging from the first page, 15 items per page.
        mLastNewsId = 0;
        HashMap<String, Object> params = new HashMap<>();
        params.put("news_id", mLastNewsId);
        params.put("page_size", 15);
        String path = "getLiveList";
        // onStart and onFinish turn the refresh spinner on and off around the request; both check
        // mLiveList because the view may already be gone.
        sendRequest(getContext(), path, params, new JsonResponseHandler<LiveListEntity>(getContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpResponseEntity<LiveListEntity> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                if (response != null && response.getObject() != null) {
                    // Cleared before the adapter update, so a cache read still in flight will not
                    // overwrite this data.
                    mShowingCache = false;
                    final LiveListEntity liveList = response.getObject();
                    // The live total both decides the 100 marker row and is handed to the adapter.
                    mAdapter.update(liveList.getBanner(),buildLiveItems(liveList.getBanner(),liveList.getList(),liveList.getLive_total()),liveList.getLive_total());
                    updateEmptyState();
                    mLastNewsId = liveList.getLast_news_id();
                    // Replaces the cached first page and the banners off the main thread, so the
                    // next cold start shows this response.
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            DbManager.getInstance().replaceNewsForChannel(liveList.getList(), createLiveChannel());
                            DbManager.getInstance().replaceNewsFrom7(liveList.getBanner());
                        }
                    });
                }
                // Also runs when the response or its object is null, so the list switches to the
                // empty or no-network view instead of keeping stale state.
                updateEmptyState();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (mLiveList != null) {
                    mLiveList.setRefreshing(true);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mLiveList != null) {
                    mLiveList.setRefreshing(false);
                }
            }
        });
    }
    /**
     * Uses the same path as a refresh but with the saved cursor, and parses the reply as a plain
     * news list, with no banners or live total.
     */
    private void loadMoreNews() {
        try {
            HashMap<String, Object> map = new HashMap<>();
            // type 1 here and type 0 in requestLiveList tell load-more apart from refresh in the
            // recorded data.
            map.put("type", 1);
            map.put("from", 1);
            RecordManager.record(CoverLiveFragment.this.getWhere(), RecordManager.Action.REFRESH_NEWS, map);
        } catch (Exception e) {
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("news_id", mLastNewsId);
        params.put("page_size", 15);
        String path = "getLiveList";
        sendRequest(getContext(), path, params, new JsonResponseHandler<NewsListEntity>(getContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpResponseEntity<NewsListEntity> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                // finishLoadMore runs on both success and failure, so the load-more footer does
                // not stay in its loading state.
                if (null != mLiveList) {
                    mLiveList.finishLoadMore();
                }
                if (response != null && response.getObject() != null) {
                    final NewsListEntity newsList = response.getObject();
                    // Appends rather than replaces; the new cursor then lets the next load-more
                    // continue past these items.
                    mAdapter.appendItems(newsList.getList());
                    mLastNewsId = newsList.getLast_news_id();
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Adds the page to the cached channel instead of replacing it, so the
                            // cache grows with the pages loaded.
                            DbManager.getInstance().saveNewsForChannel(newsList.getList(), createLiveChannel());
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpResponseEntity<NewsListEntity> errorResponse) {
                super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
                if (null != mLiveList) {
                    mLiveList.finishLoadMore();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (mLiveList != null) {
                    mLiveList.startLoadMore();
                }
            }
        });
    }

    /**
     * An empty list shows the no-network view when there is no connection and the empty view
     * otherwise; any items at all show the content.
     */
    private void updateEmptyState() {
        if (mLiveList != null) {
            if (ListUtils.isListEmpty(mAdapter.getItems())) {
                if (!NetworkUtil.isNetworkAvailable(FMApplication.getInstance())) {
                    mLiveList.showNoNetworkView();
                } else {
                    mLiveList.showEmptyView();
                }
            } else {
                mLiveList.showContentView();
            }
        }
    }
}
