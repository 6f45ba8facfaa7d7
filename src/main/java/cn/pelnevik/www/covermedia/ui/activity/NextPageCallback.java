/*
 * Response handler for later pages of NewsSpecialActivity's list: on success it appends the rows
 * through the adapter's addData, below what FirstPageCallBack loaded.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Context;

import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Next page of selections: appended below the loaded rows.
 */
class NextPageCallback extends JsonResponseHandler<NewsListEntity> {

    private final NewsSpecialActivity activity;

    NextPageCallback(Context context, NewsSpecialActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity<NewsListEntity> entity) {
        // A missing entity, object or list appends nothing; an empty list appends nothing either.
        if (entity != null && entity.getObject() != null && entity.getObject().getList() != null) {
            activity.newsAdapter.addData(entity.getObject().getList());
        }
    }
}
