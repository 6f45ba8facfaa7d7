/*
 * Pull-to-refresh hook of NewsSpecialActivity's list that asks the activity for its first page
 * again.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

/**
 * Pull to refresh reloads the first page.
 */
class SpecialRecyclerInterface implements SuperRecyclerView.OnSuperRecyclerInterface {

    private final NewsSpecialActivity activity;

    SpecialRecyclerInterface(NewsSpecialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.requestFirstPage();
    }
}
