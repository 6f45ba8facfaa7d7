/*
 * Bridges SuperRecyclerView's pull-to-refresh gesture to the news flash fragment's loadFirstPage
 * and keeps no state of its own; each gesture starts one call.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

/**
 * Pull to refresh reloads the first page of the news flash.
 */
class RecyclerListener implements SuperRecyclerView.OnSuperRecyclerInterface {

    private final NewsFlashFragment fragment;

    RecyclerListener(NewsFlashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadFirstPage();
    }
}
