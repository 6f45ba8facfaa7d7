/*
 * Shows the sub-items of one channel, taken from the "type_entity" intent extra, in a paged list
 * with pull-to-refresh and load-more. loadFirstPage asks the getFmChannel endpoint for subject_id
 * 0 and replaces channelData; loadNextPage sends the lastSubId cursor from the previous reply and
 * appends the new sub-items to channelData. updateContentView chooses between the empty message
 * and the adapter, while showNetworkError turns the same empty view into a retry screen. Subscribe
 * taps reach onSubscribe and go through ChannelSubscribeManager behind a loading overlay, and
 * TopicEvent handling copies subscription flags back into the loaded items.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import cz.msebera.android.httpclient.Header;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.listener.SubscribeListener;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.TopicEvent;
import cn.pelnevik.www.covermedia.ui.action.ChannelSubscribeManager;
import cn.pelnevik.www.covermedia.ui.adapter.CoverTypeAdapter;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.EmptyMessageView;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.LogUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CoverTypeActivity extends BaseActivity implements SubscribeListener {
    @Bind(R.id.my_toolbar)
    CoverToolBarLayout mToolBarLayout;
    @Bind(R.id.recyclerView)
    SuperRecyclerView mRecyclerView;
    @Bind(R.id.empty_view)
    EmptyMessageView mEmptyView;
    /**
     * The channel chosen by the caller; its channel name titles the toolbar and its channel_id
     * goes into every request.
     */
    private NewsListItemEntity typeEntity;
    private CoverTypeAdapter adapter;
    /**
     * Full list state from the first page; later pages are appended to its sub_list, and null
     * means nothing has loaded yet.
     */
    private NewsListItemEntity channelData;
    /**
     * Paging cursor sent as subject_id by loadNextPage; it stays 0 until a first-page reply with
     * an object arrives, and any successful reply that carries an object overwrites it.
     */
    private long lastSubId = 0;
    private LoadingOverlay loadingDialog;

    @Override
    public void onSubscribe(NewsListItemEntity channel) {
        toggleSubscription(channel);
    }

    /**
     * Picks the opposite of the item's current state: a subscribed item is unsubscribed, any other
     * is subscribed. Both callbacks run the manager's own handling through super first, then show
     * the overlay on start and hide it on finish.
     */
    private void toggleSubscription(final NewsListItemEntity channel) {
        if (channel.isSubscribed()) {
                ChannelSubscribeManager.getInstance().unsubscribe(this, channel.getSubject_id(), channel.getSubject_name(),
                        channel.getSubject_type(), new ChannelSubscribeManager.UnsubscribeCallback(this, channel) {
                            @Override
                            public void onStart() {
                                super.onStart();
                                loadingDialog.showDefaultProgress();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                loadingDialog.hideProgress();
                            }
                        });
        } else {
                ChannelSubscribeManager.getInstance().subscribe(this, channel.getSubject_id(), channel.getSubject_name(),
                        channel.getSubject_type(), new ChannelSubscribeManager.SubscribeCallback(this, channel) {
                            @Override
                            public void onStart() {
                                super.onStart();
                                loadingDialog.showDefaultProgress();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                loadingDialog.hideProgress();
                            }
                        });

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cover_type;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // getSerializableExtra returns null when the extra is absent, and the next line would then
        // throw a NullPointerException; typeEntity must be set before loadFirstPage reads its
        // channel_id.
        typeEntity = (NewsListItemEntity) getIntent().getSerializableExtra("type_entity");
        mToolBarLayout.setMyTitle(typeEntity.getChannel());
        loadingDialog = new LoadingOverlay(this) {
            @Override
            public void onRetry() {

            }
        };
        // The adapter must exist before the first response reaches updateContentView, so it is set
        // up before loadFirstPage.
        setupRecyclerView();
        loadFirstPage();
    }

    private void setupRecyclerView() {
        adapter = new CoverTypeAdapter(mRecyclerView, this);
        mRecyclerView.setAdapter(adapter);
        // Pull-to-refresh restarts from subject_id 0 and replaces the data; reaching the end asks
        // for the page after lastSubId.
        mRecyclerView.setOnSuperRecyclerInterface(new SuperRecyclerView.OnSuperRecyclerListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }

    private void loadFirstPage() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel_id", typeEntity.getChannel_id());
        // subject_id 0 requests the start of the list regardless of the current lastSubId.
        params.put("subject_id", 0);
        sendRequest(this, "getFmChannel", params, new JsonResponseHandler<NewsListItemEntity>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpResponseEntity<NewsListItemEntity> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                // The raw body is parsed only to log it; a JSONException is printed and does not
                // stop the handling below.
                try {
                    LogUtil.logInfoWithTag("CoverTypeActivity", "loadDataFromServer rawJsonResponse" + new JSONObject(rawJsonResponse).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The view fields are null once the binder's unbind has run, so a reply arriving
                // after that skips the view calls.
                if (mRecyclerView != null) {
                    mRecyclerView.setRefreshing(false);
                }
                // A reply without an object keeps the previous channelData and cursor, yet
                // updateContentView still runs, so an empty first load shows the empty message.
                if (response != null && response.getObject() != null) {
                    channelData = response.getObject();
                    lastSubId = channelData.getLast_sub_id();
                }
                updateContentView();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpResponseEntity<NewsListItemEntity> errorResponse) {
                super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
                if (mRecyclerView != null) {
                    mRecyclerView.setRefreshing(false);
                }
                // Shows the retry screen without touching channelData or the adapter.
                showNetworkError();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (mRecyclerView != null) {
                    mRecyclerView.setRefreshing(true);
                }
            }
        });
    }

    private void loadNextPage() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel_id", typeEntity.getChannel_id());
        // Example: a first page whose last_sub_id is 120 makes this request send subject_id 120; a
        // reply with last_sub_id 95 moves the cursor to 95 for the next call.
        params.put("subject_id", lastSubId);
        LogUtil.logInfoWithTag("CoverTypeActivity", "dataMoreFromServer channel_id:" + typeEntity.getChannel_id());
        LogUtil.logInfoWithTag("CoverTypeActivity", "dataMoreFromServer subject_id:" + lastSubId);
        sendRequest(this, "getFmChannel", params, new JsonResponseHandler<NewsListItemEntity>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, HttpResponseEntity<NewsListItemEntity> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                try {
                    LogUtil.logInfoWithTag("CoverTypeActivity", "dataMoreFromServer rawJsonResponse" + new JSONObject(rawJsonResponse).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (mRecyclerView != null) {
                    mRecyclerView.finishLoadMore();
                }
                if (response != null && response.getObject() != null) {
                    // The cursor advances even when the reply has no sub-items; in that case only
                    // a no-more toast is shown and nothing is appended.
                    lastSubId = response.getObject().getLast_sub_id();
                    if (ListUtils.isListEmpty(response.getObject().getSub_list())) {
                        ToastUtil.showToast(CoverTypeActivity.this, R.string.no_more, true);
                    } else {
                        // channelData keeps the newest cursor and the growing sub_list, which
                        // updateContentView and the TopicEvent handler both read.
                        channelData.setLast_sub_id(lastSubId);
                        channelData.getSub_list().addAll(response.getObject().getSub_list());
                        adapter.setChannelItems(response.getObject());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpResponseEntity<NewsListItemEntity> errorResponse) {
                super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
                if (mRecyclerView != null) {
                    mRecyclerView.finishLoadMore();
                }
                showNetworkError();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (mRecyclerView != null) {
                    mRecyclerView.startLoadMore();
                }
            }
        });
    }

    /**
     * Copies the subscribed flag from the event's item onto every loaded item with the same
     * subject_id, duplicates included, then re-renders; events arriving before any data has loaded
     * are ignored.
     */
    public void onEvent(TopicEvent event) {
        if (event != null && event.getData() != null && channelData != null) {
            NewsListItemEntity newEntity = event.getData();
            for (NewsListItemEntity item : channelData.getSub_list()) {
                if (item.getSubject_id() == newEntity.getSubject_id()) {
                    item.setSubscribed(newEntity.isSubscribed());
                }
            }
            updateContentView();
        }
    }

    /**
     * Chooses between the empty message and the list, and returns early once the views are
     * unbound.
     */
    private void updateContentView() {
        if (mEmptyView == null) {
            return;
        }
        // The empty state hides the retry button, whereas showNetworkError shows it.
        if (isListEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setEmptyViewTitle(getString(R.string.empty_cover_sub_type));
            mEmptyView.setEmptyHint(getString(R.string.text_empty_title_more_sub_cover_expected));
            mEmptyView.setRetryButtonVisible(View.GONE);
            mEmptyView.setRefreshImage(R.mipmap.blank_subject_list);
        } else {
            // INVISIBLE rather than GONE keeps the empty view's layout space while the adapter
            // receives the whole channelData.
            mEmptyView.setVisibility(View.INVISIBLE);
            adapter.setChannels(channelData);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the hint, retry button and image but not the title, so the title stays whatever
     * updateContentView set earlier.
     */
    private void showNetworkError() {
        if (mEmptyView == null) {
            return;
        }
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setEmptyHint(getString(R.string.public_topic_network_error));
        mEmptyView.setRetryButtonVisible(View.VISIBLE);
        mEmptyView.setRefreshImage(R.mipmap.ic_no_network);
    }

    private boolean isListEmpty() {
        // A null channelData counts as empty, as does a sub_list that ListUtils reports empty.
        return channelData == null ? true : ListUtils.isListEmpty(channelData.getSub_list());
    }
}
