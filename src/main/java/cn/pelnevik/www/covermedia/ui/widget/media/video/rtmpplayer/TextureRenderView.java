/*
 * Renders player output into a TextureView and passes surface texture events to registered
 * RenderCallbacks through one RenderHolder. bindToPlayer wraps the SurfaceTexture in a Surface
 * made once and reused until the texture is destroyed. Measuring uses the static fit(), shared
 * with SurfaceRenderView, which shrinks one side so the video keeps its aspect. Unlike the
 * SurfaceView renderer, the video's rotation is applied to the view.
 */
package cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * RenderView drawing into a TextureView; the video keeps its aspect inside the view.
 */
public class TextureRenderView extends TextureView implements RenderView, TextureView.SurfaceTextureListener {

    private final List<RenderCallback> callbacks = new ArrayList<>();
    private int videoWidth, videoHeight, sarNum, sarDen;
    /**
     * Created in bindToPlayer and released when the texture is destroyed, so the next texture gets
     * a new Surface.
     */
    private Surface surface;

    private final RenderHolder holder = new RenderHolder() {
        @Override
        public void bindToPlayer(IMediaPlayer mp) {
            // With no texture yet, nothing is bound; binding succeeds once onSurfaceCreated has
            // fired.
            if (mp != null && getSurfaceTexture() != null) {
                if (surface == null) {
                    surface = new Surface(getSurfaceTexture());
                }
                mp.setSurface(surface);
            }
        }

        @Override
        public RenderView getRenderView() {
            return TextureRenderView.this;
        }
    };

    public TextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public RenderHolder getSurfaceHolder() {
        return holder;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        requestLayout();
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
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
        // Rotates the whole view about its centre.
        setRotation(degree);
    }

    @Override
    public void addRenderCallback(RenderCallback callback) {
        callbacks.add(callback);
        // A texture that already exists means the surface is ready, so a late callback is told at
        // once with the current size.
        if (getSurfaceTexture() != null) {
            callback.onSurfaceCreated(holder, getWidth(), getHeight());
        }
    }

    @Override
    public void removeRenderCallback(RenderCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = fit(widthMeasureSpec, heightMeasureSpec, videoWidth, videoHeight, sarNum, sarDen);
        setMeasuredDimension(size[0], size[1]);
    }

    /** The largest size inside the specs with the video's aspect (sample aspect applied). */
    static int[] fit(int widthSpec, int heightSpec, int videoWidth, int videoHeight, int sarNum, int sarDen) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        // If any video or spec size is 0, the specs' sizes are returned unchanged.
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            // Display aspect is width over height after the sample aspect. Example: 720×480 with
            // SAR 8:9 gives 720·(8/9)/480 ≈ 1.333.
            float aspect = videoWidth * (sarNum > 0 && sarDen > 0 ? (float) sarNum / sarDen : 1f) / videoHeight;
            // A space that is too wide keeps its height and cuts the width: 1920×1080 at 1.333
            // gives 1440×1080, while 1080×1920 keeps the width and gives 1080×810.
            if (width > height * aspect) {
                width = (int) (height * aspect);
            } else {
                height = (int) (width / aspect);
            }
        }
        return new int[]{width, height};
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        for (RenderCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceCreated(holder, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        for (RenderCallback callback : new ArrayList<>(callbacks)) {
            // A TextureView reports no pixel format, so 0 is passed.
            callback.onSurfaceChanged(holder, 0, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        for (RenderCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceDestroyed(holder);
        }
        // Released after the callbacks, and nulled so the next texture gets a new Surface.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // True lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
