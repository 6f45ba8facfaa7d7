/*
 * Shows a list of channels and, for the selected channel, a list of accounts that can be
 * subscribed or unsubscribed. Startup runs loadChannels, whose result goes through showChannels
 * into the TopicAdapter and then selects row 0. onChannelSelected stores channelId and runs
 * loadAccounts, which fills accountList and passes it to the account adapter through
 * refreshAccounts. Subscribe taps from that adapter arrive in onSubscribe and go to
 * ChannelSubscribeManager, while TopicEvent and login events keep the shown accounts in step. Each
 * of the four request paths shows the loading indicator at its start and hides it at its end.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.entity.TopicListEntity;
import cn.pelnevik.www.covermedia.event.LoginStateChangeEvent;
import cn.pelnevik.www.covermedia.event.TopicEvent;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.adapter.PublicTopicAccountAdapter;
import cn.pelnevik.www.covermedia.ui.action.ChannelSubscribeManager;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.EmptyMessageView;
import cn.pelnevik.www.covermedia.ui.widget.LoadingHelper;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;
import cn.pelnevik.www.covermedia.util.NightModeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives subscribe taps from PublicTopicAccountAdapter through onSubscribe. The annotated view
 * fields below are assigned by id when the views are bound and set to null on unbind.
 */
public class PublicTopicActivity extends BaseCoverActivity implements PublicTopicAccountAdapter.OnSubscribeListener {

