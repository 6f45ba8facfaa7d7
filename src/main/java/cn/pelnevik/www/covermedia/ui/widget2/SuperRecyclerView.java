/*
 * Stacks four layers in a FrameLayout, with later children drawn on top: the pull-to-refresh list,
 * a bottom load-more spinner, a full-size empty/error panel and a top tip bar. A pull-to-refresh
 * and the retry button both go to the listener's onRefresh. A downward scroll that reaches the
 * last adapter row goes to onLoadMore, but only if the listener implements
 * OnSuperRecyclerListener. The loadingMore flag and the refresh spinner together block new loads,
 * so callers must end every load with hideLoadMore, finishLoading or an error view before the next
 * one can start. Many public methods are aliases that forward to a few core ones.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.adapter.BaseSuperRecyclerViewAdapter;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A RecyclerView inside a SwipeRefreshLayout, with a load-more progress at the bottom, an
 * empty/error view and a short refresh tip on top. Scrolling to the last item calls onLoadMore.
 */
public class SuperRecyclerView extends FrameLayout {

    /**
     * This type covers refresh only; a listener of just this type never receives load-more calls.
     */
    public interface OnSuperRecyclerInterface {
        void onRefresh();
    }

    public interface OnSuperRecyclerListener extends OnSuperRecyclerInterface {
        void onLoadMore();
    }

    /**
     * Adds no methods; it is accepted anywhere an OnSuperRecyclerListener is.
     */
    public interface OnRecyclerListener extends OnSuperRecyclerListener {
    }

    /**
     * This class only stores and returns this listener and never calls it, so the adapter or its
     * rows must fetch it through getOnItemClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar loadMoreView;
    private EmptyMessageView emptyView;
    private TextView tipView;
    private BaseSuperRecyclerViewAdapter adapter;
    private OnSuperRecyclerInterface listener;
    private OnItemClickListener itemClickListener;
    /**
     * Changed by setLoadMore and read only in checkLoadMore, so switching it off does not stop a
     * load that is already running.
     */
    private boolean loadMoreEnabled = true;
    /**
     * Set by showLoadMore and cleared by hideLoadMore; while it is true, no further onLoadMore is
     * sent.
     */
    private boolean loadingMore;
    /**
     * Read on every touch in dispatchTouchEvent.
     */
    private boolean eventBlocked;

