/*
 * Base for HTTP callbacks that turns a response into an HttpResponseEntity for the subclass's type
 * argument. parseResponse stores the raw text as the entity's data and asks it to parse into
 * entityClass. The library-facing onSuccess and onFailure cast that result and forward it to typed
 * overloads, which subclasses override.
 */
package cn.pelnevik.www.covermedia.data.http;

import cz.msebera.android.httpclient.Header;

import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import java.lang.reflect.ParameterizedType;

public class EntityResponseHandler<T> extends BaseJsonHttpResponseHandler {

    Class<T> entityClass = null;

    public EntityResponseHandler() {
        super();
        try {
            // Resolves only for a subclass with a concrete class argument, such as new
            // EntityResponseHandler<Foo>() {}. Any other case makes the cast fail and leaves
            // entityClass null.
            entityClass = (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        } catch (Exception e) {
            entityClass = null;
        }
    }

    public void onNoNetwork() {
    }


    public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity<T> responseBody) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response, Object responseBody) {
        // The cast makes the call resolve to the typed overload instead of this method, so it does
        // not recurse.
        onSuccess(statusCode, headers, response, (HttpResponseEntity) responseBody);
    }

    public void onFailure(int statusCode, Header[] headers, Throwable error, String response, HttpResponseEntity<T> responseBody) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String response, Object responseBody) {
        onFailure(statusCode, headers, error, response, (HttpResponseEntity) responseBody);
    }

    protected HttpResponseEntity<T> parseResponse(String respondStr, boolean isFailure) {

        HttpResponseEntity<T> responseEntity = new HttpResponseEntity<T>();

        responseEntity.setData(respondStr);
        responseEntity.parseData(entityClass);

        return responseEntity;
    }
}
