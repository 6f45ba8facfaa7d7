// Stand-in for the unavailable Alibaba cloud push SDK: the push service handle.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    String getDeviceId();
}
