/*
 * Implements the engine's PlayerCallback by forwarding prepared and completion events to the
 * view's playerListener field. The field is read again on every event, so setting or clearing a
 * listener later takes effect at once, and events that arrive with no listener are dropped.
 */
package com.jalvarix.playersdk.widget;

import com.jalvarix.engine.player.PlayerCallback;

/** Passes the video model's events on to the view's player listener, when one is set. */
class VideoPlayerCallback implements PlayerCallback {
    private final PanoramVideoPlayerView view;

    VideoPlayerCallback(PanoramVideoPlayerView view) {
        this.view = view;
    }

    @Override
    public void onPrepared() {
        if (view.playerListener != null) {
            view.playerListener.onPrepared();
        }
    }

    @Override
    public void onCompletion() {
        if (view.playerListener != null) {
            view.playerListener.onCompletion();
        }
    }
}
