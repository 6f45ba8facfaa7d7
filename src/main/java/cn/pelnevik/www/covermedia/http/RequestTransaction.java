/*
 * Holds RequestListener, a JsonResponseHandler that first runs the parent's success handling and
 * then passes only the parsed object to onResponse, or null when the response body is missing or
 * holds no object. Subclasses implement onResponse alone and never see status codes or headers.
 */
package cn.pelnevik.www.covermedia.http;

import android.content.Context;

import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;

import cz.msebera.android.httpclient.Header;

public class RequestTransaction {

    /**
     * Hands the parsed data object (null when absent) to onResponse after a successful request.
     */
    public abstract static class RequestListener<T> extends JsonResponseHandler<T> {

        public RequestListener(Context context) {
            super(context);
        }

        public abstract void onResponse(T response);

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity<T> responseBody) {
            super.onSuccess(statusCode, headers, response, responseBody);
            onResponse(responseBody == null ? null : responseBody.getObject());
        }
    }
}
