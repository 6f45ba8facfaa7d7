/*
 * Carries video events to MJVideoPlayView on the main looper, so the view is only changed on the
 * UI thread whichever thread posts. PlayerEventListener posts MSG_PREPARED and MSG_COMPLETED, and
 * MSG_HIDE_TICK drives scheduleAutoHide. On prepare it hides the progress layout, marks the video
 * as loaded, stamps the start time once, applies any pending seek, refreshes the playing state and
 * bottom bar, and starts a hide timer if none exists.
 */
package com.mj.sdk.playsdk.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** Runs the video view's auto-hide ticks and player events on the main thread. */
class MessageHandler extends Handler {
    static final int MSG_HIDE_TICK = 0;
    static final int MSG_PREPARED = 1;
    static final int MSG_COMPLETED = 2;

    private final MJVideoPlayView view;

    MessageHandler(MJVideoPlayView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_TICK:
                view.scheduleAutoHide();
                break;
            case MSG_PREPARED:
                view.progressLayout.setVisibility(View.GONE);
                view.hasVideoLoaded = true;
                // A startTime of 0 means it has not been stamped, so a second prepare keeps the
                // first time.
                if (view.startTime == 0) {
                    view.startTime = System.currentTimeMillis();
                }
                // A position handed over by the activity is applied once.
                if (view.currentPosition > 0) {
                    view.seekTo(view.currentPosition);
                    // Setting -1 marks the position as used; the > 0 test also treats 0 as nothing
                    // to seek to.
                    view.currentPosition = -1;
                }
                view.showPlayingState();
                view.bottomView.onPrepared();
                view.bottomView.updatePlayButton();
                if (view.hideTimer == null) {
                    view.restartHideTimer();
                }
                break;
            case MSG_COMPLETED:
                view.setPlayStatus(1);
                break;
        }
    }
}
