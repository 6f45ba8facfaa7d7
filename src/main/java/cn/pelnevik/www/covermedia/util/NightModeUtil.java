/*
 * Stores the night-theme choice as a boolean preference and reports it. toggleNightMode flips the
 * stored value and then asks the activity to refresh every activity so the new theme shows.
 * isNightMode lets a BaseActivity whose getSequence() returns 1 count as night whatever the stored
 * value is.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.Context;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.activity.BaseActivity;

public class NightModeUtil {
    private static void setNightMode(Context context, boolean isNight) {
        PreferenceUtil.putBoolean(context, context.getString(R.string.preference_theme_is_night), isNight);
    }

    public static void toggleNightMode(BaseActivity ba) {
        // The flip is based on isNightMode, so the override from getSequence() also counts as
        // night here and the toggle writes false.
        if (isNightMode(ba)) {
            setNightMode(ba, false);
        } else {
            setNightMode(ba, true);
        }
        ba.refreshAllActivities();
    }

    public static boolean isNightMode(Context context) {
        if (context instanceof BaseActivity) {
            BaseActivity ba = (BaseActivity) context;
            if (ba.getSequence() == 1) {
                return true;
            }
        }
        // Defaults to day (false) when the preference was never written.
        return PreferenceUtil.getBoolean(context, context.getString(R.string.preference_theme_is_night), false);
    }
}
