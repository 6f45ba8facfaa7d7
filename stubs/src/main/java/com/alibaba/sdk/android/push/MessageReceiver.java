// Stand-in for the unavailable Alibaba cloud push SDK: the receiver base; with no push channel, a broadcast carrying a message's JSON in extra "content" is handed to onMessage.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra("content");
        if (content != null) {
            onMessage(context, new CPushMessage(content));
        }
    }

    protected void onMessage(Context context, CPushMessage message) {
    }

    /**
     * Never called by this stub, unlike the real SDK, which calls it when a notification arrives.
     */
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }
}
