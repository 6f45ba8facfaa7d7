/*
 * Shows topics in a two-column grid: subscribed topics go in as the adapter's header data, and
 * fixed entries plus recommended topics go in as its list data. Two POST requests fill the lists:
 * "getFmAccounts" returns recommended topics, and "getMySubject" returns subscribed ones and is
 * sent only when logged in. Each request, when it ends, calls refreshList to rebuild the adapter
 * data. The flags mySubjectLoaded and topicsLoaded let the loading indicator be hidden only after
 * both requests finish, or after the recommended one when logged out. Subscribe taps go through
 * ChannelSubscribeManager, TopicEvent events move topics between the lists locally, and login
 * changes reload both lists.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.listener.RefreshListener;
import cn.pelnevik.www.covermedia.listener.SubscribeListener;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.entity.TopicListEntity;
import cn.pelnevik.www.covermedia.event.LoginStateChangeEvent;
import cn.pelnevik.www.covermedia.event.TopicEvent;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.adapter.TopicListRecyclerAdapter;
import cn.pelnevik.www.covermedia.ui.action.ChannelSubscribeManager;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 公众号列表页
 */
public class PublicTopicListFragment extends BaseFragment implements RefreshListener, SubscribeListener {

    @Bind(R.id.topic_list) SuperRecyclerView mAllTopicList;

    /**
     * Created in initView. Every request callback and refreshList use it, so initView must run
     * before any load.
     */
    TopicListRecyclerAdapter adapter;

    /**
     * Replaced on each setupLayoutManager call.
     */
    GridLayoutManager layoutManager;

    /**
     * Sent with each getFmAccounts request and overwritten by the subject_id of each successful
     * response, so the next request carries the value the last one returned.
     */
    long subjectId = 0;

    /**
     * Set when each request finishes and reset on login change. Each request's onFinish checks the
     * other flag before it hides the loading indicator.
     */
    boolean mySubjectLoaded = false;
    boolean topicsLoaded = false;
    /**
     * 订阅的话题列表
     */
    private List<NewsListItemEntity> subscribedTopics = new ArrayList<>();

    /**
     * 推荐的话题列表
     */
    private List<NewsListItemEntity> recommendedTopics = new ArrayList<>();

    /**
     * Matches topics by subject_id. Subscribing moves the match from recommended to the front of
     * subscribed and marks it subscribed. Example: recommended [A, B] and subscribing B gives
     * recommended [A] and subscribed [B, …], then a refresh. If recommended becomes empty, the
     * grid switches to four full-width positions and a new batch is fetched instead. Unsubscribing
     * only removes the match from subscribed and does not return it to recommended. Synchronized
     * with refreshList on the fragment.
     */
    private synchronized void updateSubscription(NewsListItemEntity topic, boolean subscribe) {
        if (subscribe) {
            for (int i = 0; i < recommendedTopics.size(); i++) {
                NewsListItemEntity t = recommendedTopics.get(i);
                if (topic.getSubject_id() == t.getSubject_id()) {
                    recommendedTopics.remove(i);
                    if (ListUtils.isListEmpty(recommendedTopics)) {
                        // Recommended is now empty, so refreshList will add a fourth fixed entry
                        // that needs full width.
                        setupLayoutManager(true);
                    }
                    t.setSubscribed(true);
                    subscribedTopics.add(0, t);
                }
            }
            // When the last recommendation is used up, loading a new batch takes the place of a
            // refresh; its success handler calls refreshList itself.
            if (ListUtils.isListEmpty(recommendedTopics)) {
                loadRecommendedTopics();
            } else {
                refreshList();
            }
        } else {
            for (int i = 0; i < subscribedTopics.size(); i++) {
                NewsListItemEntity t = subscribedTopics.get(i);
                if (topic.getSubject_id() == t.getSubject_id()) {
                    subscribedTopics.remove(i);
                }
            }
            refreshList();
        }
    }

