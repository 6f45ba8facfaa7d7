/*
 * Bound to the main looper, so every message, whatever its what code, runs the image view's
 * scheduleHide on the main thread. HideTimerTask sends code 0.
 */
package com.mj.sdk.playsdk.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs the image view's auto-hide ticks on the main thread. */
class ImagePlayHandler extends Handler {
    private final MJImagePlayView view;

    ImagePlayHandler(MJImagePlayView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        view.scheduleHide();
    }
}
