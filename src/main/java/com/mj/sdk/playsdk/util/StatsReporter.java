/*
 * Each event becomes one debug log line holding its id and parameter map. Page timing pairs a
 * start call with an end call under the same key in a shared map, and logs the elapsed
 * milliseconds when the end arrives. The Context arguments are accepted but not used for logging.
 */
package com.mj.sdk.playsdk.util;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/** Play SDK statistics. No report server is configured, so events and page times go to the log. */
public class StatsReporter {
    private static final String TAG = "MJStats";
    /**
     * The map is keyed by page name and holds one open start per key, so a second start before its
     * end replaces the earlier timestamp.
     */
    private static final HashMap<String, Long> pageStarts = new HashMap<>();

    public static void report(String eventId, HashMap<String, String> params) {
        Log.d(TAG, eventId + " " + params);
    }

    public static void reportEvent(String eventId, HashMap<String, String> params) {
        // Does the same as report.
        report(eventId, params);
    }

    public static void reportPlay(String resName, String path, String type, String duration,
                                  String position, String screenType, String resType) {
        // Null arguments are stored as null values, which HashMap accepts and the log prints as
        // null.
        HashMap<String, String> params = new HashMap<>();
        params.put("resName", resName);
        params.put("path", path);
        params.put("type", type);
        params.put("duration", duration);
        params.put("position", position);
        params.put("screenType", screenType);
        params.put("resType", resType);
        report("play", params);
    }

    /**
     * pageStart and pageEnd share one lock, so callers on different threads never change the
     * HashMap at the same time.
     */
    private static synchronized void pageStart(String page) {
        pageStarts.put(page, System.currentTimeMillis());
    }

    private static synchronized void pageEnd(String page) {
        Long start = pageStarts.remove(page);
        // An end with no matching start, or a second end, logs nothing.
        if (start != null) {
            Log.d(TAG, page + " shown " + (System.currentTimeMillis() - start) + " ms");
        }
    }

    public static void onGuidePageStart(Context context, boolean isVideo) {
        // isVideo selects the key, so the video and image guide pages are timed separately.
        pageStart(isVideo ? "guide_video" : "guide_pic");
    }

    public static void onGuidePageEnd(Context context, boolean isVideo) {
        pageEnd(isVideo ? "guide_video" : "guide_pic");
    }

    public static void onGlassesSelectPageStart(Context context, boolean isVideo) {
        pageStart(isVideo ? "glasses_video" : "glasses_pic");
    }

    public static void onGlassesSelectPageEnd(Context context, boolean isVideo) {
        pageEnd(isVideo ? "glasses_video" : "glasses_pic");
    }

    public static void onResume(Context context, int screenStatus) {
        // The key includes screenStatus, for example play_2 for status 2. A pause must pass the
        // same status as its resume, or no time is logged.
        pageStart("play_" + screenStatus);
    }

    public static void onPause(Context context, int screenStatus) {
        pageEnd("play_" + screenStatus);
    }

    public static void reportResume(Context context, int screenStatus) {
        // reportResume and reportPause only forward to onResume and onPause.
        onResume(context, screenStatus);
    }

    public static void reportPause(Context context, int screenStatus) {
        onPause(context, screenStatus);
    }
}
