/*
 * Click handler for the mobile-network warning dialog: the positive button starts playback on the
 * view, and any other button leaves it stopped.
 */
package cn.pelnevik.www.covermedia.ui.widget.videoview;

import android.content.DialogInterface;

/**
 * Answer to the mobile-network warning: playback starts only when the user goes on.
 */
class NetworkWarningListener implements DialogInterface.OnClickListener {

    private final CoverVideoView view;

    NetworkWarningListener(CoverVideoView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            view.startPlayback();
        }
    }
}
