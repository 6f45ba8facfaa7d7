/*
 * Shows system notices in the user's message center, paging by page number instead of by a message
 * id cursor. requestData always posts "getSysnotice" for page 1 with 15 items and hands the tagged
 * list to showMessages. loadMoreData bumps pageNumber first, then posts for that page and appends
 * what comes back. Each entity is tagged 109 or 110 from its content and image URL before it
 * reaches the adapter. pageNumber is the only paging state here, changed by loadMoreData, its
 * failure callback and a successful refresh.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.text.TextUtils;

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
 * 系统通知页面
 */
public class SysNoticeFragment extends UserMessageFragment{

    /**
     * Number of the last page requested; 1 matches the page requestData loads.
     */
    private int pageNumber = 1;

    /**
     * 设置信息的type,用于adapter显示区分
     */
    private void setMessageTypes(List<UserMessageEntity>  list) {
        if (!ListUtils.isListEmpty(list)) {
            for(UserMessageEntity entity : list) {
                // Only a non-empty sys_content together with a non-empty image URL gives 110;
                // content "a" with url "" gives 109, and empty content gives 109 whatever the url.
                if (!TextUtils.isEmpty(entity.getSys_content())
                        && TextUtils.isEmpty(entity.getNewsImageUrl())) {
                    entity.setType(109);
                } else if (!TextUtils.isEmpty(entity.getSys_content())
                        && !TextUtils.isEmpty(entity.getNewsImageUrl())) {
                    entity.setType(110);
                } else {
                    entity.setType(109);
                }
            }

        }
    }


    /**
     * Returns the smallest sys_id in the list, or -1 when it is null or empty; for ids 9, 3, 5 the
     * result is 3. This class pages by pageNumber and does not store the result itself.
     */
    @Override
    protected long parseLastId(List<UserMessageEntity> list) {
        long lastId = -1;
        if (ListUtils.isListEmpty(list)) {
            return lastId;
        }
        lastId = list.get(0).getSys_id();
        for(UserMessageEntity userMessageEntity : list) {
            lastId = lastId > userMessageEntity.getSys_id() ? userMessageEntity.getSys_id() : lastId;
        }
        return lastId;
    }

    @Override
    protected void initFields() {
        this.pageIndex = 3;
    }

    @Override
    protected void setupAdapter() {
        messageAdapter.setWhere(RecordManager.Where.NOTIFICATION_PAGE_IN_MY_MESSAGE);
    }

    @Override
    protected int getPageSize() {
        // Page size comes from AppInitializer, while both requests here send a fixed page_size of
        // 15.
        return AppInitializer.getNoticePageSize(getActivity());
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.NOTIFICATION_PAGE_IN_MY_MESSAGE;
    }

    @Override
    protected void loadMoreData() {
        // Incremented before the request so the params carry the new page: after a refresh
        // pageNumber is 1 and the first load-more asks for page 2.
        this.pageNumber++;

        HashMap<String,Object> params = new HashMap<>();
        params.put("page_size",15);
        params.put("page",pageNumber);

        HttpManager.getInstance().postRequest(getActivity(), "getSysnotice", params, new JsonResponseHandler<UserMessageEntity>(getActivity()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, HttpResponseEntity<UserMessageEntity> errorResponse) {
                super.onFailure(statusCode, headers, throwable, responseString, errorResponse);
                // Undoes the increment, so a retry after failure asks for the same page: 1 becomes
                // 2, fails back to 1, and the next attempt asks for 2 again.
                pageNumber--;
                if (mSuperRecyclerView != null) {
                    mSuperRecyclerView.showLoadError();
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity<UserMessageEntity> response) {
                super.onSuccess(statusCode, headers, responseString, response);
                // With no list in the response nothing is appended and pageNumber keeps its
                // increment.
                if (response != null && response.getObject() != null && response.getObject().getSys_list() != null) {
                    List<UserMessageEntity> list = response.getObject().getSys_list();
                    setMessageTypes(list);
                    // Checked after tagging: when the fragment is detached or the recycler view is
                    // null, the page is dropped without touching the adapter.
                    if (mSuperRecyclerView == null || SysNoticeFragment.this.getContext() == null) {
                        return;
                    }
                    mSuperRecyclerView.getAdapter().appendItems(list);
                    // An empty page brings a no-more toast, but pageNumber stays advanced, so the
                    // next load-more asks for the page after it.
                    if (ListUtils.isListEmpty(list)) {
                        ToastUtil.showToast(SysNoticeFragment.this.getContext().getApplicationContext(), R.string.no_more, true);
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
                // The loading helper's progress is hidden after the load-more indicator, on
                // success and failure alike.
                loadingHelper.hideProgress();

            }
        });
    }

    @Override
    protected void resetPaging() {
        // This only selects tab 2. pageNumber is reset in requestData's onSuccess instead.
        setActivityTab(2);
    }

    @Override
    protected String getEmptyHint() {
        return getString(R.string.user_empty_notify);
    }

    @Override
    protected int getEmptyIcon() {
        return R.mipmap.user_msg_no_notify;
    }

    @Override
    protected void requestData() {
        HashMap<String,Object> params = new HashMap<>();
        params.put("page_size",15);
        // The first page is always page 1, whatever pageNumber holds.
        params.put("page",1);

        HttpManager.getInstance().postRequest(getActivity(), "getSysnotice", params, new JsonResponseHandler<UserMessageEntity>(getActivity()) {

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
                List<UserMessageEntity> list = null;
                if (response != null && response.getObject() != null) {
                    list = response.getObject().getSys_list();
                    setMessageTypes(list);
                    // Reset only when a response object arrived, so the next loadMoreData asks for
                    // page 2. After a failed refresh, pageNumber keeps its old value.
                    pageNumber = 1;
                }
                // showMessages gets null when the response or its object is missing.
                showMessages(list);
            }

            @Override
            public void onStart() {
                super.onStart();
                if (mSuperRecyclerView != null) {
                    // The refresh spinner stays on from start until onFinish clears it.
                    mSuperRecyclerView.setRefreshing(true);
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mSuperRecyclerView != null) {
                    mSuperRecyclerView.setRefreshing(false);
                }
                loadingHelper.hideProgress();
            }
        });
    }
}
