/*
 * Forwards player callbacks as empty messages to the view's MessageHandler, so the view is changed
 * on the main looper whatever thread reports the event.
 */
package com.mj.sdk.playsdk.view;

import com.jalvarix.common.listener.PlayerListener;

/** Hands player events to the video view's handler. */
class PlayerEventListener implements PlayerListener {
    private final MJVideoPlayView view;

    PlayerEventListener(MJVideoPlayView view) {
        this.view = view;
    }

    @Override
    public void onPrepared() {
        view.handler.sendEmptyMessage(MessageHandler.MSG_PREPARED);
    }

    @Override
    public void onCompletion() {
        view.handler.sendEmptyMessage(MessageHandler.MSG_COMPLETED);
    }
}
