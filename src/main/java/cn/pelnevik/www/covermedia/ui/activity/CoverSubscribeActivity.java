/*
 * Shows subjects grouped into channels, loaded with a "getMoreSubject" request, and lets the user
 * subscribe or unsubscribe each subject. loadSubjects stores the response in subjectData, and
 * refreshCoverList then shows either the empty view or the adapter's rows. The adapter reports
 * taps through onSubscribe, which toggles the subject through ChannelSubscribeManager behind a
 * progress overlay and records the action. A TopicEvent copies a subject's subscription flag into
 * subjectData and redraws the list. The network callbacks use loadingDialog, mParentEmptyView and
 * subscribeAdapter, so initViews creates all three before the first load.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import cz.msebera.android.httpclient.Header;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.TopicEvent;
import cn.pelnevik.www.covermedia.listener.SubscribeListener;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.ChannelSubscribeManager;
import cn.pelnevik.www.covermedia.ui.adapter.CoverSubscribeAdapter;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.EmptyMessageView;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.ListUtils;

import java.util.HashMap;

public class CoverSubscribeActivity extends BaseActivity implements SubscribeListener {

    @Bind(R.id.myToolBar)
    CoverToolBarLayout mMyToolBarLayout;

    @Bind(R.id.recycler_cover)
    SuperRecyclerView mRecyclerView;
    @Bind(R.id.empty_view)
    EmptyMessageView mParentEmptyView;

    private LoadingOverlay loadingDialog;

    private CoverSubscribeAdapter subscribeAdapter;
    /**
     * Null until a successful response carries an object. A later response without one keeps the
     * data loaded before.
     */
    private NewsListItemEntity subjectData;

    private void toggleSubscribe(NewsListItemEntity item) {
        // The item's current flag picks the request: a subscribed item gets unsubscribed, and any
        // other item gets subscribed.
        if (item.isSubscribed()) {
            unsubscribe(item);
        } else {
            subscribe(item);
        }
    }

    private void subscribe(final NewsListItemEntity item) {
        ChannelSubscribeManager.getInstance().subscribe(this, item.getSubject_id(), item.getSubject_name(),
                item.getSubject_type(), new ChannelSubscribeManager.SubscribeCallback(this, item) {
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

    private void unsubscribe(final NewsListItemEntity item) {
        ChannelSubscribeManager.getInstance().unsubscribe(this, item.getSubject_id(), item.getSubject_name(),
                item.getSubject_type(), new ChannelSubscribeManager.UnsubscribeCallback(this, item) {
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

    private void openAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        intent.putExtra("type", 10001);
        startActivity(intent);
    }

    private void loadSubjects() {
        HashMap<String, Object> entityMap = new HashMap<>();
        entityMap.put("channel_type", 10);
        sendRequest(this, "getMoreSubject", entityMap, new JsonResponseHandler<NewsListItemEntity>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity<NewsListItemEntity> response) {
                super.onSuccess(statusCode, headers, responseString, response);
                // A null response or object leaves subjectData unchanged, but the list is still
                // refreshed. If nothing was ever loaded, the empty view appears.
                if (response != null && response.getObject() != null) {
                    subjectData = response.getObject();
                }
                refreshCoverList();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, HttpResponseEntity<NewsListItemEntity> response) {
                super.onFailure(statusCode, headers, throwable, responseString, response);
                // Shows the retry button. Its listener, set in initViews, calls loadSubjects
                // again.
                showNetworkError();
            }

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

    private void refreshCoverList() {
        if (isCoverListEmpty()) {
            mParentEmptyView.setVisibility(View.VISIBLE);
            mParentEmptyView.setEmptyViewTitle(getString(R.string.empty_cover));
            mParentEmptyView.setEmptyHint(getString(R.string.text_empty_title_more_cover_expected));
            mParentEmptyView.setRetryButtonVisible(View.GONE);
            mParentEmptyView.setRefreshImage(R.mipmap.blank_subject_list);
        } else {
            // INVISIBLE hides the empty view but keeps its place in the layout.
            mParentEmptyView.setVisibility(View.INVISIBLE);
            subscribeAdapter.bindChannels(subjectData);
            subscribeAdapter.notifyDataSetChanged();
        }
    }

    private boolean isCoverListEmpty() {
        // Empty means no data, no channels, or channels whose sub_list is empty. For example, two
        // channels with sub_list sizes 0 and 3 count as not empty; sizes 0 and 0 count as empty.
        if (subjectData == null
                || ListUtils.isListEmpty(subjectData.getChannel_list1())) {
            return true;
        }

        for (NewsListItemEntity data : subjectData.getChannel_list1()) {
            if (!ListUtils.isListEmpty(data.getSub_list())) {
                return false;
            }
        }
        return true;
    }

    private void showNetworkError() {
        mParentEmptyView.setVisibility(View.VISIBLE);
        mParentEmptyView.setEmptyHint(getString(R.string.public_topic_network_error));
        mParentEmptyView.setRetryButtonVisible(View.VISIBLE);
        mParentEmptyView.setRefreshImage(R.mipmap.ic_no_network);
    }

    @Override
    public void onSubscribe(NewsListItemEntity item) {
        toggleSubscribe(item);

        HashMap<String, Object> map = new HashMap<>();
        map.put("id", item.getSubject_id());
        // The recorded "on" value is the negation of the item's flag as read right after
        // toggleSubscribe returns. An item read as unsubscribed (false) is recorded as on=true.
        map.put("on", !item.isSubscribed());
        map.put("from", RecordManager.NewsDetailRoute.COVER_MANAGE_PAGE);
        RecordManager.record(getWhere(), RecordManager.Action.SUBSCRIBE_COVER, map);
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.COVER_GROUP_PAGE;
    }

    @Override
    public void refreshFragments() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cover_subscribe_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();

        mMyToolBarLayout.setMyTitle(getToolbarTitle());
        mMyToolBarLayout.setMenuItemRightImage(R.mipmap.ic_toolbar_join_fm);
        mMyToolBarLayout.setMenuItemRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAbout();
            }
        });
        mMyToolBarLayout.setNavigationIcon(R.mipmap.ic_back_night);
        mMyToolBarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter gets this activity as its SubscribeListener, so row taps arrive in
        // onSubscribe.
        subscribeAdapter = new CoverSubscribeAdapter(mRecyclerView, this);
        mRecyclerView.setAdapter(subscribeAdapter);
        loadingDialog = new LoadingOverlay(this) {
            @Override
            public void onRetry() {

            }
        };
        // The first hint is a server-failure text. refreshCoverList or showNetworkError replace it
        // once a request ends.
        mParentEmptyView.setEmptyHint(getString(R.string.http_server_fail));
        mParentEmptyView.setRetryButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSubjects();
            }
        });
        // The first load runs last, once the adapter, overlay and empty view that its callbacks
        // use are in place.
        loadSubjects();
    }


    public String getToolbarTitle() {
        return getString(R.string.order_public_topic);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_public_topic, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void onEvent(TopicEvent event) {
        // Events that arrive before any data has loaded are dropped. The next load fetches current
        // flags anyway.
        if (event == null || event.getData() == null || subjectData == null) {
            return;
        }
        NewsListItemEntity data = event.getData();
        if (ListUtils.isListEmpty(subjectData.getChannel_list1())) {
            return;
        }
        for (NewsListItemEntity newsListItemEntity : subjectData.getChannel_list1()) {
            if (ListUtils.isListEmpty(newsListItemEntity.getSub_list())) {
                continue;
            }
            for (NewsListItemEntity subItem : newsListItemEntity.getSub_list()) {
                // Every sub-item with a matching id, in any channel, takes the event's flag. A
                // subject listed under two channels therefore stays consistent.
                if (subItem.getSubject_id() == data.getSubject_id()) {
                    subItem.setSubscribed(data.isSubscribed());
                }
            }

        }
        // Redraws through refreshCoverList, which hands the updated subjectData to the adapter
        // again when the list is not empty.
        refreshCoverList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
