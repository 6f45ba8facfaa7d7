/*
 * Shows one channel's news list with pull-to-refresh, paging and a subscribe toggle. readArguments
 * takes the channel from the intent, and both the requests and initViews read it. initViews wires
 * the adapter, the refresh and load-more callbacks and item clicks, and onCreate starts the first
 * page load. Pages are fetched from a path built from the channel's action URL, 20 rows at a time.
 * Subscribing and unsubscribing change local state and notify ChannelEventHelper only after the
 * server replies with status 0.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.LoadingDialog;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.ui.adapter.NewsListRecyclerAdapter;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.ui.widget2.RecyclerItemClickSupport;
import cn.pelnevik.www.covermedia.ui.widget2.SubscribeTextView;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.ChannelEventHelper;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.LogUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.util.HashMap;

/**
 * 频道主页
 */
public class ChannelMainActivity extends BaseActivity {

    @Bind(R.id.my_toolbar)
    CoverToolBarLayout myToolBarLayout;
    @Bind(R.id.textView_subscribe)
    SubscribeTextView subscribeTextView;
    @Bind(R.id.superRecyclerView)
    SuperRecyclerView superRecyclerView;
    /**
     * Set from the arg_channel_entity extra. The requests and initViews read it without a null
     * check, so callers must supply it.
     */
    private ChannelEntity channelEntity;
    /**
     * Holds a LoadingOverlay whose retry does nothing; it only shows and hides a blank progress
     * around the subscribe requests.
     */
    private LoadingDialog progressDialog;
    private NewsListRecyclerAdapter adapter;

    /**
     * Wraps the channel's action_url in slashes, so a value of list gives /list/.
     */
    private String getRequestPath() {
        return "/" + channelEntity.getAction_url() + "/";
    }

    /**
     * Requests page 1. The reply replaces the adapter's items, but an empty or missing list leaves
     * the current items in place.
     */
    private void loadFirstPage() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel_id", channelEntity.getChannel_id());
        params.put("page", 1);
        params.put("page_size", 20);
        params.put("orderby", 1);
        // Uses the same path and parameters as loadNextPage except for the page number.
        sendRequest(this, getRequestPath(), params, new JsonResponseHandler<NewsListEntity>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody, HttpResponseEntity<NewsListEntity> responseEntity) {
                super.onSuccess(statusCode, headers, responseBody, responseEntity);
                if (responseEntity != null && responseEntity.getObject() != null && !ListUtils.isListEmpty(responseEntity.getObject().getList())) {
                    NewsListEntity news = responseEntity.getObject();
                    superRecyclerView.getAdapter().setItems(news.getList());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Turns refreshing on only when it is off. The view is used here without a null
                // check, so it must already be bound.
                if (!superRecyclerView.isRefreshing()) {
                    superRecyclerView.setRefreshing(true);
                }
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
     * Works out the next page from the rows already loaded, so page_size must stay 20 here and in
     * loadFirstPage. For example, 40 rows give ceil(2.0)+1 = 3, 45 rows give ceil(2.25)+1 = 4, and
     * 0 rows give page 1.
     */
    private void loadNextPage() {
        LogUtil.logDebugWithTag("MORE", "load more");
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel_id", channelEntity.getChannel_id());
        params.put("page", (int) Math.ceil(adapter.getItemCount() * 1.0 / 20.0) + 1);
        params.put("page_size", 20);
        params.put("orderby", 1);
        sendRequest(this, getRequestPath(), params, new JsonResponseHandler<NewsListEntity>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody, HttpResponseEntity<NewsListEntity> responseEntity) {
                super.onSuccess(statusCode, headers, responseBody, responseEntity);
                if (responseEntity != null) {
                    NewsListEntity newsListEntity = responseEntity.getObject();
                    // The footer is hidden whether or not rows came back. A null list adds no
                    // rows, so the next load-more asks for the same page.
                    if (newsListEntity != null && newsListEntity.getList() != null) {
                        superRecyclerView.hideLoadMore();
                        superRecyclerView.getAdapter().addItems(newsListEntity.getList());
                    } else {
                        superRecyclerView.hideLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseBody, HttpResponseEntity<NewsListEntity> entity) {
                // A failed page also hides the footer, and since no rows were added, the next
                // load-more repeats the same page.
                super.onFailure(statusCode, headers, throwable, responseBody, entity);
                superRecyclerView.hideLoadMore();
            }

            @Override
            public void onStart() {
                super.onStart();
                superRecyclerView.showLoadMore();
            }
        });
    }

    private void subscribeChannel() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel", channelEntity.getChannel());
        params.put("type", channelEntity.getType());
        params.put("channel_id", channelEntity.getChannel_id());
        // Sends the channel name, type and id to addChannel. A reply with a non-zero status
        // changes nothing.
        sendRequest(this, "addChannel", params, new JsonResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody, HttpResponseEntity entity) {
                super.onSuccess(statusCode, headers, responseBody, entity);
                if (entity != null) {
                    if (entity.getStatus() == 0) {
                        ToastUtil.showToast(ChannelMainActivity.this, getString(R.string.toast_subscribe_success));
                        channelEntity.setIs_subscribed(true);
                        subscribeTextView.setIsSubscribe(true);
                        // The flag, the button and ChannelEventHelper are updated only after
                        // status 0, so subscribeOrUnsubscribe sees the confirmed state on the next
                        // tap.
                        ChannelEventHelper.addChannel(channelEntity);
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                progressDialog.showBlankProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.hideBlankProgress();
            }
        });
    }

    private void unsubscribeChannel() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel", channelEntity.getChannel());
        params.put("type", channelEntity.getType());
        params.put("channel_id", channelEntity.getChannel_id());
        // Mirrors subscribeChannel, using delChannel and the opposite flag, and tells the helper
        // to delete the channel.
        sendRequest(this, "delChannel", params, new JsonResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody, HttpResponseEntity entity) {
                super.onSuccess(statusCode, headers, responseBody, entity);
                if (entity != null) {
                    if (entity.getStatus() == 0) {
                        ToastUtil.showToast(ChannelMainActivity.this, getString(R.string.toast_unsubscribe_success));
                        channelEntity.setIs_subscribed(false);
                        subscribeTextView.setIsSubscribe(false);
                        ChannelEventHelper.deleteChannel(channelEntity);
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                progressDialog.showBlankProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.hideBlankProgress();
            }
        });
    }

