/*
 * Stores the chosen text size as 1 (small), 2 (medium) or 3 (large) in one integer preference, and
 * reads it back with 2 when nothing is stored.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.Context;

import cn.pelnevik.www.covermedia.R;

public class TextSizeUtil {

    public static void setTextSizeSmall(Context context) {
        PreferenceUtil.putInt(context, context.getString(R.string.preference_text_size), 1);
    }

    public static void setTextSizeMedium(Context context) {
        PreferenceUtil.putInt(context, context.getString(R.string.preference_text_size), 2);
    }

    public static void setTextSizeLarge(Context context) {
        PreferenceUtil.putInt(context, context.getString(R.string.preference_text_size), 3);
    }

    public static int getTextSize(Context context) {
        // Any caller reading this gets 2, medium, until one of the setters has run.
        return PreferenceUtil.getInt(context, context.getString(R.string.preference_text_size), 2);
    }
}
