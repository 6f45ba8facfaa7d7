/*
 * Converts each connectivity broadcast into a NetStatusChangeEvent posted on the default EventBus:
 * code 0 when neither mobile nor wifi is connected, 1 for mobile, 2 for wifi.
 */
package cn.pelnevik.www.covermedia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.pelnevik.www.covermedia.event.NetStatusChangeEvent;

import de.greenrobot.event.EventBus;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo_MOBILE = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo netInfo_WIFI = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // devices without a mobile or wifi radio return null here
        boolean mobileConnected = netInfo_MOBILE != null && netInfo_MOBILE.isConnected();
        boolean wifiConnected = netInfo_WIFI != null && netInfo_WIFI.isConnected();
        if (!mobileConnected && !wifiConnected) {       // disconnected
            NetStatusChangeEvent event = new NetStatusChangeEvent(0);
            EventBus.getDefault().post(event);
        } else {
            // Mobile is checked first, so with both connected the event carries 1, not 2.
            if (mobileConnected) {
                NetStatusChangeEvent event = new NetStatusChangeEvent(1);
                EventBus.getDefault().post(event);
            } else if (wifiConnected) {
                NetStatusChangeEvent event = new NetStatusChangeEvent(2);
                EventBus.getDefault().post(event);
            }
        }
    }

}
