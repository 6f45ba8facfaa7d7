/*
 * Listener for search requests of SearchResultActivity: it ends the refresh spinner, resets the
 * activity's pageLoader, and then fills the adapter from the response. The activity's page field
 * decides between the first-page path and the append path.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Context;

import cn.pelnevik.www.covermedia.data.entity.SearchResultEntity;
import cn.pelnevik.www.covermedia.http.RequestTransaction;

/**
 * Search results for the keyword: page 1 replaces the list (or shows the no-result view), later
 * pages are appended.
 */
class SearchCallback extends RequestTransaction.RequestListener<SearchResultEntity> {

    private final SearchResultActivity activity;
    private final String keyword;

    SearchCallback(Context context, SearchResultActivity activity, String keyword) {
        super(context);
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onResponse(SearchResultEntity response) {
        // Both resets run before the null check, so even a null response ends the spinner and lets
        // the next page be requested.
        activity.news_list.setRefreshing(false);
        activity.pageLoader.reset();
        if (response == null) {
            return;
        }
        // Page 1 also keeps the whole response in searchResult and passes its list to setItems
        // even when null; later pages skip a null list.
        if (activity.page == 1) {
            activity.searchResult = response;
            activity.showBlankView(response.isEmpty(), keyword);
            activity.adapter.setChannels(response.getChannels());
            activity.adapter.setItems(response.getList());
        } else if (response.getList() != null) {
            activity.adapter.addItems(response.getList());
        }
        activity.adapter.notifyDataSetChanged();
    }
}
