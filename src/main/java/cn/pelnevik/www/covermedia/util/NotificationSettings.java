/*
 * Holds the user's notification on/off choice in a boolean preference behind a singleton. The
 * instance is created once, when the holder class is first loaded. Reads default to allowed when
 * nothing has been stored yet.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.Context;

import cn.pelnevik.www.covermedia.R;

public class NotificationSettings {

    private static class NotificationSettingsHolder {
        private static final NotificationSettings INSTANCE = new NotificationSettings();
    }

    public static NotificationSettings getInstance() {
        return NotificationSettingsHolder.INSTANCE;
    }

    public void setNotificationAllowed(Context context, boolean allow) {
        PreferenceUtil.putBoolean(context, context.getString(R.string.preference_notification_allowed), allow);
    }

    public boolean isNotificationAllowed(Context context) {
        // Defaults to true, so notifications count as allowed until the user turns them off.
        return PreferenceUtil.getBoolean(context, context.getString(R.string.preference_notification_allowed), true);
    }
}
