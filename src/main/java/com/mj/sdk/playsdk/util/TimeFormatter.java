/*
 * Negative input counts as zero. Examples: 75000 gives 01:15 and 3725000 gives 1:02:05.
 */
package com.mj.sdk.playsdk.util;

import java.util.Locale;

/** Formats a play time in milliseconds as mm:ss, or h:mm:ss from one hour. */
public class TimeFormatter {

    public static String format(long millis) {
        // Integer division drops partial seconds, so 999 ms shows as 00:00.
        long seconds = Math.max(millis, 0) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
