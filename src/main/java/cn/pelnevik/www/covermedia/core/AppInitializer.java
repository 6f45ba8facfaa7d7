/*
 * Starts the monitor service and stores three unread counts (reply, praise, system notice) in
 * preferences, posting a UserMessageEvent after each save so subscribers can redraw their badges.
 * The getters read the same keys back with a default of 0, and getMessageCount sums them for a
 * badge TextView.
 */
package cn.pelnevik.www.covermedia.core;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.event.UserMessageEvent;
import cn.pelnevik.www.covermedia.service.MonitorService;
import cn.pelnevik.www.covermedia.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

public class AppInitializer {
    private static final String KEY_REPLY = "reply_count";
    private static final String KEY_PRAISE = "praise_count";
    private static final String KEY_SYS_INFO = "sys_info_count";

    public static void init(Context context) {
        context.startService(new Intent(context, MonitorService.class));
    }

    public static void saveReplyCount(Context context, int count) {
        saveCount(context, KEY_REPLY, count);
    }

    public static void savePraiseCount(Context context, int count) {
        saveCount(context, KEY_PRAISE, count);
    }

    public static void saveSysInfoCount(Context context, int count) {
        saveCount(context, KEY_SYS_INFO, count);
    }

    /**
     * The event is posted after the write, so a subscriber that calls getMessageCount sees the new
     * value.
     */
    private static void saveCount(Context context, String key, int count) {
        PreferenceUtil.putInt(context, key, count);
        EventBus.getDefault().post(new UserMessageEvent());
    }

    /**
     * Returns the stored reply count under reply_count, or 0 when none was saved.
     */
    public static int getPageSize(Context context) {
        return PreferenceUtil.getInt(context, KEY_REPLY, 0);
    }

    public static int getPraisePageSize(Context context) {
        return PreferenceUtil.getInt(context, KEY_PRAISE, 0);
    }

    public static int getNoticePageSize(Context context) {
        return PreferenceUtil.getInt(context, KEY_SYS_INFO, 0);
    }

    public static int getMessageCount(Context context) {
        return getPageSize(context) + getPraisePageSize(context) + getNoticePageSize(context);
    }

    public static void showMessageCount(Context context, TextView textView) {
        int count = getMessageCount(context);
        textView.setText(String.valueOf(count));
        // Example: reply 2, praise 0, notice 1 shows 3; a total of 0 or less hides the badge with
        // GONE, so it takes no layout space.
        textView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
