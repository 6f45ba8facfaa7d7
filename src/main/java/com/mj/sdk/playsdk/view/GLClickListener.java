/*
 * Handles a tap on the GL surface. When screenStatus is 2 only the back button is toggled, and for
 * any other status the right and bottom panels are toggled.
 */
package com.mj.sdk.playsdk.view;

import com.jalvarix.common.listener.OnGLClickListener;

/** A tap on the video shows or hides the controls. */
class GLClickListener implements OnGLClickListener {
    private final MJVideoPlayView view;

    GLClickListener(MJVideoPlayView view) {
        this.view = view;
    }

    @Override
    public void onGLClick() {
        if (view.screenStatus == 2) {
            view.toggleBackButton();
        } else {
            view.toggleRightAndBottom();
        }
    }
}
