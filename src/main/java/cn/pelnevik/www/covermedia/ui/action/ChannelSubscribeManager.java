/*
 * Subscribes and unsubscribes the user to a channel. Each call builds the channel query and defers
 * the "addChannel" or "delChannel" POST until the login flow reports that the user is logged in,
 * then records the action at once. The matching callback class reads the server status, shows a
 * toast with the outcome, flips the item's subscribed flag and posts a TopicEvent so that other
 * listeners can react. Both methods need a Context that also implements WhereProvider.
 */
package cn.pelnevik.www.covermedia.ui.action;

import android.content.Context;

import cz.msebera.android.httpclient.Header;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.WhereProvider;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.TopicEvent;
import cn.pelnevik.www.covermedia.login.LoginCallback;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class ChannelSubscribeManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one instance.
     */
    private static ChannelSubscribeManager instance = new ChannelSubscribeManager();

    public static ChannelSubscribeManager getInstance() {
        return instance;
    }

    public void subscribe(final Context context, final long channelId, final String channelName, final int channelType, final SubscribeCallback callback) {
        final HashMap<String, Object> queries = new HashMap<String, Object>();
        queries.put("channel_id", channelId);
        queries.put("channel", channelName);
        queries.put("type", channelType);


        // The POST runs only inside onLoggedIn, so nothing is sent until login succeeds; queries
        // and callback are final so the anonymous callback can capture them.
        LoginManager.getInstance().launchLoginWithCallback(context, new LoginCallback() {
            @Override
            public void onLoggedIn() {
                HttpManager.getInstance().postRequest(context, "addChannel", queries, callback);
            }
        });

        // The record is written right after login is launched, before login or the request has
        // finished, so it is logged even if login is cancelled or the server rejects the change.
        HashMap<String,Object> recordParams = new HashMap<String,Object>();
        recordParams.put("id",channelId);
        recordParams.put("on",true);
        // The cast throws ClassCastException if the context does not implement WhereProvider.
        RecordManager.record(((WhereProvider)context).getWhere(), RecordManager.Action.SUBSCRIBE,recordParams);
    }

    public void unsubscribe(final Context context, final long channelId, final String channelName, final int channelType, final UnsubscribeCallback callback) {
        final HashMap<String, Object> queries = new HashMap<String, Object>();
        queries.put("channel_id", channelId);
        queries.put("channel", channelName);
        queries.put("type", channelType);
        LoginManager.getInstance().launchLoginWithCallback(context, new LoginCallback() {
            @Override
            public void onLoggedIn() {
                HttpManager.getInstance().postRequest(context, "delChannel", queries, callback);
            }
        });
        // Unsubscribing is recorded under the same SUBSCRIBE action; only "on" set to false tells
        // it apart from a subscribe.
        HashMap<String,Object> recordParams = new HashMap<String,Object>();
        recordParams.put("id",channelId);
        recordParams.put("on",false);
        RecordManager.record(((WhereProvider)context).getWhere(), RecordManager.Action.SUBSCRIBE,recordParams);
    }

    /**
     * Keeps the list item and the context so that a status-0 answer can mark the item subscribed
     * and broadcast it as an added topic.
     */
    public static class SubscribeCallback extends JsonResponseHandler {

        NewsListItemEntity item;
        Context context;

        public SubscribeCallback(Context context, NewsListItemEntity item) {
            super(context);
            this.item = item;
            this.context = context;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity errorResponse) {
            super.onSuccess(statusCode, headers, response, errorResponse);
            // Only status 0 counts as success; a missing response object also gives the failure
            // toast.
            if (errorResponse != null && errorResponse.getStatus() == 0) {
                ToastUtil.showToast(context, R.string.toast_subscribe_success);
                item.setSubscribed(true);
                EventBus.getDefault().post(TopicEvent.getInstanceForAdd(item));
            } else {
                ToastUtil.showToast(context, R.string.toast_subscribe_fail);
            }
        }
    }

    public static class UnsubscribeCallback extends JsonResponseHandler {
        NewsListItemEntity item;
        Context context;

        public UnsubscribeCallback(Context context, NewsListItemEntity item) {
            super(context);
            this.item = item;
            this.context = context;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity errorResponse) {
            super.onSuccess(statusCode, headers, response, errorResponse);
            // Mirrors the subscribe check: status 0 clears the flag and posts a delete event, and
            // anything else, including no response object, shows the failure toast.
            if (errorResponse != null && errorResponse.getStatus() == 0) {
                ToastUtil.showToast(context, R.string.toast_unsubscribe_success);
                item.setSubscribed(false);
                EventBus.getDefault().post(TopicEvent.getInstanceForDelete(item));
            } else {
                ToastUtil.showToast(context, R.string.toast_unsubscribe_fail);
            }
        }
    }
}
