/*
 * Base class for message-list screens. Subclasses supply requests, paging and empty-state content
 * through abstract hooks; this class builds the adapter and the refresh and load-more wiring in
 * initView, and renders results in showMessages. initFields runs from the constructor, before any
 * view exists. setupAdapter runs after messageAdapter is created but before it is attached. The
 * first request is posted 300 ms after initView; later ones come from pull-to-refresh, load-more
 * or refresh().
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.UserMessageEntity;
import cn.pelnevik.www.covermedia.ui.activity.UserMessageActivity;
import cn.pelnevik.www.covermedia.ui.adapter.UserMessageItemAdapter;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.ListUtils;

import java.util.List;

public abstract class UserMessageFragment extends BaseFragment {
    @Bind(R.id.recyclerView)
    SuperRecyclerView mSuperRecyclerView;

    protected LoadingOverlay loadingHelper;
    protected UserMessageItemAdapter messageAdapter;
    protected int pageIndex;
    /**
     * Stays -1 until the first non-empty list has been shown.
     */
    protected long lastMessageId = -1;

    /**
     * Runs before subclass field initializers, so a subclass field that has an initializer
     * overwrites whatever initFields stored in it.
     */
    public UserMessageFragment() {
        initFields();
    }

    /**
     * Does nothing before initView or after unbind. The adapter gets the list in both cases. An
     * empty list shows the subclass's hint and icon and leaves lastMessageId unchanged. A
     * non-empty one updates lastMessageId through parseLastId and ends the loading state.
     */
    protected void showMessages(List<UserMessageEntity> messages) {
        if (messageAdapter != null && mSuperRecyclerView != null) {
            messageAdapter.setData(messages);

            if (ListUtils.isListEmpty(messages)) {
                mSuperRecyclerView.showEmptyView(getEmptyHint(), getEmptyIcon());

            } else {
                if (mSuperRecyclerView != null && messageAdapter != null) {
                    lastMessageId = parseLastId(messages);
                    mSuperRecyclerView.finishLoading();
                }
            }
        }
    }

    protected abstract long parseLastId(List<UserMessageEntity> messages);

    protected abstract void initFields();

    protected abstract void setupAdapter();

    protected abstract int getPageSize();

    protected abstract void requestData();

    protected abstract void loadMoreData();

    protected abstract void resetPaging();

    protected abstract String getEmptyHint();

    protected abstract int getEmptyIcon();

    /**
     * Floors the subclass page size at 15: a page size of 10 requests 15, while 20 stays 20.
     */
    protected int getRequestCount() {
        int requestCount = getPageSize();

        if (requestCount < 15) {
            requestCount = 15;
        }

        return requestCount;
    }

    /**
     * Skipped while a refresh is running, to avoid a second request. Unlike pull-to-refresh, this
     * does not call resetPaging.
     */
    public void refresh() {
        if (mSuperRecyclerView != null && !mSuperRecyclerView.isRefreshing()) {
            mSuperRecyclerView.scrollToPosition(0);
            requestData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_msg;
    }

    protected void setActivityTab(int tab) {
        FragmentActivity activity = getActivity();

        if (activity != null && activity instanceof UserMessageActivity) {
            ((UserMessageActivity) activity).clearUnread(tab);
        }
    }

    @Override
    public void initView(View parentView) {
        super.initView(parentView);

        // The refresh indicator is on before any data arrives; the first request follows from
        // delayedRefresh.
        mSuperRecyclerView.setRefreshing(true);
        messageAdapter = new UserMessageItemAdapter(mSuperRecyclerView);
        setupAdapter();
        messageAdapter.setMenuHost(getFragmentManager());
        mSuperRecyclerView.setAdapter(messageAdapter);

        mSuperRecyclerView.setOnSuperRecyclerInterface(new SuperRecyclerView.OnSuperRecyclerListener() {
            @Override
            public void onRefresh() {
                // Paging is reset before the request, so a pull-to-refresh starts again from the
                // first page.
                resetPaging();
                mSuperRecyclerView.setRefreshing(true);
                requestData();
            }

            @Override
            public void onLoadMore() {
                // Clears the refresh state before the next page is fetched.
                mSuperRecyclerView.setRefreshing(false);
                loadMoreData();
            }
        });

        // The overlay's retry does nothing here.
        loadingHelper = new LoadingOverlay(getActivity()) {
            @Override
            public void onRetry() {
            }
        };

        delayedRefresh();
    }

    /**
     * Posts requestData to the main looper after 300 ms with no cancellation, so it runs even if
     * the views are gone by then; showMessages' null checks cover that case.
     */
    private void delayedRefresh() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestData();
            }
        }, 300);
    }
}
