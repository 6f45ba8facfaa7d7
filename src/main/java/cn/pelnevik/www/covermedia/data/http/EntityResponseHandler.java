package cn.pelnevik.www.covermedia.data.http;

import b.a.a.a.e_2;

import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;

import com.f.a.a.g;

import java.lang.reflect.ParameterizedType;

/**
 * Response handler whose body is turned into an HttpResponseEntity typed by T.
 */
public class EntityResponseHandler<T> extends g {

    Class<T> entityClass = null;

    public EntityResponseHandler() {
        super();
        try {
            // T is read from the subclass's generic superclass. Create it as a subclass with T
            // bound, e.g. new EntityResponseHandler<Foo>(){}. Otherwise the cast fails and
            // entityClass stays null.
            entityClass = (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        } catch (Exception e) {
            entityClass = null;
        }
    }

    public void onStart() {
    }

    @Override
    protected Object b(String responseBody, boolean isFailure) {
        return parseResponse(responseBody, isFailure);
    }


    public void onSuccess(int statusCode, e_2[] headers, String response, HttpResponseEntity<T> responseBody) {
    }

    @Override
    public void a(int statusCode, e_2[] headers, String response, Object responseBody) {
        onSuccess(statusCode, headers, response, (HttpResponseEntity) responseBody);
    }

    public void onFailure(int statusCode, e_2[] headers, Throwable error, String response, HttpResponseEntity<T> responseBody) {
    }

    @Override
    public void a(int statusCode, e_2[] headers, Throwable error, String response, Object responseBody) {
        onFailure(statusCode, headers, error, response, (HttpResponseEntity) responseBody);
    }

    protected HttpResponseEntity<T> parseResponse(String respondStr, boolean isFailure) {

        HttpResponseEntity<T> responseEntity = new HttpResponseEntity<T>();

        // The whole raw body is stored as data. Unlike JsonResponseHandler, no status or message
        // is read.
        responseEntity.setData(respondStr);
        responseEntity.parseData(entityClass);

        return responseEntity;
    }
}
