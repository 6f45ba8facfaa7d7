/*
 * On each message from ProgressTimer, copies the parent view's current position into the seek bar
 * and the time text.
 */
package com.mj.sdk.playsdk.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Moves the seek bar and time to the player's position while progress updates are on. */
class ProgressHandler extends Handler {
    private final MJPlayBottomView view;

    ProgressHandler(MJPlayBottomView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // SeekListener clears this while the user drags, so updates do not pull the handle away.
        if (view.progressEnabled) {
            view.progressBar.setProgress(view.parentView.getCurrentPosition());
            view.updateCurrentTime();
        }
    }
}
