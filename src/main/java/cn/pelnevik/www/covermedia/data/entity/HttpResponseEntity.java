/*
 * Generic response envelope holding status, message and the raw data string; the shared Gson
 * parses data into the typed object and is also used by HttpRequestEntity to serialise request
 * values.
 */
package cn.pelnevik.www.covermedia.data.entity;

import android.text.TextUtils;

import com.google.gson.Gson;

public class HttpResponseEntity<T> {
    public static Gson gson = new Gson();

    private int status;
    private String message;
    private String data;
    private T object;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(String data) {
        this.data = data;
    }

    public T getObject() {
        return object;
    }

    /**
     * Must run before getObject returns anything; a null class or empty data leaves object as it
     * was, which is null at first, and malformed JSON makes Gson throw.
     */
    public void parseData(Class<T> clazz) {
        if (clazz != null && !TextUtils.isEmpty(data)) {
            object = gson.fromJson(data, clazz);
        }
    }
}
