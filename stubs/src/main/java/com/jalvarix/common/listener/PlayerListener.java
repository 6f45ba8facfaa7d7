// Stand-in for the unavailable panorama engine: playback events for the host view.
package com.jalvarix.common.listener;

public interface PlayerListener {
    void onPrepared();

    void onCompletion();
}
