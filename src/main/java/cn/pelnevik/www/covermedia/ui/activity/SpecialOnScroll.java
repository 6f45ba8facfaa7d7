/*
 * Scroll listener fed by RecyclerScrollBinder: onScrollStateChanged remembers the latest state,
 * and onScrolled checks it before asking NewsSpecialActivity for the next page.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.support.v7.widget.RecyclerView;

import cn.pelnevik.www.covermedia.ui.widget.RecyclerScrollBinder;

/**
 * Scrolling down onto the last row loads the next page, once rows are loaded; scroll reports
 * while the list is idle (layout passes) load nothing.
 */
class SpecialOnScroll implements RecyclerScrollBinder.Listener {

    private final NewsSpecialActivity activity;
    private int scrollState;

    SpecialOnScroll(NewsSpecialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(int newState) {
        scrollState = newState;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        RecyclerView recyclerView = activity.mySuperRecyclerView.getRecyclerView();
        // With 20 items the threshold is 19, so showing position 19 while dragging or flinging
        // downward calls requestNextPage; upward or zero dy never does.
        if (dy > 0 && scrollState != RecyclerScrollBinder.SCROLL_STATE_IDLE
                && !activity.newsAdapter.getData().isEmpty()
                && RecyclerScrollBinder.findLastVisibleItemPosition(recyclerView) >= recyclerView.getLayoutManager().getItemCount() - 1) {
            activity.requestNextPage();
        }
    }
}
