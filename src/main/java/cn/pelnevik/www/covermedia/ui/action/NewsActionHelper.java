/*
 * Sends praise and collect toggles for a news item to the server and shows a toast once the server
 * confirms with status 0. Both methods build a query with the news id and an "undo" flag that is
 * the inverse of the wanted state. Both use the application context, so they can be called without
 * an Activity. collect also caches the given detail through NewsActions after a confirmed change.
 */
package cn.pelnevik.www.covermedia.ui.action;

import cz.msebera.android.httpclient.Header;
import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsDetail;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.util.HashMap;

public class NewsActionHelper {
    public static void praise(long id, final boolean praised) {
        HashMap<String, Object> queries = new HashMap<String, Object>();
        queries.put("news_id", id);
        // undo is the inverse of praised: praised true sends undo false to add the praise, and
        // praised false sends undo true to withdraw it.
        queries.put("undo", !praised);
        HttpManager.getInstance().postRequest(FMApplication.getInstance(), "praise", queries, new JsonResponseHandler(FMApplication.getInstance()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity errorResponse) {
                // The toast follows the requested state, and only an answer with status 0 gets one.
                if (errorResponse == null || errorResponse.getStatus() != 0) {
                    return;
                }
                if(praised){
                    ToastUtil.showToast(FMApplication.getInstance(),FMApplication.getInstance().getString(R.string.thumb_success));
                }else{
                    ToastUtil.showToast(FMApplication.getInstance(),FMApplication.getInstance().getString(R.string.unthumb_success));
                }
            }

            // Adds nothing beyond the base class failure handling, so a failed request shows no
            // praise toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawResponse, HttpResponseEntity errorResponse) {
                super.onFailure(statusCode, headers, throwable, rawResponse, errorResponse);
            }
        });

    }

    /**
     * detail must be non-null, because its news_id is read before the request is sent.
     */
    public static void collect(final NewsDetail detail, final boolean collected) {
        HashMap<String, Object> queries = new HashMap<String, Object>();
        queries.put("news_id", detail.news_id);
        // Uses the same inversion as praise: collected true sends undo false.
        queries.put("undo", !collected);
        HttpManager.getInstance().postRequest(FMApplication.getInstance(), "collect", queries, new JsonResponseHandler(FMApplication.getInstance()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity errorResponse) {
                // A missing response or a non-zero status leaves the toast unshown and the detail
                // uncached.
                if (errorResponse == null || errorResponse.getStatus() != 0) {
                    return;
                }
                if (collected) {
                    ToastUtil.showToast(FMApplication.getInstance(), FMApplication.getInstance().getString(R.string.collect_success));
                } else {
                    ToastUtil.showToast(FMApplication.getInstance(), FMApplication.getInstance().getString(R.string.uncollect_success));
                }
                // The detail is cached once the server has taken the change, as given by the caller.
                NewsActions.getInstance().cacheDetail(detail);
            }
        });
    }
}
