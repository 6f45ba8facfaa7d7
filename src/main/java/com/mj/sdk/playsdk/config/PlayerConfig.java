/*
 * Holds process-wide settings and state as public static fields, which the SDK's views and
 * activities read and write directly with no locking. The values last for the life of the process
 * and return to the defaults below only when the process starts again.
 */
package com.mj.sdk.playsdk.config;

/** Settings and state shared by the play SDK's views and activities. */
public class PlayerConfig {
    // Event ids under which StatsReporter files clicks.
    public static String clickEventId = "mj_play_click";
    public static String clickEventName = "mj_error_click";
    public static String reportContext = "mj_guide_click";
    public static String titleClickEventId = "mj_title_click";

    /**
     * Both start at their defaults on every process start: single screen, with the gyroscope on.
     * Nothing here saves them.
     */
    public static boolean doubleScreen = false;
    public static boolean gyroscopeEnabled = true;
    /** Set by the first finished ImageLoader load; playback waits for it. */
    public static boolean sdkReady = false;
    /** True when the guide was opened from full screen with reporting on. */
    public static boolean guideFromFullScreen = false;
    /** Type last shown by MJErrorView (0 none, 1 no network, 2 server, 3 mobile network, 4 app needed, 5 loading). */
    public static int errorType = 0;
    /** When the guide was opened, so the time away counts as paused; 0 when not tracked. */
    public static long guideStartTime = 0;
}