    /**
     * getSpanSize receives the adapter position, despite the parameter name. Positions below 4
     * (with hasOneColumnHead) or below 3 span both columns, and later ones take one column each.
     * This matches the three fixed entries refreshList puts first, plus a fourth when there are no
     * recommended topics.
     */
    private void setupLayoutManager(final boolean hasOneColumnHead) {
        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int flag) {
                return flag < (hasOneColumnHead ? 4 : 3) ? 2 : 1;
            }
        });
        // Replaces any layout manager set before on the inner RecyclerView.
        mAllTopicList.getRecyclerView().setLayoutManager(layoutManager);
    }

    /**
     * onStart shows the loading indicator. On success the recommended list is replaced, the grid
     * is rebuilt for the empty or non-empty case, and subjectId is stored for the next call.
     */
    private void loadRecommendedTopics() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("subject_id", subjectId);
        HttpManager.getInstance().postRequest(getContext(), "getFmAccounts", params, new JsonResponseHandler<TopicListEntity>(getContext()) {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String rawJsonData, HttpResponseEntity<TopicListEntity> response) {
                super.onSuccess(statusCode, headers, rawJsonData, response);
                // If any level of the response is null, the previous recommended list is kept.
                if (response != null && response.getObject() != null && response.getObject().getSub_list() != null) {
                    recommendedTopics = response.getObject().getSub_list();
                    setupLayoutManager(ListUtils.isListEmpty(recommendedTopics));
                    subjectId = response.getObject().getSubject_id();
                }
                // Runs even when the response had no list, so the fixed entries are still shown.
                refreshList();
            }

            @Override
            public void onStart() {
                super.onStart();
                adapter.showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                topicsLoaded = true;
                // When logged out no subscribed request runs, so this request alone decides when
                // to hide the indicator.
                if (mySubjectLoaded || !LoginManager.getInstance().isLoggedIn()) {
                    adapter.hideLoading();
                }
            }
        });
    }

    /**
     * Does nothing when logged out, so mySubjectLoaded stays false and the recommended request's
     * login check hides the indicator. channel_type 10 is the same value the TopicEvent handler
     * filters on.
     */
    private void loadSubscribedTopics() {
        if (LoginManager.getInstance().isLoggedIn()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("channel_type", 10);
            HttpManager.getInstance().postRequest(getContext(), "getMySubject", params, new JsonResponseHandler<TopicListEntity>(getContext()) {
                @Override
                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String rawJsonData, HttpResponseEntity<TopicListEntity> response) {
                    super.onSuccess(statusCode, headers, rawJsonData, response);
                    // If the response lacks a list, the earlier subscribed list stays in place.
                    if (response != null && response.getObject() != null && response.getObject().getSub_list() != null) {
                        List<NewsListItemEntity> topics = response.getObject().getSub_list();
                        subscribedTopics = topics;
                    }
                    refreshList();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    adapter.showLoading();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mySubjectLoaded = true;
                    // Hides the indicator only if the recommended request has also finished;
                    // otherwise that request hides it when it finishes.
                    if (topicsLoaded) {
                        adapter.hideLoading();
                    }
                }
            });
        }
    }

    /**
     * 将头部和其他数据合并后刷新列表
     */
    private synchronized void refreshList() {
        // Builds a fresh list each call: three fixed entries with ids -1 to -3, then either a
        // fourth fixed entry or all recommended topics. With five recommended topics the list has
        // eight items. Subscribed topics are passed separately as header data.
        List<NewsListItemEntity> allTopics = new ArrayList<>();
        if (!ListUtils.isListEmpty(recommendedTopics) || !ListUtils.isListEmpty(subscribedTopics)) {
            // The empty view is only hidden here, never shown.
            mAllTopicList.hideEmptyView();
        }

        allTopics.add(new NewsListItemEntity(-1L, 20001));

        allTopics.add(new NewsListItemEntity(-2L, 20002));

        allTopics.add(new NewsListItemEntity(-3L, 20003));

        if (ListUtils.isListEmpty(recommendedTopics)) {
            allTopics.add(new NewsListItemEntity(-4L, 20004));
        } else {
            allTopics.addAll(recommendedTopics);
        }
        // The header is set before the data so that the header is already in place when setData is
        // called.
        adapter.setHeaderData(subscribedTopics);
        adapter.setData(allTopics);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_list;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The fragment is both the refresh listener and the subscribe listener.
        adapter = new TopicListRecyclerAdapter(mAllTopicList, this, this);
        mAllTopicList.setAdapter(adapter);
        mAllTopicList.getRecyclerView().setVerticalScrollBarEnabled(false);
        // Starts with four full-width positions because no recommended topics are loaded yet.
        setupLayoutManager(true);
        mAllTopicList.getRecyclerView().setLayoutManager(layoutManager);

        // Both requests start even when offline; the network error view is shown in addition.
        loadRecommendedTopics();
        loadSubscribedTopics();
        if(!NetworkUtil.isNetworkAvailable(getContext())){
            mAllTopicList.showNetworkError();
        }

        // Pull-to-refresh reloads both lists. Load-more does nothing because each list arrives in
        // a single response.
        mAllTopicList.setOnSuperRecyclerInterface(new SuperRecyclerView.OnRecyclerListener() {
            @Override
            public void onRefresh() {
                loadRecommendedTopics();
                loadSubscribedTopics();
            }

            @Override
            public void onLoadMore() {
                //Ignore
            }
        });
    }

    @Override
    public void onSubscribe(final NewsListItemEntity topic) {
        // The current subscription state decides the direction: subscribed topics are unsubscribed
        // and the others are subscribed. The callbacks show and hide the loading indicator around
        // the request.
        if (topic.isSubscribed()) {
            ChannelSubscribeManager.getInstance().unsubscribe(getContext(), topic.getSubject_id(), topic.getSubject_name(), topic.getSubject_type(), new ChannelSubscribeManager.UnsubscribeCallback(getContext(), topic) {
                @Override
                public void onStart() {
                    super.onStart();
                    adapter.showLoading();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    adapter.hideLoading();
                }
            });
        } else {
            ChannelSubscribeManager.getInstance().subscribe(getContext(), topic.getSubject_id(), topic.getSubject_name(), topic.getSubject_type(), new ChannelSubscribeManager.SubscribeCallback(getContext(), topic) {
                @Override
                public void onStart() {
                    super.onStart();
                    adapter.showLoading();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    adapter.hideLoading();
                }
            });
        }
        // Recorded right away, without waiting for the request. "on" is the requested new state,
        // true when subscribing.
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("from", RecordManager.NewsDetailRoute.SUBSCRIBE_CENTER.ordinal());
        extras.put("id", topic.getSubject_id());
        extras.put("on", !topic.isSubscribed());
        RecordManager.record(RecordManager.Where.COVER_PAGE_IN_MY_SUBSCRIPTION, RecordManager.Action.SUBSCRIBE_COVER, extras);
    }

    /**
     * This path reloads only the recommended topics, not the subscribed ones.
     */
    @Override
    public void onRefresh() {
        loadRecommendedTopics();
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.COVER_PAGE_IN_MY_SUBSCRIPTION;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so onEvent calls stop after the
        // fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Other event codes are ignored. For code 0 both flags are reset first, so the indicator waits
     * for both new requests before it is hidden.
     */
    public void onEvent(LoginStateChangeEvent event) {
        if (event.event_code == 0) {
            mySubjectLoaded = false;
            topicsLoaded = false;
            loadSubscribedTopics();
            loadRecommendedTopics();
        }

    }

    /**
     * Only topics with subject_type 10 are handled. Event type 1002 means subscribe, and any other
     * type means unsubscribe.
     */
    public void onEvent(TopicEvent event) {
        if (event.getData().getSubject_type() == 10) {
            updateSubscription(event.getData(), event.getEvent_type() == 1002);
        }
    }
}
