/*
 * Shows the replies addressed to the user, loaded from the "getReplyToMe" endpoint through the
 * UserMessageFragment hooks. requestData loads the first batch and passes it, possibly null, to
 * showMessages. loadMoreData appends older pages using lastMessageId as the cursor, which
 * parseLastId sets to the smallest reply id in the last page. Both paths tag every message with
 * type 107 before display, drive the refresh or load-more indicator, and hide loadingHelper's
 * progress when they finish.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import cz.msebera.android.httpclient.Header;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.AppInitializer;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.UserMessageEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

/**
 * a {@link android.support.v4.app.Fragment} for reply to me
 * <p/>
 */
public class ReplyToMeFragment extends UserMessageFragment {

    /**
     * Sets the given type on each message in place; a null or empty list is skipped.
     */
    private void setMessageType(List<UserMessageEntity> list, int type) {
        if (!ListUtils.isListEmpty(list)) {
            for (UserMessageEntity entity : list) {
                entity.setType(type);
            }
        }
    }

    /**
     * Computes the cursor for the next page: the smallest replyme_id in the list, or -1 for a null
     * or empty list. For ids 30, 12 and 25 the result is 12.
     */
    @Override
    protected long parseLastId(List<UserMessageEntity> list) {
        long lastId = -1;
        if (ListUtils.isListEmpty(list)) {
            lastId = -1;
        } else {
            lastId = list.get(0).getReplyme_id();
            for (UserMessageEntity entity : list) {
                lastId = (lastId > entity.getReplyme_id()) ? entity.getReplyme_id() : lastId;
            }
        }
        return lastId;
    }

    @Override
    protected void initFields() {
        pageIndex = 1;
    }

    @Override
    protected void setupAdapter() {
        messageAdapter.setWhere(RecordManager.Where.COMMENT_PAGE_IN_MY_MESSAGE);
    }

    @Override
    protected int getPageSize() {
        return AppInitializer.getPageSize(getActivity());
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.COMMENT_PAGE_IN_MY_MESSAGE;
    }

    /**
     * Requests the first page, sized by getRequestCount(); unlike loadMoreData it sends no
     * reply_id cursor.
     */
    @Override
    protected void requestData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_size", getRequestCount());
        HttpManager.getInstance().postRequest(getActivity(), "getReplyToMe", params, new JsonResponseHandler<UserMessageEntity>(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity<UserMessageEntity> result) {
                super.onSuccess(statusCode, headers, response, result);

                List<UserMessageEntity> messages = null;
                if (result != null && result.getObject() != null) {
                    messages = result.getObject().getReply_list();
                    setMessageType(messages, 107);
                }
                // showMessages is called even when the response had no object, and then receives
                // null.
                showMessages(messages);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response, HttpResponseEntity<UserMessageEntity> result) {
                super.onFailure(statusCode, headers, throwable, response, result);
                if (mSuperRecyclerView != null)
                    mSuperRecyclerView.showLoadError();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (mSuperRecyclerView != null)
                    mSuperRecyclerView.setRefreshing(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mSuperRecyclerView != null)
                    mSuperRecyclerView.setRefreshing(false);
                loadingHelper.hideProgress();
            }
        });
    }

    /**
     * Fetches 15 replies after lastMessageId. An empty page shows the no-more toast and keeps the
     * old cursor; a non-empty page moves the cursor to its smallest id. A response that arrives
     * after the view or context is gone is dropped.
     */
    @Override
    protected void loadMoreData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_size", 15);
        params.put("reply_id", lastMessageId);
        HttpManager.getInstance().postRequest(getActivity(), "getReplyToMe", params, new JsonResponseHandler<UserMessageEntity>(getActivity()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity<UserMessageEntity> result) {
                super.onSuccess(statusCode, headers, response, result);
                if (mSuperRecyclerView == null || getContext() == null)
                    return;
                if (result != null && result.getObject() != null && result.getObject().getReply_list() != null) {
                    List<UserMessageEntity> loadmoreUserMessages = result.getObject().getReply_list();
                    setMessageType(loadmoreUserMessages, 107);
                    // Items are added before the cursor moves, and an empty list adds nothing.
                    mSuperRecyclerView.getAdapter().addItems(loadmoreUserMessages);
                    if (ListUtils.isListEmpty(loadmoreUserMessages)) {
                        ToastUtil.showToast(getContext().getApplicationContext(), R.string.no_more, true);
                    } else {
                        lastMessageId = parseLastId(loadmoreUserMessages);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response, HttpResponseEntity<UserMessageEntity> result) {
                super.onFailure(statusCode, headers, throwable, response, result);
                if (mSuperRecyclerView != null)
                    mSuperRecyclerView.showLoadError();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (mSuperRecyclerView != null)
                    mSuperRecyclerView.startLoadMore();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mSuperRecyclerView != null)
                    mSuperRecyclerView.finishLoadMore();
                loadingHelper.hideProgress();
            }
        });
    }

    /**
     * Switches the hosting activity back to tab 0.
     */
    @Override
    protected void resetPaging() {
        setActivityTab(0);
    }

    @Override
    protected String getEmptyHint() {
        return getString(R.string.user_empty_comment);
    }

    @Override
    protected int getEmptyIcon() {
        return R.mipmap.user_msg_no_comment;
    }
}
