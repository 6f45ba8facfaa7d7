/*
 * Handles the JSON response for a later news flash page: appendDayHeaders turns the new items into
 * rows, and the adapter adds those rows after the ones it already shows.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.content.Context;

import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * Next page of the news flash: appended, with a day header where the day changes.
 */
class LoadMoreCallback extends JsonResponseHandler<NewsListEntity> {

    private final NewsFlashFragment fragment;

    LoadMoreCallback(NewsFlashFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity<NewsListEntity> entity) {
        if (entity != null && entity.getObject() != null) {
            // Unlike the first-page callback, this one passes the list to appendDayHeaders without
            // a null check, and a null result from appendDayHeaders adds nothing.
            List<NewsListItemEntity> rows = fragment.appendDayHeaders(entity.getObject().getList());
            if (rows != null) {
                fragment.newsAdapter.addData(rows);
            }
        }
    }
}