    /**
     * A single shared instance, so showRefreshTip can cancel the pending hide of an earlier tip
     * before scheduling a new one.
     */
    private final Runnable hideTip = new Runnable() {
        @Override
        public void run() {
            tipView.setVisibility(GONE);
        }
    };

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // SwipeRefreshLayout expects its scrolling content as its single child.
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                } else {
                    // With no listener, nothing would ever end the refresh, so the spinner is
                    // stopped at once.
                    setRefreshing(false);
                }
            }
        });

        loadMoreView = new ProgressBar(context);
        loadMoreView.setVisibility(GONE);
        // The spinner overlays the bottom edge of the list rather than being a list row, so
        // adapters need no footer item type.
        addView(loadMoreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        emptyView = new EmptyMessageView(context);
        emptyView.setVisibility(GONE);
        emptyView.setRetryButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel first so the list and the spinner are visible during the retry.
                // With no listener, the panel simply closes.
                showContent();
                if (listener != null) {
                    setRefreshing(true);
                    listener.onRefresh();
                }
            }
        });
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(0xCCE53935);
        // Converts 8dp to pixels with truncation; at density 2.75 this gives 22.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        tipView.setPadding(padding, padding, padding, padding);
        tipView.setVisibility(GONE);
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only a downward scroll through the content (dy > 0) can start a load. Upward
                // scrolls and passes with dy equal to 0 never do.
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    /** Starts load-more once the last item is visible, unless it is off or already running. */
    private void checkLoadMore() {
        // Any one of these blocks the request: a listener without onLoadMore, load-more switched
        // off, a load or refresh already running, or no rows.
        if (!(listener instanceof OnSuperRecyclerListener) || !loadMoreEnabled || loadingMore || isRefreshing()
                || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        // In a vertical LinearLayoutManager, the last attached child is the lowest row on screen.
        View last = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
        // With 20 items, a last child at position 19 satisfies 19 >= 19 and triggers a load; a
        // last child at position 18 does not.
        if (recyclerView.getChildAdapterPosition(last) >= adapter.getItemCount() - 1) {
            // loadingMore is set before the callback, so scroll events that arrive during the
            // request return early.
            showLoadMore();
            ((OnSuperRecyclerListener) listener).onLoadMore();
        }
    }

    /**
     * Returning true claims the event, so no child, including the list and the refresh layout,
     * ever sees it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While blocked, touches are swallowed so the list does not scroll.
        return eventBlocked || super.dispatchTouchEvent(ev);
    }

    /**
     * The block stays in effect until this is called again with false.
     */
    public void setEventBlock(boolean block) {
        eventBlocked = block;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /** The empty message is for an empty list: rows that arrive later take its place. */
    private final RecyclerView.AdapterDataObserver contentObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // This only hides the panel; a change that empties the adapter does not bring the
            // panel back.
            if (adapter.getItemCount() > 0) {
                showContent();
            }
        }

        // Appended pages arrive as inserts, which the base observer ignores; routing them through
        // onChanged applies the same check to them.
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public void setAdapter(BaseSuperRecyclerViewAdapter adapter) {
        // Detaches from the previous adapter so its later changes can no longer close this view's
        // panel.
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(contentObserver);
        }
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        // adapter must not be null, because registering on null throws.
        adapter.registerAdapterDataObserver(contentObserver);
    }

    public BaseSuperRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Any of the three listener interfaces may be passed; the instanceof check in checkLoadMore
     * decides whether load-more is offered.
     */
    public void setOnSuperRecyclerInterface(OnSuperRecyclerInterface listener) {
        this.listener = listener;
    }

    public void setOnSuperRecyclerItemClickInterface(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    /**
     * This only moves the spinner; setting it to true here does not call onRefresh, unlike the
     * swipe gesture and the retry button.
     */
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public boolean isRefreshing() {
        return swipeRefreshLayout.isRefreshing();
    }

    /** True while a refresh or a load-more is running. */
    public boolean isLoading() {
        return loadingMore || isRefreshing();
    }

    public void setLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void showLoadMore() {
        // Because this is public, a caller can show the spinner itself, and doing so also blocks
        // automatic load-more until hideLoadMore runs.
        loadingMore = true;
        loadMoreView.setVisibility(VISIBLE);
    }

    public void hideLoadMore() {
        loadingMore = false;
        loadMoreView.setVisibility(GONE);
    }

    /**
     * Alias of showLoadMore, as are the three methods below.
     */
    public void startLoadMore() {
        showLoadMore();
    }

    public void showLoadingMore() {
        showLoadMore();
    }

    public void showMoreProgress() {
        showLoadMore();
    }

    public void startLoading() {
        showLoadMore();
    }

    /**
     * Alias of hideLoadMore, as are the five methods below.
     */
    public void finishLoadMore() {
        hideLoadMore();
    }

    public void finishLoadingMore() {
        hideLoadMore();
    }

    public void completeLoadMore() {
        hideLoadMore();
    }

    public void loadMoreComplete() {
        hideLoadMore();
    }

    public void hideMoreProgress() {
        hideLoadMore();
    }

    public void stopLoading() {
        hideLoadMore();
    }

    /** Ends refresh and load-more and shows the list. */
    public void finishLoading() {
        // Serves as the end of a successful refresh or load-more, and also closes any empty or
        // error panel that is showing.
        setRefreshing(false);
        hideLoadMore();
        showContent();
    }

    public void showContent() {
        emptyView.setVisibility(GONE);
    }

    /**
     * Alias of showContent, as are the two methods below.
     */
    public void showContentView() {
        showContent();
    }

    public void hideEmptyView() {
        showContent();
    }

    public void hideEmptyMessage() {
        showContent();
    }

    public void showEmptyView(String hint, int imageResId) {
        // Clears the title and hides the retry button so that content from an earlier error view
        // does not carry over into a plain empty view.
        emptyView.setEmptyViewTitle(null);
        emptyView.setEmptyHint(hint);
        // An image id of 0 hides the image.
        emptyView.setRefreshImage(imageResId);
        emptyView.setRetryButtonVisible(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    public void showEmptyView(String hint) {
        showEmptyView(hint, 0);
    }

    public void showEmptyView() {
        showEmptyView(getContext().getString(R.string.no_article_yet));
    }

    public void showEmpty() {
        showEmptyView();
    }

    public void showEmpty(String hint) {
        showEmptyView(hint);
    }

    public void showEmptyMessage(String hint) {
        showEmptyView(hint);
    }

    private void showErrorView(int hintResId, int imageResId) {
        // Stops both spinners so that the next refresh or load-more is not blocked.
        setRefreshing(false);
        hideLoadMore();
        showEmptyView(getContext().getString(hintResId), imageResId);
        // This must come after showEmptyView, because that call hides the button.
        emptyView.setRetryButtonVisible(VISIBLE);
    }

    public void showNetworkError() {
        showErrorView(R.string.public_topic_network_error, R.mipmap.ic_no_network);
    }

    public void showNoNetworkView() {
        showNetworkError();
    }

    public void showError() {
        showErrorView(R.string.http_server_fail, 0);
    }

    public void showErrorView() {
        showError();
    }

    public void showLoadError() {
        showError();
    }

    public void onLoadFailed() {
        showError();
    }

    /** Shows for two seconds how many items of newList are not yet in oldList. */
    public void showRefreshTip(List<NewsListItemEntity> newList, List<NewsListItemEntity> oldList) {
        // Items are compared by news id, so the same news fetched again as new objects is not
        // counted as new.
        Set<Long> oldIds = new HashSet<>();
        if (oldList != null) {
            for (NewsListItemEntity item : oldList) {
                if (item != null) oldIds.add(item.getNews_id());
            }
        }
        int count = 0;
        if (newList != null) {
            for (NewsListItemEntity item : newList) {
                // Null lists count as empty and null items are skipped. For example, old ids {1,
                // 2, 3} and new ids {3, 4, 5, 4} give a count of 3, because each repeat in newList
                // is counted.
                if (item != null && !oldIds.contains(item.getNews_id())) count++;
            }
        }
        // A count of zero shows the no-update message instead of a number.
        tipView.setText(count > 0 ? "为您更新了" + count + "条内容" : "暂无更新内容");
        tipView.setVisibility(VISIBLE);
        // Removes the previous hide first, so a second tip within two seconds stays on screen for
        // its full two seconds.
        removeCallbacks(hideTip);
        postDelayed(hideTip, 2000);
    }

    public void showUpdateTip(List<NewsListItemEntity> newList, List<NewsListItemEntity> oldList) {
        showRefreshTip(newList, oldList);
    }

    /**
     * Only shows the tip; neither list is changed or merged.
     */
    public void mergeNews(List<NewsListItemEntity> newList, List<NewsListItemEntity> oldList) {
        showRefreshTip(newList, oldList);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void scrollToItem(int position) {
        scrollToPosition(position);
    }

    public void smoothScrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    /** Re-applies the theme background and the refresh spinner colour and rebinds the rows. */
    public void changeTheme() {
        setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g5));
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(
                NightModeUtil.isNightMode(getContext()) ? R.color.swipe_night : R.color.swipe_day);
        if (adapter != null) {
            // Rebinding lets the rows pick up the new theme colours. It also fires
            // contentObserver, which closes the panel whenever rows exist.
            adapter.notifyDataSetChanged();
        }
    }
}
