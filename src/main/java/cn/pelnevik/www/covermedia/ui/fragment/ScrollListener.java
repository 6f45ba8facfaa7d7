/*
 * Stores the latest scroll state and, on each downward scroll step that reaches the last item of a
 * non-empty list, asks the news flash fragment for its next page.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.support.v7.widget.RecyclerView;

import cn.pelnevik.www.covermedia.ui.widget.RecyclerScrollBinder;

/**
 * Scrolling down onto the last row loads the next page, once rows are loaded; scroll reports
 * while the list is idle (layout passes) load nothing.
 */
class ScrollListener implements RecyclerScrollBinder.Listener {

    private final NewsFlashFragment fragment;
    /**
     * Zero, the idle value, until the first report arrives.
     */
    private int scrollState;

    ScrollListener(NewsFlashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(int newState) {
        scrollState = newState;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        RecyclerView recyclerView = fragment.mySuperRecyclerView.getRecyclerView();
        // findLastVisibleItemPosition gives -1 for layouts that are not linear, so those never
        // page; with 20 items, position 19 being visible is enough.
        if (dy > 0 && scrollState != RecyclerScrollBinder.SCROLL_STATE_IDLE
                && !fragment.getNewsList().isEmpty()
                && RecyclerScrollBinder.findLastVisibleItemPosition(recyclerView) >= recyclerView.getLayoutManager().getItemCount() - 1) {
            fragment.loadNextPage();
        }
    }
}
