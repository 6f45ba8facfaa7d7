/*
 * Routes a GL tap on the image view by screenStatus: status 2 toggles the back button, and any
 * other status toggles the right-hand view.
 */
package com.mj.sdk.playsdk.view;

import com.jalvarix.common.listener.OnGLClickListener;

/** A tap on the panorama shows or hides the controls. */
class PanoramaClickListener implements OnGLClickListener {
    private final MJImagePlayView view;

    PanoramaClickListener(MJImagePlayView view) {
        this.view = view;
    }

    @Override
    public void onGLClick() {
        if (view.screenStatus == 2) {
            view.toggleBackButton();
        } else {
            view.toggleRightView();
        }
    }
}
