/*
 * Events a MediaPlayerWrapper reports to its owner; MediaPlayerManager implements it once and
 * relays each event to the bound view.
 */
package cn.pelnevik.www.covermedia.ui.widget.videoview;

/**
 * Player and page events that MediaPlayerManager passes on to the bound video view.
 */
public interface PlaybackCallback {
    void onResume();

    void onPause();

    void onCompletion();

    void onBufferingUpdate(int percent);

    void onVideoSizeChanged(int width, int height);

    void onError(int what, int extra);
}
