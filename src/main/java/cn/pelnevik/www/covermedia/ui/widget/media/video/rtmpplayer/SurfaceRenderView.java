/*
 * Renders player output into a SurfaceView and passes its surface lifecycle on to registered
 * RenderCallbacks. Its one RenderHolder binds a player by handing it this view's SurfaceHolder.
 * Sizing reuses TextureRenderView.fit(), so both renderers fit the video the same way. A callback
 * added after the surface exists gets onSurfaceCreated at once.
 */
package cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * RenderView drawing into a SurfaceView; the video keeps its aspect inside the view. A surface
 * cannot be rotated, so the rotation is ignored.
 */
public class SurfaceRenderView extends SurfaceView implements RenderView, SurfaceHolder.Callback {

    private final List<RenderCallback> callbacks = new ArrayList<>();
    private int videoWidth, videoHeight, sarNum, sarDen;
    /**
     * Tracks the holder's lifecycle, since isAvailable() and late callbacks depend on it.
     */
    private boolean created;

    private final RenderHolder holder = new RenderHolder() {
        @Override
        public void bindToPlayer(IMediaPlayer mp) {
            if (mp != null) {
                mp.setDisplay(getHolder());
            }
        }

        @Override
        public RenderView getRenderView() {
            return SurfaceRenderView.this;
        }
    };

    public SurfaceRenderView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isAvailable() {
        return created;
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        // The requested aspect value is not stored; only a new layout pass is asked for.
        requestLayout();
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        // The buffer is fixed to the video's pixels, while the on-screen size comes from
        // onMeasure.
        getHolder().setFixedSize(videoWidth, videoHeight);
        requestLayout();
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        sarNum = videoSarNum;
        sarDen = videoSarDen;
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degree) {
    }

    @Override
    public void addRenderCallback(RenderCallback callback) {
        callbacks.add(callback);
        if (created) {
            // A late callback gets the view's current size, while surfaceCreated passes 0 × 0.
            callback.onSurfaceCreated(holder, getWidth(), getHeight());
        }
    }

    @Override
    public void removeRenderCallback(RenderCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = TextureRenderView.fit(widthMeasureSpec, heightMeasureSpec, videoWidth, videoHeight, sarNum, sarDen);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        created = true;
        // Dispatching over a copy lets a callback add or remove callbacks without a
        // ConcurrentModificationException.
        for (RenderCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceCreated(holder, 0, 0);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        for (RenderCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared before the callbacks run, so they already see the surface as gone.
        created = false;
        for (RenderCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceDestroyed(holder);
        }
    }
}
