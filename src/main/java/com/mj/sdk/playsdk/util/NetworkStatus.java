/*
 * A lazy singleton that keeps the application context and answers every query fresh from
 * ConnectivityManager or SensorManager, caching nothing between calls. Each answer is an int flag
 * rather than a boolean.
 */
package com.mj.sdk.playsdk.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Connection and device states used to pick the player's controls; each is 1 (yes) or 0 (no). */
public class NetworkStatus {
    private static NetworkStatus instance;
    private final Context context;

    private NetworkStatus(Context context) {
        // Keeping the application context means the singleton does not hold on to the activity
        // that first asked for it.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized NetworkStatus getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkStatus(context);
        }
        return instance;
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null from either the manager or getActiveNetworkInfo counts as no connection in the
        // checks below.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public int getNetworkState() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() ? 1 : 0;
    }

    public int getWifiState() {
        NetworkInfo info = activeNetwork();
        // Example: a phone connected over mobile data gets 1 from getNetworkState but 0 from
        // getWifiState.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    /** Double-screen viewing follows head movement, so it needs a gyroscope. */
    public int getDoubleScreenState() {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A device without a gyroscope gets 0 here, whatever its network state.
        return sm != null && sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null ? 1 : 0;
    }

    public int getConnectionState() {
        // Returns the same value as getNetworkState under another name.
        return getNetworkState();
    }

    /** The shop link needs a connection. */
    public int getStatus() {
        return getNetworkState();
    }

    /** The title bar offers the VR app download, so it shows on Wi-Fi only. */
    public int getTitleVisibility() {
        return getWifiState();
    }
}
