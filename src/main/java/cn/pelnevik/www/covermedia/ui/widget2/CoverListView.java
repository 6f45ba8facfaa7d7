/*
 * ListView with a hidden progress footer and load-more detection. initView installs an internal
 * scroll listener through super. That listener records the last visible position and calls the
 * LoadMoreListener when scrolling stops with that position equal to getCount. The overridden
 * setOnScrollListener only stores the caller's listener, which the internal one forwards every
 * event to, so callers cannot replace the detection. setLoading shows or hides the footer.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.pelnevik.www.covermedia.R;

public class CoverListView extends ListView {

    private View footerView;
    private OnScrollListener scrollListener;
    private boolean loading = false;
    private int lastVisiblePosition = -1;

    private LoadMoreListener loadMoreListener;

    public CoverListView(Context context) {
        super(context);
        initView();
    }

    public CoverListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CoverListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CoverListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView();
    }

    private void initView(){

        footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_progressbar, null);
        footerView.setVisibility(GONE);
        // The footer counts in getCount, so the end of the list includes the footer row.
        addFooterView(footerView);

        // Goes through super because this class's setOnScrollListener only stores the listener
        // without installing it.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Ask for more items once scrolling stops at the end of the list
                if (scrollState == SCROLL_STATE_IDLE && lastVisiblePosition == getCount()) {
                    if (loadMoreListener != null)
                    loadMoreListener.onLoadMore();
                }
                if(scrollListener != null){
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisiblePosition = firstVisibleItem + visibleItemCount;
                if(scrollListener != null){
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    /**
     * Only changes the footer's visibility; load-more detection is unaffected.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            footerView.setVisibility(VISIBLE);
        } else {
            footerView.setVisibility(GONE);
        }
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Kept for forwarding rather than installed, so the internal listener stays in place.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.scrollListener = l;
    }
}
