/*
 * Operations the controller bar calls to drive playback and to read position, duration and
 * buffering for its display.
 */
package cn.pelnevik.www.covermedia.ui.widget.videoview;

/**
 * The player as the video controller drives it.
 */
public interface PlayerEventListener {
    void start();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int position);

    boolean isPlaying();

    int getBufferPercentage();
}
