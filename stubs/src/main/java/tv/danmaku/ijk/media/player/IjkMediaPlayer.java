// Stand-in for the unavailable ijkplayer library: decodes nothing; prepareAsync reports prepared and start reports completion a second later through the listeners, on the main thread.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class IjkMediaPlayer implements IMediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Object dataSource;
    private boolean playing;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnSeekCompleteListener onSeekCompleteListener;

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    /**
     * The surface is ignored, so no frame is ever drawn, unlike ijkplayer, which renders the video
     * into it.
     */
    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDataSource(String path) {
        dataSource = path;
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        dataSource = uri;
    }

    @Override
    public void setDataSource(IMediaDataSource source) {
        dataSource = source;
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    /** Nothing is decoded, so playback ends after a nominal second (a stream that restarts on completion does not spin). */
    @Override
    public void start() {
        playing = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playing = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
            }
        }, 1000);
    }

    /**
     * A completion already queued by start still arrives after pause, whereas ijkplayer halts
     * playback, so a paused stream does not end.
     */
    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void reset() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
        dataSource = null;
    }

    @Override
    public void release() {
        reset();
    }

    @Override
    public void seekTo(long msec) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    /**
     * The listener is not kept, so onError never fires here, unlike ijkplayer, which reports
     * failed playback through it.
     */
    @Override
    public void setOnErrorListener(OnErrorListener listener) {
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }
}
