/*
 * Handles the reply to a channel-list request. On success it works on a BackgroundExecutor thread:
 * each locally stored channel with label 1 is passed, together with the fresh list, to
 * ChannelHelper.markSelectedChannel. The fresh list is then saved through DbManager, and a
 * ChannelModifyEvent is posted on the main thread through EventBus. setAutoRefresh must be called
 * before the request starts, because onStart and onFinish read its flag and overlay to show and
 * hide the blank progress.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cz.msebera.android.httpclient.Header;

import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.ChannelListEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.ChannelModifyEvent;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.util.ChannelHelper;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 说明：获取频道列表回调
 */
public class ChannelListCallback extends JsonResponseHandler<ChannelListEntity> {

    /**
     * Held weakly, so this callback does not keep the overlay from being collected. It stays null
     * until setAutoRefresh gets a non-null overlay, and without an overlay no progress is shown.
     */
    private WeakReference<LoadingOverlay> widgetRef;
    private boolean refreshEnabled;

    public ChannelListCallback(Context context) {
        super(context);
    }

    /**
     * 设置请求开始和结束时是否显示加载进度
     * @param overlay 加载进度
     */
    public ChannelListCallback setAutoRefresh(boolean refreshEnabled, LoadingOverlay overlay) {
        this.refreshEnabled = refreshEnabled;
        // A null overlay leaves any earlier reference in place instead of clearing it.
        if (overlay != null) {
            widgetRef = new WeakReference<>(overlay);
        }
        // Returns this so the call can be chained right after the constructor.
        return this;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, final String responseString, final HttpResponseEntity<ChannelListEntity> response) {
        super.onSuccess(statusCode, headers, responseString, response);
        LogUtil.logDebug("get channel success");
        // When the response, its object or its list is null, nothing is saved and no event is
        // posted; only the log line runs.
        if (response != null) {
            final ChannelListEntity channelList = response.getObject();
            if (channelList != null && channelList.getList() != null) {
                // The database read and write run off the calling thread.
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        List<ChannelEntity> entities = DbManager.getInstance().getMyChannels();
                        List<ChannelEntity> lists = channelList.getList();
                        // With no stored channels, the fresh list is saved without any marking.
                        if (!ListUtils.isListEmpty(entities)) {
                            for (ChannelEntity e: entities) {
                                if (e.getLabel() == 1) {
                                    ChannelHelper.markSelectedChannel(e, lists);
                                }
                            }
                        }

                        // Saving after the marking loop means whatever markSelectedChannel changed
                        // in lists is what gets stored.
                        DbManager.getInstance().saveChannels(lists);
                        (new Handler(Looper.getMainLooper())).post(new Runnable() {
                            @Override
                            public void run() {
                                // Posted through the main looper, and only after saveChannels has
                                // returned, so subscribers see the saved data.
                                EventBus.getDefault().post(ChannelModifyEvent.getInstance());
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, HttpResponseEntity<ChannelListEntity> response) {
        super.onFailure(statusCode, headers, throwable, responseString, response);
        LogUtil.logDebug("get channel fail");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both the flag and a live overlay are required; if the overlay has been collected, get()
        // returns null and nothing is shown.
        if (refreshEnabled && widgetRef != null && widgetRef.get() != null) {
            widgetRef.get().showBlankProgress();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Uses the same condition as onStart, so progress is hidden only where it could have been
        // shown.
        if (refreshEnabled && widgetRef != null && widgetRef.get() != null) {
            widgetRef.get().hideBlankProgress();
        }
    }
}