    @OnClick(R.id.textView_subscribe)
    public void subscribeOrUnsubscribe() {
        // Picks the request from the stored flag, which changes only after a successful reply.
        if (!channelEntity.getIs_subscribed()) {
            subscribeChannel();
        } else {
            unsubscribeChannel();
        }
    }

    public void openNewsDetail(NewsListItemEntity entity) {
        Intent intent = new Intent(this, NewsDetailActivity.class);
        // Passes the whole item under the key data.
        intent.putExtra("data", entity);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_main;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        channelEntity = (ChannelEntity) getIntent().getSerializableExtra("arg_channel_entity");
        if (channelEntity == null) {
            Toast.makeText(this, "channelEntity is null", Toast.LENGTH_SHORT).show();
        }
        progressDialog = new LoadingOverlay(this) {
            @Override
            public void onRetry() {

            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The title and the initial button state come from the channel passed in the intent.
        myToolBarLayout.setMyTitle(channelEntity.getChannel());
        subscribeTextView.setIsSubscribe(channelEntity.getIs_subscribed());
        adapter = new NewsListRecyclerAdapter(superRecyclerView, this);
        superRecyclerView.setAdapter(adapter);
        // Pull-to-refresh reloads page 1. Load-more fetches the next page, computed from the
        // current row count.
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
        RecyclerItemClickSupport.getOrCreate(superRecyclerView.getRecyclerView()).setOnItemClickListener(new RecyclerItemClickSupport.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                // The click position indexes the adapter's items directly. The row is marked read
                // in memory and redrawn before the database write starts.
                NewsListItemEntity entity = (NewsListItemEntity) superRecyclerView.getAdapter().getItems().get(position);
                entity.setIsRead(1);
                adapter.refreshItem(position);
                // The id is copied to a final local so the background task needs only the id. The
                // database write then runs off the main thread while the detail screen opens.
                final long newsId = entity.getNews_id();
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        DbManager.getInstance().markNewsRead(newsId);
                    }
                });
                openNewsDetail(entity);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the first page load after super.onCreate; loadFirstPage relies on the views
        // already being bound.
        loadFirstPage();
    }

}
