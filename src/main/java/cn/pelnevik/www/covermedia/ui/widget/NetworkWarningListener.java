/*
 * Click handler for the warning dialog's buttons; it holds the CoverVrVideoView that it may start.
 */
package cn.pelnevik.www.covermedia.ui.widget;

import android.content.DialogInterface;

/**
 * Answer to the mobile-network warning: the VR video starts only when the user goes on.
 */
class NetworkWarningListener implements DialogInterface.OnClickListener {

    private final CoverVrVideoView view;

    NetworkWarningListener(CoverVrVideoView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative or neutral button leaves the video stopped.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            view.startPlay();
        }
    }
}
