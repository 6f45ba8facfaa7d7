/*
 * Holds the IjkMediaPlayer for a player view together with its current and target states, video
 * type, auto-play flag, pending-release flag and screen mode. The view sets the current state, and
 * player calls are skipped unless isInPlaybackState(). start(), pause() and markCompleted() always
 * record a target state, even when the player was not touched. Type checks compare videoType with
 * the listed codes.
 */
package cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer;

import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The player of a CoverBasePlayer and its state. States (set by the view with its UI): 0 idle,
 * 1 loading, 2 error, 3 playing, 4 paused, 5 completed. The target state is what the user asked for. Video types: 10000 VR video, 10001 VR image, 10002 live, 10003 video on
 * demand, 10004 ended live (replay), 10005 preview only.
 */
public class PlayerController {

    public enum ScreenMode {
        NORMAL, FULLSCREEN_STEREO
    }

    public int bufferPercentage;

    private IMediaPlayer mediaPlayer;
    private int currentState = -1; // none yet, so the first state set always refreshes the UI
    private int targetState;
    private int videoType;
    private boolean autoPlay;
    private boolean pendingRelease;
    private ScreenMode screenMode = ScreenMode.NORMAL;

    /** A new player for the uri, replacing the old one; kind 2 is an rtmp stream. */
    public void createPlayer(int kind, Uri uri) {
        // Any previous player is reset and released first, so a controller never holds two.
        releasePlayer();
        mediaPlayer = new IjkMediaPlayer();
        // Buffering is tracked per player, so it restarts at 0.
        bufferPercentage = 0;
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            // The field is nulled after release, so later calls on this controller do nothing.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Marks a player for release while it still exists; isActive() then reports false.
     */
    public void setPendingRelease(boolean pendingRelease) {
        this.pendingRelease = pendingRelease;
    }

    /** True while a player exists that is not waiting to be released. */
    public boolean isActive() {
        return mediaPlayer != null && !pendingRelease;
    }

    public boolean isInPlaybackState() {
        // States 0 (idle) and 2 (error) block player calls; -1, before any state is set, counts as
        // playable once a player exists.
        return mediaPlayer != null && currentState != 0 && currentState != 2;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
        }
        // The target is recorded even when the player was not started, so isTargetPlaying() still
        // reports the request.
        targetState = 3;
    }

    public void pause() {
        // Pausing a player that is not playing is skipped, but the target still becomes paused.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        targetState = 4;
    }

    public void markCompleted() {
        targetState = 5;
    }

    public void seekTo(int position) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(position);
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        // The long duration is cast to int; 0 outside a playback state.
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean canSeekBackward() {
        // Only the live type (10002) blocks seeking, in both directions.
        return !isLiveStream();
    }

    public boolean canSeekForward() {
        return !isLiveStream();
    }

    public void setDisplay(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void clearDisplay() {
        setDisplay(null);
    }

    public void setSurface(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public int getTargetState() {
        return targetState;
    }

    public void setTargetState(int targetState) {
        this.targetState = targetState;
    }

    public boolean isTargetPlaying() {
        // 3 is the playing state.
        return targetState == 3;
    }

    public boolean isTargetStatePlaying() {
        return isTargetPlaying();
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public boolean isVrVod() {
        return videoType == 10000;
    }

    public boolean isImageMode() {
        return videoType == 10001;
    }

    public boolean isVideoMode() {
        // Every type except image mode counts as video, including an unset type 0.
        return !isImageMode();
    }

    public boolean isVr() {
        // Only types 10000 and 10001 count as VR.
        return isVrVod() || isImageMode();
    }

    public boolean isLive() {
        return videoType == 10002;
    }

    public boolean isLiveStream() {
        return isLive();
    }

    public boolean isVod() {
        return videoType == 10003;
    }

    public boolean isVrLive() {
        return videoType == 10004;
    }

    public boolean isPreviewOnly() {
        return videoType == 10005;
    }

    public ScreenMode getScreenMode() {
        return screenMode;
    }

    public void setScreenMode(ScreenMode screenMode) {
        this.screenMode = screenMode;
    }
}
