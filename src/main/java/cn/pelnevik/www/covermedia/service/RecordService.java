/*
 * Reports this device to the server: each start loads the channel list and posts the push device
 * id together with the device name and OS release to the setDeviceInfo request. The service is
 * registered with EventBus between onCreate and onDestroy so that a
 * CloudPushServiceInitCompeltedEvent triggers the same upload again. START_STICKY asks the system
 * to restart it after it is killed.
 */
package cn.pelnevik.www.covermedia.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import cz.msebera.android.httpclient.Header;

import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.CloudPushServiceInitCompeltedEvent;
import cn.pelnevik.www.covermedia.util.ChannelHelper;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.LogUtil;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 该服务进行设备信息上报，包括阿里云推送的设备 id
 */
public class RecordService extends Service {
    public RecordService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // EventBus delivers events to methods named onEvent, so this registration is what lets
        // onEvent below be called; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initPush(this);
        uploadDeviceInfo();
        return START_STICKY;
    }

    private void initPush(Context context) {
        ChannelHelper.loadMyChannels(context);
    }


    private void uploadDeviceInfo() {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // Nothing is sent when no push service is returned; a later init-completed event runs this
        // method again.
        if (pushService != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("push_id", pushService.getDeviceId());
            params.put("phone_style", Build.DEVICE);
            params.put("phone_version", Build.VERSION.RELEASE);
            // Both outcomes are only logged; no retry is made here.
            HttpManager.getInstance().postRequest(this, "setDeviceInfo", params, new JsonResponseHandler(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity httpResponse) {
                    LogUtil.logDebug("upload device info success");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse, HttpResponseEntity httpResponse) {
                    LogUtil.logDebug("upload device info failed");
                }
            });
        }
    }

    public void onEvent(CloudPushServiceInitCompeltedEvent event) {
        uploadDeviceInfo();
    }
}
