// Stand-in for the unavailable panorama engine: a video sphere that decodes nothing; a set path is reported prepared (and played when autoplay is on), and playback reports completion at once.
package com.jalvarix.engine.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalvarix.engine.player.PlayerCallback;
import com.jalvarix.engine.view.GLModel;
import com.jalvarix.engine.view.GLRootView;

public class SphereVideoModel extends GLModel {
    // getPlayStatus values; 0 means no video has been set.
    private static final int IDLE = 0, PREPARING = 1, PREPARED = 2, PLAYING = 3, PAUSED = 4, COMPLETED = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerCallback callback;
    private boolean autoPlay;
    private int status = IDLE;

    public SphereVideoModel(Context context, GLRootView rootView) {
        bindRootView(rootView);
    }

    public void setPlayerCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVideoPath(String path) {
        handler.removeCallbacksAndMessages(null);
        status = PREPARING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                status = PREPARED;
                if (callback != null) {
                    callback.onPrepared();
                }
                if (autoPlay) {
                    start();
                }
            }
        });
    }

    public void start() {
        if (status == IDLE || status == PREPARING || status == PLAYING) {
            return;
        }
        status = PLAYING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                status = COMPLETED;
                if (callback != null) {
                    callback.onCompletion();
                }
            }
        });
    }

    public void pause() {
        if (status == PLAYING) {
            handler.removeCallbacksAndMessages(null);
            status = PAUSED;
        }
    }

    /** Nothing is decoded, so the duration is 0 and every position is 0. */
    public void seekTo(int position) {
    }

    public boolean isPlaying() {
        return status == PLAYING;
    }

    public int getPlayStatus() {
        return status;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        status = IDLE;
        callback = null;
    }
}
