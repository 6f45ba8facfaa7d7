// Stand-in for the unavailable panorama engine: playback events of a video model.
package com.jalvarix.engine.player;

public interface PlayerCallback {
    void onPrepared();

    void onCompletion();
}
