/*
 * Lists the topics the user subscribes to, loaded from "getMySubject" with channel_type 10 into
 * the inherited topic adapter. It also fills the inherited empty view for the no-subscription case
 * and the logged-out case. A failed load or a response without an object shows the empty state,
 * and the more link opens CoverSubscribeActivity.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.content.Intent;
import android.view.View;

import cz.msebera.android.httpclient.Header;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.TopicListEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.ui.activity.CoverSubscribeActivity;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.HttpManager;

import java.util.HashMap;

/**
 * a {@link android.support.v4.app.Fragment} for subscribed topic
 * <p/>
 */
public class SubscribedTopicFragment extends TopicListFragment {

    @Override
    public void initView(View view) {
        super.initView(view);
        mMoreTextView.setText(R.string.more_cover_topic);
    }

    @Override
    protected void loadTopics(boolean showToast) {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("channel_type", 10);
        HttpManager.getInstance().postRequest(getContext(), "getMySubject", requestParams, new JsonResponseHandler<TopicListEntity>(getContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity<TopicListEntity> result) {
                super.onSuccess(statusCode, headers, responseString, result);
                if (result != null && result.getObject() != null) {
                    // Items are applied only while the user is logged in; a successful response
                    // for a logged-out user changes neither the list nor the view state.
                    if (LoginManager.getInstance().isLoggedIn()) {
                        topicAdapter.setItems(result.getObject().getSub_list());
                        // The list counts as present only when the subscription list is non-empty.
                        updateViewState(!ListUtils.isListEmpty(result.getObject().getSub_list()));
                    }
                } else {
                    updateViewState(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, HttpResponseEntity<TopicListEntity> result) {
                super.onFailure(statusCode, headers, throwable, responseString, result);
                updateViewState(false);
            }
        });
    }

    @Override
    public void clickMore() {
        getContext().startActivity(new Intent(getContext(), CoverSubscribeActivity.class));
    }

    @Override
    protected void setEmptyViewContent() {
        mEmptyViewBtn.setText(R.string.text_subscribe_now);
        mEmptyMessageView.setEmptyViewTitle(getString(R.string.text_empty_title_no_subscribed_cover));
        mEmptyMessageView.setEmptyHint(getString(R.string.empty_subscribed_topic));
        mEmptyMessageView.setEmptyImageIcon(R.mipmap.not_login_for_subscribed_topic);
        // The button shows only when showEmptyButton is set, the same rule the login variant below
        // expresses the other way round.
        mEmptyViewBtn.setVisibility(showEmptyButton ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setLoginEmptyContent() {
        mEmptyViewBtn.setText(R.string.text_login_now);
        // The title is cleared because both variants fill the same empty view, so a title left by
        // setEmptyViewContent would otherwise stay.
        mEmptyMessageView.setEmptyViewTitle("");
        mEmptyMessageView.setEmptyHint(getString(R.string.login_to_go_on, getString(R.string.topic)));
        mEmptyMessageView.setEmptyImageIcon(R.mipmap.comment_emtpy);
        mEmptyViewBtn.setVisibility(!showEmptyButton ? View.GONE : View.VISIBLE);
    }
}
