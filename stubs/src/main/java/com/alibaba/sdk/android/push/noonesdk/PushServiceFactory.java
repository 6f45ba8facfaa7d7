// Stand-in for the unavailable Alibaba cloud push SDK: no push server can be reached, so registering fails and the service has no device id.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void register(Context context, CommonCallback callback) {
            callback.onFailed("-1", "push service not available");
        }

        @Override
        public String getDeviceId() {
            return null;
        }
    };

    /**
     * Does nothing here, while the real SDK's init sets up the push channel.
     */
    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