    @Bind(R.id.myToolBar)
    CoverToolBarLayout mMyToolBarLayout;
    @Bind(R.id.topic_account_list)
    ListView mAccountListView;
    @Bind(R.id.parent_empty_view)
    EmptyMessageView mParentEmptyView;
    @Bind(R.id.content_layout)
    RelativeLayout mContentLayout;
    @Bind(R.id.myRecyclerView)
    SuperRecyclerView mSuperRecyclerView;
    PublicTopicAccountAdapter accountAdapter;
    /**
     * Stays -1 until a channel is selected. loadAccounts sends whatever value it holds, so a
     * pull-to-refresh or a login event before any selection posts channel_id -1.
     */
    private int channelId = -1;
    /**
     * The same list instance is kept throughout: loadAccounts clears and refills it in place, and
     * the TopicEvent handler changes entries in it directly before asking the adapter to refresh.
     */
    List<NewsListItemEntity> accountList = new ArrayList<>();
    /**
     * Replaced by the server's list on each successful channel load. If the response has no list,
     * the previous contents stay and are shown again.
     */
    List<NewsListItemEntity> channelList = new ArrayList<>();
    TopicAdapter topicAdapter;
    private LoadingHelper loadingHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.public_topic_activity;
    }

    /**
     * The loading helper, both adapters and the empty view are all created before the first
     * loadChannels call, because that request's callbacks use loadingHelper, topicAdapter and
     * mParentEmptyView.
     */
    @Override
    protected void initViews() {
        super.initViews();
        mMyToolBarLayout.setMyTitle(getTitleText());
        mMyToolBarLayout.setMenuItemRightImage(R.mipmap.ic_toolbar_join_fm);
        mMyToolBarLayout.setMenuItemRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openJoinFm();
            }
        });
        mMyToolBarLayout.setNavigationIcon(R.mipmap.ic_back_night);
        mMyToolBarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topicAdapter = new TopicAdapter(this);
        mAccountListView.setAdapter(topicAdapter);
        mAccountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onChannelSelected(position);
            }
        });

        accountAdapter = new PublicTopicAccountAdapter(mSuperRecyclerView, this);
        mSuperRecyclerView.setAdapter(accountAdapter);
        // Pull-to-refresh reloads the accounts for the current channelId. Load-more is left empty,
        // so no further pages are requested from here.
        mSuperRecyclerView.setOnSuperRecyclerInterface(new SuperRecyclerView.OnRecyclerListener() {
            @Override
            public void onRefresh() {
                loadAccounts();
            }

            @Override
            public void onLoadMore() {

            }
        });

        loadingHelper = new LoadingHelper(this) {
            @Override
            public void onCancel() {
            }
        };

        // This hint and the retry handler are set up front. Later, showChannels and
        // showNetworkError replace the hint and switch the retry button on or off.
        mParentEmptyView.setEmptyHint(getString(R.string.http_server_fail));
        mParentEmptyView.setRetryButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadChannels();
            }
        });
        loadChannels();
    }

    /**
     * Backs the channel ListView. It holds the list reference it is given in setItems, not a copy,
     * along with a selected index that is used only for styling. Callers read rows through
     * getItems rather than getItem.
     */
    private class TopicAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<NewsListItemEntity> items;
        /**
         * Starts at 0 and is not reset by setItems, which matches the automatic selection of the
         * first row in showChannels.
         */
        private int selectedPosition = 0;
        private Context context;

        public TopicAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        public List<NewsListItemEntity> getItems() {
            return items;
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        public void setItems(List<NewsListItemEntity> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder itemHolder;
            // A recycled row reuses the holder stored in its tag. Only a newly inflated row looks
            // its views up by id, which keeps findViewById out of each rebind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.topic_list_item, null);
                itemHolder = new ItemHolder();
                itemHolder.itemText = (TextView) convertView.findViewById(R.id.item_text);
                itemHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                itemHolder.itemEdge = convertView.findViewById(R.id.item_edge);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
            }
            // position is always below getCount, which is items.size(), so items is non-null here.
            itemHolder.itemText.setText(items.get(position).getChannel());

            if (selectedPosition == position) {
                applyItemStyle(itemHolder, true);
            } else {
                applyItemStyle(itemHolder, false);
            }
            return convertView;
        }

        /**
         * Colors are resolved from theme attributes on every bind, so rows follow the active
         * theme. The selected row shows its edge view; the other rows set it INVISIBLE, so it
         * still takes up its layout space.
         */
        private void applyItemStyle(ItemHolder itemHolder, boolean selected) {
            if (selected) {
                itemHolder.itemLayout.setBackgroundColor(ThemeAttrs.resolveThemeAttr(context, R.attr.g3));
                itemHolder.itemText.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.r1));
                itemHolder.itemEdge.setVisibility(View.VISIBLE);
            } else {
                itemHolder.itemLayout.setBackgroundColor(ThemeAttrs.resolveThemeAttr(context, R.attr.g4));
                itemHolder.itemText.setTextColor(ThemeAttrs.resolveThemeAttr(context, R.attr.b3));
                itemHolder.itemEdge.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Caches a channel row's text, layout and edge views. TopicAdapter.getView stores it as the
     * row's tag.
     */
    public final class ItemHolder {
        public TextView itemText;
        public LinearLayout itemLayout;
        public View itemEdge;
    }

    /**
     * Chooses unsubscribe or subscribe from the entity's current flag and passes the subject id,
     * name and type to ChannelSubscribeManager. Each callback extends the manager's own callback
     * class and calls super first, then shows or hides the loading indicator around the request.
     */
    private void toggleSubscription(final NewsListItemEntity entity) {
        if (entity.isSubscribed()) {
            ChannelSubscribeManager.getInstance().unsubscribe(this, entity.getSubject_id(), entity.getSubject_name(),
                    entity.getSubject_type(), new ChannelSubscribeManager.UnsubscribeCallback(this, entity) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            loadingHelper.showLoading();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            loadingHelper.hideLoading();
                        }
                    });

        } else {
            ChannelSubscribeManager.getInstance().subscribe(this, entity.getSubject_id(), entity.getSubject_name(),
                    entity.getSubject_type(), new ChannelSubscribeManager.SubscribeCallback(this, entity) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            loadingHelper.showLoading();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            loadingHelper.hideLoading();
                        }

                    });
        }
    }

    /**
     * Moves the highlight at once. Only if the position is within the current items does it then
     * switch channelId, reload accounts and record a click. For example, with three channels,
     * position 2 loads the third channel's id, while position 3 only moves the highlight.
     */
    private void onChannelSelected(int position) {
        topicAdapter.setSelectedPosition(position);
        // Makes the ListView redraw its rows, so applyItemStyle runs again with the new
        // selectedPosition for both the old and the new row.
        topicAdapter.notifyDataSetInvalidated();
        List<NewsListItemEntity> items = topicAdapter.getItems();
        if (items != null && items.size() > position) {
            channelId = topicAdapter.getItems().get(position).getChannel_id();
            loadAccounts();

            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("id", channelId);
            // This also runs for the automatic selection of row 0 after the channels load, not
            // only for taps.
            RecordManager.record(getWhere(), RecordManager.Action.CLICK_COVER_GROUP, hashMap);
        }
    }

    /**
     * Opens AboutActivity with the extra "type" set to 10001. The toolbar's right menu item calls
     * this.
     */
    private void openJoinFm() {
        Intent intent = new Intent(PublicTopicActivity.this, AboutActivity.class);
        intent.putExtra("type", 10001);
        startActivity(intent);

    }


    @Override
    public void onRefresh() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Requests the channel list through the base class's request helper, with no parameters.
     * Success always ends in showChannels, even when the response carries no list. Failure shows
     * the network error state, whose retry button calls this method again.
     */
    private void loadChannels() {
        this.request(this, "getAllFmChannels", null, new JsonResponseHandler<NewsListItemEntity>(this) {
            @Override
            public void onSuccess(int httpCode, Header[] throwable, String description, HttpResponseEntity<NewsListItemEntity> response) {
                super.onSuccess(httpCode, throwable, description, response);
                if (response != null && response.getObject() != null
                        && response.getObject().getList() != null) {
                    channelList = response.getObject().getList();
                }
                showChannels();
            }


            @Override
            public void onFailure(int httpCode, Header[] throwable, Throwable throwable1, String description, HttpResponseEntity<NewsListItemEntity> response) {
                super.onFailure(httpCode, throwable, throwable1, description, response);
                showNetworkError();
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingHelper.showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingHelper.hideLoading();
            }

        });
    }

    /**
     * With no channels, the content is hidden and the empty view shows a no-account hint with no
     * retry button. Otherwise the adapter gets channelList and row 0 is selected, which triggers
     * loadAccounts for the first channel.
     */
    private void showChannels() {
        if (channelList.size() == 0) {
            mParentEmptyView.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.INVISIBLE);
            mParentEmptyView.setEmptyHint(getString(R.string.public_topic_no_account_type));
            mParentEmptyView.setRetryButtonVisible(View.GONE);
            mParentEmptyView.setRefreshImage(R.mipmap.no_subscribed_topic);
        } else {
            mParentEmptyView.setVisibility(View.INVISIBLE);
            mContentLayout.setVisibility(View.VISIBLE);
            topicAdapter.setItems(channelList);
            topicAdapter.notifyDataSetChanged();
            onChannelSelected(0);
        }

    }

    /**
     * Unlike the no-channel state, this keeps the retry button visible. That button's listener,
     * set in initViews, reloads the channels.
     */
    private void showNetworkError() {
        mParentEmptyView.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.INVISIBLE);
        mParentEmptyView.setEmptyHint(getString(R.string.public_topic_network_error));
        mParentEmptyView.setRetryButtonVisible(View.VISIBLE);
        mParentEmptyView.setRefreshImage(R.mipmap.ic_no_network);

    }

    /**
     * Posts channel_id with the current channelId. A failure also empties accountList, so a failed
     * load shows the empty state instead of the previous channel's accounts.
     */
    private void loadAccounts() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("channel_id", channelId);
        HttpManager.getInstance().postRequest(this, "getFmAccountList", hashMap, new JsonResponseHandler<TopicListEntity>(this) {


            @Override
            public void onSuccess(int httpCode, Header[] throwable, String description, HttpResponseEntity<TopicListEntity> response) {
                super.onSuccess(httpCode, throwable, description, response);
                // Cleared before the null checks, so a successful response with no sub_list also
                // leaves the list empty.
                accountList.clear();
                if (response != null && response.getObject() != null && response.getObject().getSub_list() != null) {
                    List<NewsListItemEntity> tempList = response.getObject().getSub_list();
                    accountList.addAll(tempList);
                }
                refreshAccounts();

            }


            @Override
            public void onFailure(int httpCode, Header[] throwable, Throwable throwable1, String description, HttpResponseEntity<TopicListEntity> response) {
                super.onFailure(httpCode, throwable, throwable1, description, response);
                accountList.clear();
                refreshAccounts();
                if (mSuperRecyclerView != null) {
                    mSuperRecyclerView.onLoadFailed();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingHelper.showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingHelper.hideLoading();
            }

        });
    }

    /**
     * When the list is empty, the adapter is only told to refresh rather than given the empty
     * list, and the recycler shows its empty view. Otherwise the empty view is hidden before
     * setData receives accountList.
     */
    private void refreshAccounts() {
        if (accountList.size() == 0) {
            accountAdapter.refresh();
            mSuperRecyclerView.showEmptyView();
        } else {
            mSuperRecyclerView.hideEmptyView();
            accountAdapter.setData(accountList);
        }
    }

    /**
     * Starts the subscription toggle, then records a SUBSCRIBE_COVER event from this page.
     */
    @Override
    public void onSubscribe(NewsListItemEntity entity) {
        toggleSubscription(entity);

        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("id", entity.getSubject_id());
        // "on" is the negation of the flag as read here. For an entity that is not subscribed it
        // records true, which matches the subscribe branch that toggleSubscription chose.
        hashMap.put("on", !entity.isSubscribed());
        hashMap.put("from", RecordManager.NewsDetailRoute.COVER_MANAGE_PAGE);
        RecordManager.record(getWhere(), RecordManager.Action.SUBSCRIBE_COVER, hashMap);
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.COVER_GROUP_PAGE;
    }

    /**
     * Reloads the accounts only when event_code is 0; a null event or any other code is ignored.
     * It reuses channelId, so before any channel is chosen it posts -1.
     */
    public void onEvent(LoginStateChangeEvent event) {
        if (event != null && event.event_code == 0) {
            loadAccounts();
        }
    }

    /**
     * Finds the first account whose subject id equals the event's and copies the event's
     * subscribed flag into it. The adapter is then refreshed even if no id matched. Nothing
     * happens while accountList is empty.
     */
    public void onEvent(TopicEvent event) {

        if (event != null && accountList != null && accountList.size() > 0) {
            for (int i = 0; i < accountList.size(); i++) {
                if (accountList.get(i).getSubject_id() == event.getData().getSubject_id()) {
                    accountList.get(i).setSubscribed(event.getData().isSubscribed());
                    break;
                }
            }
            accountAdapter.refresh();
        }
    }

    /**
     * Inflates menu_public_topic, then returns whatever the base class returns.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_public_topic, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Public and non-final, so a subclass can change the toolbar title that initViews sets.
     */
    public String getTitleText() {
        return getString(R.string.order_public_topic);
    }


}
