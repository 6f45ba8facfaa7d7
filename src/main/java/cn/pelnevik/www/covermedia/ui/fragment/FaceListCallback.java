/*
 * Handles the JSON response for the news flash's first page: when the parsed entity carries a
 * list, the output of the fragment's insertDayHeaders becomes the adapter's whole data set and
 * replaces the rows shown before.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.content.Context;

import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * First page of the news flash: replaces the list, with day headers.
 */
class FaceListCallback extends JsonResponseHandler<NewsListEntity> {

    private final NewsFlashFragment fragment;

    FaceListCallback(NewsFlashFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity<NewsListEntity> entity) {
        // A null entity, payload or list leaves the current rows as they are, so a reload that
        // yields nothing keeps the list visible.
        if (entity != null && entity.getObject() != null && entity.getObject().getList() != null) {
            fragment.newsAdapter.setDataList(fragment.insertDayHeaders(entity.getObject().getList()));
        }
    }
}
