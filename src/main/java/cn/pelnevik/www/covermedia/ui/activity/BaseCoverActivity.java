/*
 * Abstract screen base whose subclasses supply onRefresh; request exposes BaseActivity's
 * sendRequest publicly so helper classes can issue calls through the screen.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Context;

import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;

import com.loopj.android.http.RequestHandle;

import java.util.HashMap;

/**
 * Base for cover screens that reload their content through onRefresh.
 */
public abstract class BaseCoverActivity extends BaseActivity {

    /**
     * Reloads the screen's content.
     */
    public abstract void onRefresh();

    /**
     * Takes a raw HashMap, so parameters of any type pass through unchecked.
     */
    public RequestHandle request(Context context, String url, HashMap params, JsonResponseHandler handler) {
        return sendRequest(context, url, params, handler);
    }
}
