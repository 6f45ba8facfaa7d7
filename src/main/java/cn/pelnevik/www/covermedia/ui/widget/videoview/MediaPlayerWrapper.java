/*
 * Wraps one android.media.MediaPlayer and mirrors its lifecycle in the State field. start, stop,
 * seek, duration and position calls are passed on only in states where MediaPlayer accepts them;
 * otherwise they do nothing or return 0. The expected sequence is setUrl, setDataSource, then
 * prepareAsync. onPrepared then marks the player PREPARED and reports the video size and a resume
 * to the callback. Listener events move the state to PLAYBACK_COMPLETED or ERROR, and every event
 * is passed on unchanged to the PlaybackCallback given at construction.
 */
package cn.pelnevik.www.covermedia.ui.widget.videoview;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

/**
 * android.media.MediaPlayer for one video url, with its state tracked so that no call is made in
 * a state where MediaPlayer would fail. Player events go to the given callback.
 */
public class MediaPlayerWrapper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Tracks the MediaPlayer lifecycle; only the wrapper's own calls and listener events change
     * it.
     */
    public enum State {
        IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, PLAYBACK_COMPLETED, END, ERROR
    }

    private final MediaPlayer player = new MediaPlayer();
    private final PlaybackCallback callback;
    private State state = State.IDLE;
    /**
     * Stored by setUrl but only given to MediaPlayer by setDataSource, so changing it does not
     * affect a player that already has a source.
     */
    private String url;

    public MediaPlayerWrapper(PlaybackCallback callback) {
        this.callback = callback;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnVideoSizeChangedListener(this);
    }

    public State getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The states in which MediaPlayer allows start, stop, seekTo, getDuration and
     * getCurrentPosition.
     */
    private boolean isPrepared() {
        return state == State.PREPARED || state == State.STARTED || state == State.PAUSED
                || state == State.PLAYBACK_COMPLETED;
    }

    /**
     * If MediaPlayer throws, the state stays unchanged; it becomes INITIALIZED only after the
     * source is accepted.
     */
    public void setDataSource() throws IOException {
        player.setDataSource(url);
        state = State.INITIALIZED;
    }

    /**
     * Preparation finishes later in onPrepared; until then isPrepared() is false, so start() is
     * ignored.
     */
    public void prepareAsync() {
        player.prepareAsync();
        state = State.PREPARING;
    }

    public void start() {
        if (isPrepared()) {
            player.start();
            state = State.STARTED;
        }
    }

    public void pause() {
        // From any state other than STARTED this is a no-op, so pausing twice or before
        // preparation does nothing.
        if (state == State.STARTED) {
            player.pause();
            state = State.PAUSED;
        }
    }

    public void stop() {
        // STOPPED is not in isPrepared(), so after stop the player must be prepared again before
        // start() does anything.
        if (isPrepared()) {
            player.stop();
            state = State.STOPPED;
        }
    }

    public void reset() {
        // A released player cannot be reset, so END stays END.
        if (state != State.END) {
            player.reset();
            state = State.IDLE;
        }
    }

    public void release() {
        player.release();
        state = State.END;
    }

    public boolean isPlaying() {
        // The tracked state and MediaPlayer must agree; in any state other than STARTED this
        // returns false without querying MediaPlayer.
        return state == State.STARTED && player.isPlaying();
    }

    public int getDuration() {
        return isPrepared() ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isPrepared() ? player.getCurrentPosition() : 0;
    }

    public void seekTo(int position) {
        if (isPrepared()) {
            player.seekTo(position);
        }
    }

    public int getVideoWidth() {
        // In END or ERROR the size is reported as 0 instead of being queried.
        return state == State.END || state == State.ERROR ? 0 : player.getVideoWidth();
    }

    public int getVideoHeight() {
        return state == State.END || state == State.ERROR ? 0 : player.getVideoHeight();
    }

    /** Draws into the texture; null detaches the video from any surface. */
    public void setSurface(SurfaceTexture texture) {
        // Each call wraps the texture in a new Surface; after release nothing is set.
        if (state != State.END) {
            player.setSurface(texture == null ? null : new Surface(texture));
        }
    }

    public void setSurfaceTexture(SurfaceTexture texture) {
        setSurface(texture);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The state is set before the callbacks, so a start() triggered by the resume sees
        // PREPARED and goes through.
        state = State.PREPARED;
        callback.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());
        callback.onResume();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        state = State.PLAYBACK_COMPLETED;
        callback.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        state = State.ERROR;
        callback.onError(what, extra);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        callback.onBufferingUpdate(percent);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        callback.onVideoSizeChanged(width, height);
    }
}
