/*
 * Lists the user's favourite news with pull-to-refresh and paging. onCreate shows the locally
 * cached favourites and, at the same time, requests page 1 of getMyCollection with 20 items per
 * page. Every page that arrives is saved back to the cache on a background thread. A pull to
 * refresh or a title tap reloads page 1; reaching the end of the list loads the next page and
 * appends it. needRefresh keeps a late cache read from overwriting a first page already shown from
 * the network.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cz.msebera.android.httpclient.Header;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.adapter.NewsListRecyclerAdapter;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.LogUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsFavouriteActivity extends BaseActivity {

    @Bind(R.id.superRecyclerView)
    SuperRecyclerView superRecyclerView;

    @Bind(R.id.my_toolbar)
    CoverToolBarLayout myToolBarLayout;

    /**
     * Next page to request, 1-based. loadFirstPage resets it to 1 and each non-empty response
     * advances it, so loadNextPage asks for the following page.
     */
    private int page = 1;

    private NewsListRecyclerAdapter newsAdapter;

    /**
     * The cache read and the first-page request start together, so either may reach the adapter
     * first; needRefresh settles which one wins.
     */
    private void loadFavourites() {
        loadLocalCache();
        loadFirstPage();
    }

    /**
     * Created in readArguments. A Handler built with no arguments posts to the looper of the
     * thread that created it.
     */
    private Handler cacheHandler;
    /**
     * True while the first page has not yet reached the adapter. The cache result replaces the
     * adapter's items only while it is true, and each new first-page request sets it to true
     * again.
     */
    private boolean needRefresh = true;

    private void loadFirstPage() {
        // Every refresh restarts from page 1, and the new list replaces the adapter's contents
        // instead of being appended.
        page = 1;
        HashMap<String,Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", 20);
        sendRequest(this, "getMyCollection", params,
                new JsonResponseHandler<NewsListEntity>(this) {
                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers,
                                          String responseString,
                                          HttpResponseEntity<NewsListEntity> entity) {
                        super.onSuccess(statusCode, headers, responseString, entity);
                        // A response with no entity, object or list changes nothing here; onFinish
                        // still stops the refresh indicator.
                        if (entity != null && entity.getObject() != null && entity.getObject().getList() != null) {
                            final List<NewsListItemEntity> list = entity.getObject().getList();
                            if (!ListUtils.isListEmpty(list)) {
                                // A non-empty first page moves page to 2, so the next loadNextPage
                                // asks for page 2. An empty one keeps it at 1.
                                page++;
                            }
                            if (newsAdapter != null) {
                                // Cleared before the items are shown, so a cache result still in
                                // flight no longer replaces them.
                                needRefresh = false;
                                newsAdapter.refreshItems(list);
                            }
                            if (superRecyclerView != null) {
                                if (list.size() <= 0) {
                                    superRecyclerView.showEmpty();
                                } else {
                                    superRecyclerView.showContent();
                                }
                            }
                            // The database write runs off the main thread; list is final so the
                            // Runnable can capture it.
                            BackgroundExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    DbManager.getInstance().saveNewsFrom3(list);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers,
                                          Throwable throwable,
                                          String responseString,
                                          HttpResponseEntity<NewsListEntity> entity) {
                        super.onFailure(statusCode, headers, throwable, responseString, entity);
                        if (superRecyclerView != null) {
                            superRecyclerView.showError();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The refresh indicator is switched on only if a pull gesture has not
                        // already shown it.
                        needRefresh = true;
                        if (!superRecyclerView.isRefreshing()) {
                            superRecyclerView.setRefreshing(true);
                        }
                        superRecyclerView.showContent();
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success and failure alike, so the indicator always stops.
                        super.onFinish();
                        if (superRecyclerView != null) {
                            superRecyclerView.setRefreshing(false);
                        }
                    }
                }
        );
    }

    /**
     * Uses page as left by earlier responses. After pages 1 and 2 both return items, page is 3. An
     * empty page shows no_more and leaves page unchanged, so the next scroll asks for the same
     * page again.
     */
    private void loadNextPage() {
        HashMap<String,Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", 20);
        LogUtil.logDebugWithTag("xxx", "page = " + page);
        sendRequest(this, "getMyCollection", params, new JsonResponseHandler<NewsListEntity>(this) {
            @Override
            public void onSuccess(int statusCode,
                                  Header[] headers,
                                  String responseString,
                                  HttpResponseEntity<NewsListEntity> entity) {
                super.onSuccess(statusCode, headers, responseString, entity);
                // An empty list still reaches addItems and the cache write; only a missing list
                // skips to the else branch.
                if (entity != null && entity.getObject() != null && entity.getObject().getList() != null) {
                    final List<NewsListItemEntity> list = entity.getObject().getList();
                    if (!ListUtils.isListEmpty(list)){
                        page++;
                    } else {
                        ToastUtil.showToast(NewsFavouriteActivity.this, R.string.no_more, true);
                    }
                    if (superRecyclerView != null) {
                        superRecyclerView.loadMoreComplete();
                    }
                    if (newsAdapter != null) {
                        newsAdapter.addItems(list);
                    }
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            DbManager.getInstance().saveNewsFrom3(list);
                        }
                    });
                } else {
                    if (superRecyclerView != null) {
                        superRecyclerView.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode,
                                  Header[] headers,
                                  Throwable throwable,
                                  String responseString,
                                  HttpResponseEntity<NewsListEntity> entity) {
                super.onFailure(statusCode, headers, throwable, responseString, entity);
                if (superRecyclerView != null) {
                    superRecyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (superRecyclerView != null) {
                    // Shows the load-more indicator; success and failure both end it with
                    // loadMoreComplete.
                    superRecyclerView.startLoadMore();
                }
            }
        });
    }

    /**
     * Reads the cache off the main thread and applies the result through cacheHandler.
     */
    private void loadLocalCache() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The database read runs on the executor; only the view updates are posted back
                // through cacheHandler.
                final List<NewsListItemEntity> list = DbManager.getInstance().getNewsFrom3();
                cacheHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When the network page has already arrived, needRefresh is false and the
                        // cached list is dropped; the empty or content state below is still set
                        // from the cached list.
                        if (newsAdapter != null && needRefresh) {
                            newsAdapter.refreshItems(list);
                        }
                        if (superRecyclerView != null) {
                            if (ListUtils.isListEmpty(list)) {
                                superRecyclerView.showEmpty();
                            } else {
                                superRecyclerView.showContent();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.NEWS_FAVOURITE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_favourite;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // Created before initViews and before loadFavourites, which posts to it.
        cacheHandler = new Handler();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Taps do not mark items as read, item info is hidden, and detail opens are recorded with
        // the NEWS_FAVOURITE route.
        newsAdapter = new NewsListRecyclerAdapter(superRecyclerView,this).
                setMarkReadOnClick(false).
                setShowInfo(false).
                setDetailRoute(RecordManager.NewsDetailRoute.NEWS_FAVOURITE);
        superRecyclerView.setAdapter(newsAdapter);
        superRecyclerView.setOnSuperRecyclerInterface(new SuperRecyclerView.OnSuperRecyclerListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        myToolBarLayout.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A title tap is ignored while a refresh is running; otherwise it scrolls to the
                // top and reloads page 1.
                if (superRecyclerView != null && !superRecyclerView.isRefreshing()) {
                    superRecyclerView.scrollToPosition(0);
                    loadFirstPage();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading needs cacheHandler and the bound views, so it stays after super.onCreate.
        loadFavourites();
    }

}
