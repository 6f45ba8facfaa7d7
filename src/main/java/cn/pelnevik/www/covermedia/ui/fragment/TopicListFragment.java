/*
 * Shows subject topics in one of two modes: the user's own subscriptions, or, when hosted by
 * MoreTopicActivity, the wider catalogue to subscribe from. initView builds the loading overlay,
 * the adapter and the pull-to-refresh hook, and sets the empty-state text. It then loads only when
 * the network is up and the user is logged in. loadTopics posts to one of two endpoints, chosen by
 * the host activity, and sends each outcome to updateViewState, which picks between the list, the
 * empty panel, the "more" button and a network error. EventBus events for login changes and topic
 * subscriptions reload or patch the list; registration lasts from onCreate to onDestroy.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.listener.SubscribeListener;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.MoreTopicListEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.entity.TopicListEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.LoginStateChangeEvent;
import cn.pelnevik.www.covermedia.event.TopicEvent;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.ChannelSubscribeManager;
import cn.pelnevik.www.covermedia.ui.activity.MoreTopicActivity;
import cn.pelnevik.www.covermedia.ui.activity.TopicListActivity;
import cn.pelnevik.www.covermedia.ui.adapter.TopicListRecyclerAdapter;
import cn.pelnevik.www.covermedia.ui.widget2.EmptyMessageView;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.NetworkUtil;
import cn.pelnevik.www.covermedia.util.NightModeUtil;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class TopicListFragment extends BaseFragment implements SubscribeListener {
    /**
     * Overlay that shows the blank progress spinner during requests; its retry reloads the list
     * with progress shown.
     */
    LoadingOverlay loadingHelper;

    /**
     * Created in initView with this fragment passed as the SubscribeListener argument.
     */
    TopicListRecyclerAdapter topicAdapter;

    @Bind(R.id.topic_list)
    SuperRecyclerView mAllTopicList;

    @Bind(R.id.more)
    TextView mMoreTextView;

    @Bind(R.id.more_layout)
    ViewGroup mMoreContainer;

    @Bind(R.id.empty_layout)
    ViewGroup mEmptyContainer;

    @Bind(R.id.empty_view)
    EmptyMessageView mEmptyMessageView;

    @Bind(R.id.empty_view_btn)
    TextView mEmptyViewBtn;

    /**
     * True by default. hideMoreContainer clears it only when called before the views are bound;
     * initView and the empty-content methods read it later to hide the empty-state button and to
     * turn on subscribe mode.
     */
    boolean showEmptyButton = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_list;
    }

    @Override
    public void initView(View parentView) {
        super.initView(parentView);

        loadingHelper = new LoadingOverlay(getContext()) {
            @Override
            public void onRetry() {
                loadTopics(true);
            }
        };

        topicAdapter = new TopicListRecyclerAdapter(mAllTopicList, this);
        // Subscribe mode is on only when the empty button is hidden, that is, after an early
        // hideMoreContainer call.
        topicAdapter.setSubscribeMode(!showEmptyButton);
        mAllTopicList.setAdapter(topicAdapter);

        mAllTopicList.getRecyclerView().setVerticalScrollBarEnabled(false);
        // Pull-to-refresh reloads with progress. onLoadMore is empty because loadTopics sends no
        // page parameter, so there is no further page to request.
        mAllTopicList.setOnSuperRecyclerInterface(new SuperRecyclerView.OnSuperRecyclerListener() {
            @Override
            public void onRefresh() {
                loadTopics(true);
            }

            @Override
            public void onLoadMore() {

            }
        });

        // The empty-state text is set before any load, so it matches the login state even when no
        // request is sent.
        refreshEmptyView();

        // With no network or no login, nothing is requested; updateViewState(false) then shows
        // either the network error or the empty panel.
        if (NetworkUtil.isNetworkAvailable(getContext()) && LoginManager.getInstance().isLoggedIn()) {
            loadTopics(true);

        } else {
            updateViewState(false);
        }

        // The more button's background follows night mode, checked once when the view is built.
        if (NightModeUtil.isNightMode(getContext())) {
            mMoreContainer.setBackgroundResource(R.drawable.more_subject_btn_night_bg);
        } else {
            mMoreContainer.setBackgroundResource(R.drawable.more_subject_btn_day_bg);
        }
    }

    @Override
    public void onSubscribe(final NewsListItemEntity entity) {
        if (entity.isSubscribed()) {
            ChannelSubscribeManager.getInstance().unsubscribe(getContext(), entity.getSubject_id(), entity.getSubject_name(),
                    entity.getSubject_type(), new ChannelSubscribeManager.UnsubscribeCallback(getContext(), entity) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            loadingHelper.showBlankProgress();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            loadingHelper.hideBlankProgress();
                        }
                    });

        } else {
            ChannelSubscribeManager.getInstance().subscribe(getContext(), entity.getSubject_id(), entity.getSubject_name(),
                    entity.getSubject_type(), new ChannelSubscribeManager.SubscribeCallback(getContext(), entity) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            loadingHelper.showBlankProgress();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            loadingHelper.hideBlankProgress();
                        }
                    });

        }

        // The click is recorded at once, not when the request completes. "on" is the inverse of
        // isSubscribed as read here; for example, a topic that is not subscribed logs on=true.
        HashMap<String, Object> param = new HashMap<>();
        param.put("from", RecordManager.NewsDetailRoute.SUBSCRIBE_CENTER.ordinal());
        param.put("id", entity.getSubject_id());
        param.put("on", !entity.isSubscribed());
        RecordManager.record(RecordManager.Where.MY_SUBSCRIPTION_PAGE, RecordManager.Action.CLICK_ATTENTION, param);
    }

    /**
     * Posts to getMoreSubject when hosted by MoreTopicActivity and to getMySubject otherwise, both
     * with channel_type 5. showProgress only decides whether onStart shows the spinner; onFinish
     * hides it in every case, so a quiet reload never leaves a spinner up.
     */
    protected void loadTopics(final boolean showProgress) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel_type", 5);

        if (getActivity() instanceof MoreTopicActivity) {
            HttpManager.getInstance().postRequest(getContext(), "getMoreSubject", params, new JsonResponseHandler<MoreTopicListEntity>(getContext()) {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity<MoreTopicListEntity> response) {
                    super.onSuccess(statusCode, headers, responseString, response);

                    // A null response or a missing object counts as no content, the same as a
                    // failure.
                    if (response == null || response.getObject() == null) {
                        updateViewState(false);

                    } else {
                        // Catalogue items come from channel_list1's sub_list; an empty list leads
                        // to the empty panel.
                        topicAdapter.setData(response.getObject().getChannel_list1().getSub_list());
                        updateViewState(!ListUtils.isListEmpty(response.getObject().getChannel_list1().getSub_list()));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawResponse, HttpResponseEntity<MoreTopicListEntity> errorResponse) {
                    super.onFailure(statusCode, headers, throwable, rawResponse, errorResponse);

                    updateViewState(false);
                }

                @Override
                public void onStart() {
                    super.onStart();

                    if (showProgress) {
                        loadingHelper.showBlankProgress();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();

                    loadingHelper.hideBlankProgress();
                }
            });

        } else {
            HttpManager.getInstance().postRequest(getContext(), "getMySubject", params, new JsonResponseHandler<TopicListEntity>(getContext()) {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity<TopicListEntity> response) {
                    super.onSuccess(statusCode, headers, responseString, response);

                    if (response == null || response.getObject() == null) {
                        updateViewState(false);

                    } else {
                        // Results are applied only when the host is TopicListActivity; in any
                        // other host a successful response leaves the views as they were. If the
                        // user logged out during the request, the adapter keeps its old data, yet
                        // the visibility still follows the size of the returned list.
                        if (getActivity() instanceof TopicListActivity) {
                            if (LoginManager.getInstance().isLoggedIn()) {
                                topicAdapter.setData(response.getObject().getSub_list());
                            }
                            updateViewState(!ListUtils.isListEmpty(response.getObject().getSub_list()));
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawResponse, HttpResponseEntity<TopicListEntity> errorResponse) {
                    super.onFailure(statusCode, headers, throwable, rawResponse, errorResponse);

                    updateViewState(false);
                }

                @Override
                public void onStart() {
                    super.onStart();

                    if (showProgress) {
                        loadingHelper.showBlankProgress();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();

                    loadingHelper.hideBlankProgress();
                }
            });
        }
    }

    /**
     * The network check comes before hasContent. Offline, the list widget shows its error view,
     * and the empty panel and more button are hidden. Online, content shows the list with the more
     * button. No content shows the empty panel, with the more button only for a logged-in user. In
     * MoreTopicActivity the more button is always hidden, because it would open that same activity
     * again.
     */
    protected void updateViewState(boolean hasContent) {
        // Network callbacks and bus events can arrive before binding or after unbind, when these
        // fields are null.
        if (mAllTopicList == null || mEmptyContainer == null) {
            // UI not initialled
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            mAllTopicList.showNetworkError();
            mAllTopicList.setVisibility(View.VISIBLE);
            mEmptyContainer.setVisibility(View.GONE);
            mMoreContainer.setVisibility(View.GONE);

        } else {

            if (hasContent) {
                mAllTopicList.setVisibility(View.VISIBLE);
                mEmptyContainer.setVisibility(View.GONE);
                mMoreContainer.setVisibility(View.VISIBLE);

            } else {
                if (!LoginManager.getInstance().isLoggedIn()) {
                    mMoreContainer.setVisibility(View.GONE);

                } else {
                    mMoreContainer.setVisibility(View.VISIBLE);
                }
                mAllTopicList.setVisibility(View.GONE);
                mEmptyContainer.setVisibility(View.VISIBLE);
            }

            if (getActivity() instanceof MoreTopicActivity) {
                mMoreContainer.setVisibility(View.GONE);
            }

            // finishLoading is reached only on the online path; the offline branch calls
            // showNetworkError instead.
            mAllTopicList.finishLoading();
        }
    }

    @OnClick(R.id.empty_view_btn)
    void clickEmptyViewBtn() {
        if (LoginManager.getInstance().isLoggedIn()) {
            clickMore();

        } else {
            LoginManager.getInstance().launchLogin(getContext());
        }
    }

    @OnClick(R.id.more_layout)
    public void clickMore() {
        getContext().startActivity(new Intent(getContext(), MoreTopicActivity.class));
    }

    /**
     * In MoreTopicActivity the button keeps the text from the layout; elsewhere it is set to
     * subscribe-now. Both branches set the title, the hint and the same image.
     */
    protected void setEmptyViewContent() {
        if (getActivity() instanceof MoreTopicActivity) {
            mEmptyViewBtn.setVisibility(showEmptyButton ? View.VISIBLE : View.GONE);

            mEmptyMessageView.setEmptyViewTitle(getString(R.string.empty_topic));
            mEmptyMessageView.setEmptyHint(getString(R.string.text_empty_title_more_topic_expected));
            mEmptyMessageView.setEmptyImageIcon(R.mipmap.not_login_for_subscribed_topic);

        } else {
            mEmptyViewBtn.setText(R.string.text_subscribe_now);
            mEmptyViewBtn.setVisibility(showEmptyButton ? View.VISIBLE : View.GONE);

            mEmptyMessageView.setEmptyHint(getString(R.string.empty_subscribed_topic));
            mEmptyMessageView.setEmptyViewTitle(getString(R.string.text_empty_title_no_subscribed_topic));
            mEmptyMessageView.setEmptyImageIcon(R.mipmap.not_login_for_subscribed_topic);
        }
    }

    /**
     * The title is cleared, and the hint is built from login_to_go_on with the topic string as its
     * format argument.
     */
    protected void setLoginEmptyContent() {
        mEmptyViewBtn.setText(R.string.text_login_now);
        mEmptyViewBtn.setVisibility(showEmptyButton ? View.VISIBLE : View.GONE);

        mEmptyMessageView.setEmptyViewTitle("");
        mEmptyMessageView.setEmptyHint(getString(R.string.login_to_go_on, getString(R.string.topic)));
        mEmptyMessageView.setEmptyImageIcon(R.mipmap.comment_emtpy);
    }

    /**
     * Once the views are bound, only the current visibility changes and showEmptyButton stays
     * true, so a later updateViewState call can show the button again.
     */
    public void hideMoreContainer() {
        if (mMoreContainer != null) {
            mMoreContainer.setVisibility(View.GONE);

        } else {
            showEmptyButton = false;
        }
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.TOPIC_PAGE_IN_MY_SUBSCRIPTION;
    }


    /**
     * MoreTopicActivity always gets the catalogue empty text. Elsewhere, the login state picks
     * between the subscription text and the login prompt.
     */
    protected void refreshEmptyView() {
        if (LoginManager.getInstance().isLoggedIn() || getActivity() instanceof MoreTopicActivity) {
            setEmptyViewContent();

        } else {
            setLoginEmptyContent();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration happens before the views exist, so events can arrive while the bound fields
        // are null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Only event_code 0 triggers a reload and an empty-text refresh; any other code is ignored.
     * The null check skips the text refresh while the views are unbound.
     */
    public void onEvent(LoginStateChangeEvent event) {
        if (event.event_code == 0) {
            loadTopics(true);

            if (mEmptyMessageView != null) {
                refreshEmptyView();
            }
        }
    }

    /**
     * In TopicListActivity the whole list is reloaded without a spinner, which picks up rows added
     * or removed by the change. Elsewhere, the matching rows are patched in place and redrawn one
     * by one.
     */
    public void onEvent(TopicEvent event) {
        NewsListItemEntity toSubscribed = event.getData();
        if (getActivity() instanceof TopicListActivity) {
            loadTopics(false);

        } else {
            for (int i = 0; i < topicAdapter.getData().size(); i++) {
                NewsListItemEntity toSubscribe = (NewsListItemEntity) topicAdapter.getData().get(i);
                // The loop does not stop at the first match, so every row with the same subject id
                // gets the new flag.
                if (toSubscribe.getSubject_id() == toSubscribed.getSubject_id()) {
                    toSubscribe.setSubscribed(toSubscribed.isSubscribed());
                    topicAdapter.refreshItem(i);
                }
            }
        }
    }
}
