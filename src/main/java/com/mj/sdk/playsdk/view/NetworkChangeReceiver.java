/*
 * Reacts to connectivity broadcasts using the networkChanged flag kept on MJVideoPlayView. Once a
 * video has loaded, it reads NetworkStatus. A network state other than 1 pauses playback and shows
 * the resource error state. Otherwise, a wifi state other than 1 pauses playback and shows the
 * network error state.
 */
package com.mj.sdk.playsdk.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mj.sdk.playsdk.util.NetworkStatus;

/**
 * Pauses a loaded video when the connection drops or moves to a mobile network. The first
 * broadcast after registering only reports the current state and is skipped.
 */
class NetworkChangeReceiver extends BroadcastReceiver {
    private final MJVideoPlayView view;

    NetworkChangeReceiver(MJVideoPlayView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!view.networkChanged) {
            view.networkChanged = true;
            return;
        }
        // Before the first prepare there is nothing to pause, so changes are ignored.
        if (!view.hasVideoLoaded) {
            return;
        }
        NetworkStatus status = NetworkStatus.getInstance(context);
        if (status.getNetworkState() != 1) {
            view.pausePlayer();
            view.showResourceErrorState();
        } else if (status.getWifiState() != 1) {
            view.pausePlayer();
            view.showNetworkErrorState();
        }
    }
}
