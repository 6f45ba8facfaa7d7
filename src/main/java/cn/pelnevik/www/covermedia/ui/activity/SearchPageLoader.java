/*
 * Page loader for SearchResultActivity: refresh hands off to the activity's search, and
 * loadNextPage sends a search request for the following page with a SearchCallback. The loading
 * flag blocks further requests until reset is called.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Context;

import cn.pelnevik.www.covermedia.ui.widget.PageLoader;

import java.util.HashMap;

/**
 * Pages through the search results of the current keyword, one request at a time.
 */
class SearchPageLoader implements PageLoader {

    private final SearchResultActivity activity;
    private boolean loading;

    SearchPageLoader(Context context, SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refresh() {
        activity.search();
    }

    @Override
    public void reset() {
        loading = false;
    }

    @Override
    public void loadNextPage() {
        // Calls made while a request is out are dropped; SearchCallback.onResponse calls reset on
        // the activity's pageLoader.
        if (loading) {
            return;
        }
        loading = true;
        // page is raised before sending: from page 1 the request asks for page 2, with ten rows
        // per page.
        activity.page++;
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", activity.keyword);
        params.put("page_size", "10");
        params.put("page", activity.page + "");
        activity.sendRequest(activity, "search", params, new SearchCallback(activity, activity, activity.keyword));
    }
}
