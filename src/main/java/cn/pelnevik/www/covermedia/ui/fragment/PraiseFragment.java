/*
 * Shows the praise messages of the user's message center as a paged list built on
 * UserMessageFragment, which supplies the recycler view, adapter, loading helper and the
 * lastMessageId cursor. requestData posts "getPraiseToMe" for the first page and hands the tagged
 * list to showMessages. loadMoreData posts the same call with the cursor in "praise_id", appends
 * the page and moves the cursor to the smallest praiseme_id received. Every entity is tagged with
 * type 108 before it reaches the adapter, and both requests drive their refresh or load-more
 * indicator from their start and finish callbacks.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.AppInitializer;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.UserMessageEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.ToastUtil;
import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;

/**
 *
 * 个人中心--赞
 */

public class PraiseFragment extends UserMessageFragment {

    /**
     * 设置信息的type,用于adapter显示区分
     */
    private void setMessageType(List<UserMessageEntity>  list, int type) {
        // A null or empty list is left as is, so callers can pass the server list straight
        // through.
        if (!ListUtils.isListEmpty(list)) {
            for(UserMessageEntity entity : list) {
              entity.setType(type);
            }
        }
    }

    @Override
    protected void requestData() {
        HashMap<String,Object> params = new HashMap<>();
        // The first page size comes from getRequestCount, while loadMoreData always asks for 15.
        params.put("page_size", getRequestCount());
        HttpManager.getInstance().postRequest(getActivity(), "getPraiseToMe", params, new JsonResponseHandler<UserMessageEntity>(getActivity()) {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, HttpResponseEntity<UserMessageEntity> errorResponse) {
                super.onFailure(statusCode, headers, throwable, responseString, errorResponse);
                // mSuperRecyclerView may be null by the time the callback runs, so each UI call
                // checks it first.
                if (mSuperRecyclerView != null) {
                    mSuperRecyclerView.showLoadError();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity<UserMessageEntity> response) {
                super.onSuccess(statusCode, headers, responseString, response);
                // list stays null when the response or its object is missing, and showMessages
                // then receives null rather than an empty list.
                List<UserMessageEntity> list = null;
                if (response != null && response.getObject() != null) {
                    list = response.getObject().getPraise_list();
                    setMessageType(list,108);
                }
                showMessages(list);
            }

            @Override
            public void onStart() {
                super.onStart();
                if (mSuperRecyclerView != null) {
                    mSuperRecyclerView.setRefreshing(true);
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mSuperRecyclerView != null) {
                    mSuperRecyclerView.setRefreshing(false);
                }
                // hideProgress runs on success and failure alike, after the refresh indicator is
                // cleared.
                loadingHelper.hideProgress();
            }
        });
    }

    /**
     * Returns the smallest praiseme_id in the list, or -1 for a null or empty list; for ids 42,
     * 37, 40 it starts at 42 and ends at 37, whatever their order.
     */
    @Override
    protected long parseLastId(List<UserMessageEntity> list) {
        long lastId = -1;
        if (ListUtils.isListEmpty(list)) {
            return lastId;
        }
        lastId = list.get(0).getPraiseme_id();
        for(UserMessageEntity userMessageEntity : list) {
            lastId = lastId > userMessageEntity.getPraiseme_id() ? userMessageEntity.getPraiseme_id() : lastId;
        }
        return lastId;
    }

    @Override
    protected void loadMoreData() {
        HashMap<String,Object> params = new HashMap<>();
        params.put("page_size", 15);
        // praise_id carries lastMessageId, the cursor taken from the previous page, so the server
        // can continue from there.
        params.put("praise_id",lastMessageId);
        HttpManager.getInstance().postRequest(getActivity(), "getPraiseToMe", params, new JsonResponseHandler<UserMessageEntity>(getActivity()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, HttpResponseEntity<UserMessageEntity> errorResponse) {
                super.onFailure(statusCode, headers, throwable, responseString, errorResponse);
                if (mSuperRecyclerView != null) {
                    mSuperRecyclerView.showLoadError();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity<UserMessageEntity> response) {
                super.onSuccess(statusCode, headers, responseString, response);
                // A missing praise list ends the callback silently: nothing is appended, no toast
                // appears and the cursor stays.
                if (response != null && response.getObject() != null && response.getObject().getPraise_list() != null) {
                    List<UserMessageEntity> list = response.getObject().getPraise_list();
                    setMessageType(list,108);
                    // The check comes after tagging, so a detached fragment drops the page without
                    // touching the adapter or showing the toast.
                    if (mSuperRecyclerView == null || PraiseFragment.this.getContext() == null) {
                        return;
                    }
                    mSuperRecyclerView.getAdapter().appendItems(list);
                    // An empty page means no more data: a toast tells the user and lastMessageId
                    // is kept, so a later load-more sends the same cursor again.
                    if (ListUtils.isListEmpty(list)) {
                        ToastUtil.showToast(PraiseFragment.this.getContext().getApplicationContext(), R.string.no_more, true);
                    } else {
                        lastMessageId = parseLastId(list);
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (mSuperRecyclerView != null) {
                    mSuperRecyclerView.showMoreProgress();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mSuperRecyclerView != null) {
                    mSuperRecyclerView.hideMoreProgress();
                }
                loadingHelper.hideProgress();
            }
        });

    }

    /**
     * Only selects activity tab 1; no cursor is changed here.
     */
    @Override
    protected void resetPaging() {
        setActivityTab(1);
    }

    @Override
    protected String getEmptyHint() {
        return getString(R.string.user_empty_thumb);
    }

    @Override
    protected int getEmptyIcon() {
        return R.mipmap.user_msg_no_thumb;
    }

    @Override
    protected void initFields() {
        this.pageIndex = 2;
    }

    @Override
    protected void setupAdapter() {
        // The adapter gets the same Where value that getWhere returns, so both report the praise
        // page.
        messageAdapter.setWhere(RecordManager.Where.PRAISE_PAGE_IN_MY_MESSAGE);
    }

    @Override
    protected int getPageSize() {
        return AppInitializer.getPraisePageSize(getActivity());
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.PRAISE_PAGE_IN_MY_MESSAGE;
    }
}
