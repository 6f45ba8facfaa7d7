/*
 * Shows the user's news browsing history in a list that can be refreshed and paged. On creation it
 * reads cached history from the local database on a background thread, posts the result back
 * through handler, and at the same time requests page 1 of "getHistoryList". Pull-to-refresh and a
 * tap on the toolbar title reload page 1, and load-more requests the page held in page. Each
 * server page is written back to the database on the background executor. The resetOnLoad flag
 * keeps a late cache read from overwriting server results.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cz.msebera.android.httpclient.Header;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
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

/**
 * 用户浏览历史纪录
 */
public class NewsHistoryActivity extends BaseActivity {

    @Bind(R.id.superRecyclerView)
    SuperRecyclerView superRecyclerView;

    @Bind(R.id.my_toolbar)
    CoverToolBarLayout myToolBarLayout;
    /**
     * Created in initViews; callbacks check it for null before using it.
     */
    private NewsListRecyclerAdapter adapter;
    /**
     * Created in readArguments and bound to the calling thread's Looper, so cached rows read in
     * the background are applied to views on that thread.
     */
    private Handler handler;
    /**
     * Stays true from each first-page onStart until that response is placed in the adapter; while
     * it is true, cached rows may still replace the adapter contents.
     */
    private boolean resetOnLoad = true;
    /**
     * Next page number to request. A non-empty response raises it by one, so page 1 with 20 items
     * leaves 2 for the next load-more.
     */
    private int page = 1;

    /**
     * Starts the cache read before the network request so stored rows can show while the request
     * runs; resetOnLoad settles which of the two ends up in the adapter.
     */
    private void loadHistory() {
        loadCachedHistory();
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Resets the counter, but the request always sends the literal 1 as its page.
        page = 1;
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("page_size", 20);
        LogUtil.logDebugWithTag("page: ", page + "");
        sendRequest(NewsHistoryActivity.this, "getHistoryList", params, new JsonResponseHandler<NewsListEntity>(NewsHistoryActivity.this) {
            @Override
            public void onStart() {
                super.onStart();
                // Re-arms the flag so a cache read that finishes before this response arrives can
                // still fill the list.
                resetOnLoad = true;
                if (!superRecyclerView.isRefreshing()) {
                    superRecyclerView.setRefreshing(true);
                }
                superRecyclerView.showContentView();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpResponseEntity<NewsListEntity> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                // Leaves the views as they are when any level is missing; onFinish still clears
                // the refresh indicator.
                if (response == null || response.getObject() == null || response.getObject().getList() == null) {
                    return;
                }
                final List list = response.getObject().getList();
                if (!ListUtils.isListEmpty(list)) {
                    page++;
                }
                if (adapter != null) {
                    // Cleared before setItems so a cache result posted later cannot replace these
                    // server rows.
                    resetOnLoad = false;
                    adapter.setItems(list);
                }
                if (superRecyclerView != null) {
                    if (list.size() == 0)
                        superRecyclerView.showEmptyView();
                    else
                        superRecyclerView.showContentView();
                }

                // Passes the first page to replaceNewsFrom2 off the UI thread; later pages go to
                // saveNewsFrom2 instead.
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        DbManager.getInstance().replaceNewsFrom2(list);
                    }
                });

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String messageFromServer/*json*/, HttpResponseEntity<NewsListEntity> response) {
                super.onFailure(statusCode, headers, throwable, messageFromServer, response);
                if (superRecyclerView != null) {
                    superRecyclerView.showErrorView();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if(superRecyclerView!=null){
                    superRecyclerView.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Unlike loadFirstPage it does not reset page. After page 1 and page 2 both return items, this
     * asks for page 3.
     */
    private void loadNextPage() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", 20);
        LogUtil.logDebugWithTag("page: ", page + "");
        sendRequest(NewsHistoryActivity.this, "getHistoryList", params, new JsonResponseHandler<NewsListEntity>(NewsHistoryActivity.this) {
            @Override
            public void onStart() {
                super.onStart();
                if (superRecyclerView != null) {
                    superRecyclerView.showLoadingMore();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpResponseEntity<NewsListEntity> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                // Ends the load-more state even when the response carries no list, so the footer
                // does not stay in its loading state.
                if (response == null || response.getObject() == null || response.getObject().getList() == null) {
                    if (superRecyclerView != null) {
                        superRecyclerView.finishLoadingMore();
                    }
                    return;
                }
                final List list = response.getObject().getList();
                // An empty page leaves page unchanged, so the next load-more asks for the same
                // page again, and the user sees the no_more toast.
                if (!ListUtils.isListEmpty(list)) {
                    page++;
                } else {
                    ToastUtil.showToast(NewsHistoryActivity.this, R.string.no_more, true);
                }
                if (superRecyclerView != null) {
                    superRecyclerView.finishLoadingMore();
                }
                if (adapter != null) {
                    // Appends to the rows already shown, unlike setItems in loadFirstPage.
                    adapter.addItems(list);
                }
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        DbManager.getInstance().saveNewsFrom2(list);
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String messageFromServer/*json*/, HttpResponseEntity<NewsListEntity> response) {
                super.onFailure(statusCode, headers, throwable, messageFromServer, response);
                if (superRecyclerView != null) {
                    superRecyclerView.finishLoadingMore();
                }
            }

        });
    }

    /**
     * The database read runs on the background executor. Only the view updates are posted through
     * handler, which readArguments must have created before this runs.
     */
    private void loadCachedHistory() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List list = DbManager.getInstance().getNewsFrom2();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the cached rows once a first-page server response has filled the
                        // adapter. The empty or content view below is still chosen from the cached
                        // list.
                        if (adapter != null && resetOnLoad) {
                            adapter.setItems(list);
                        }
                        if (superRecyclerView != null) {
                            if (ListUtils.isListEmpty(list)) {
                                superRecyclerView.showEmptyView();
                            } else {
                                superRecyclerView.showContentView();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.NEWS_HISTORY;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_history;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        handler = new Handler();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Tags detail pages opened from this list with the NEWS_HISTORY route for recording.
        adapter = new NewsListRecyclerAdapter(superRecyclerView, this).setDetailRoute(RecordManager.NewsDetailRoute.NEWS_HISTORY);
        superRecyclerView.setAdapter(adapter);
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
            public void onClick(View view) {
                // Ignores the tap while a refresh is running, so two first-page requests do not
                // overlap. Otherwise it scrolls to the top and reloads page 1.
                if (superRecyclerView == null || superRecyclerView.isRefreshing()) {
                    return;
                }
                superRecyclerView.scrollToPosition(0);
                loadFirstPage();
            }
        });
    }


    /**
     * loadHistory runs after super.onCreate, and its callbacks use handler and superRecyclerView,
     * which readArguments and view binding assign.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadHistory();
    }
}
