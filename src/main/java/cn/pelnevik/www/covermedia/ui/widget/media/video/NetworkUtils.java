/*
 * Static helpers for the player: a Wi-Fi check based on the active network, and a time formatter
 * that delegates to TimeFormatter.
 */
package cn.pelnevik.www.covermedia.ui.widget.media.video;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mj.sdk.playsdk.util.TimeFormatter;

/**
 * Player helpers: whether the connection is Wi-Fi, and play times as [h:]mm:ss.
 */
public class NetworkUtils {

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False when there is no connectivity service, no active network, a disconnected one, or
        // any type other than Wi-Fi such as mobile data.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Milliseconds as mm:ss, or h:mm:ss from one hour on; negative counts as 0. */
    public static String formatTime(long millis) {
        return TimeFormatter.format(millis);
    }
}
