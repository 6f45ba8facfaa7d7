/*
 * Lets a video view ask its owner to set up the player before playback starts.
 */
package cn.pelnevik.www.covermedia.ui.widget.videoview;

/**
 * Told by CoverVideoView when playback is asked for, so the owner can hand it the player first.
 */
public interface VideoPlayerControl {
    void onPlayRequested();
}
