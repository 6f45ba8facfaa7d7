/*
 * Thin wrapper: getMessageCount reads the stored count from AppInitializer, and refresh posts a
 * UserMessageEvent on the default EventBus for every subscriber to handle.
 */
package cn.pelnevik.www.covermedia.manager;

import android.content.Context;

import cn.pelnevik.www.covermedia.core.AppInitializer;
import cn.pelnevik.www.covermedia.event.UserMessageEvent;

import de.greenrobot.event.EventBus;

/**
 * Unread message count (replies, praises, notices) shown on the "mine" badges.
 */
public class MessageCountManager {

    public static int getMessageCount(Context context) {
        return AppInitializer.getMessageCount(context);
    }

    /**
     * Makes every badge read the count again.
     */
    public static void refresh(Context context) {
        EventBus.getDefault().post(new UserMessageEvent());
    }
}
