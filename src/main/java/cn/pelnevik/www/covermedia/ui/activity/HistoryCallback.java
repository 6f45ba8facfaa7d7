/*
 * Listener for reading-history requests of SearchResultActivity; it reads the activity's page
 * field to choose between replacing and appending, so page must be set before the response
 * arrives.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Context;

import cn.pelnevik.www.covermedia.data.entity.NewsListEntity;
import cn.pelnevik.www.covermedia.http.RequestTransaction;

/**
 * Reading history rows: page 1 replaces the list, later pages are appended.
 */
class HistoryCallback extends RequestTransaction.RequestListener<NewsListEntity> {

    private final SearchResultActivity activity;

    HistoryCallback(Context context, SearchResultActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(NewsListEntity response) {
        // A null response or list changes nothing and asks for no redraw.
        if (response == null || response.getList() == null) {
            return;
        }
        if (activity.page == 1) {
            activity.adapter.setItems(response.getList());
        } else {
            activity.adapter.addItems(response.getList());
        }
        activity.adapter.notifyDataSetChanged();
    }
}
