/*
 * Fits video into a TextureView without stretching, using a transform matrix that shrinks the
 * full-view stretch back to the video's aspect. The transform is recomputed whenever the video
 * size or the view size changes, and skipped until both are known.
 */
package cn.pelnevik.www.covermedia.ui.widget.videoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView that shows the video whole and centred, with its aspect kept, instead of
 * stretching it over the view.
 */
public class ScalableTextureView extends TextureView {

    private int videoWidth;
    private int videoHeight;

    public ScalableTextureView(Context context) {
        super(context);
    }

    public ScalableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        updateTransform();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTransform();
    }

    private void updateTransform() {
        int width = getWidth();
        int height = getHeight();
        // Zero sizes before layout, or before the player reports its dimensions, would divide by
        // zero, so the previous transform is kept.
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        // The texture fills the view by default, and the matrix undoes that. Example: a 1920x1080
        // video in a 1080x1080 view gives scale = min(0.5625, 1.0) = 0.5625. The x factor is
        // 1920*0.5625/1080 = 1.0 and the y factor is 1080*0.5625/1080 = 0.5625. The result is a
        // full-width band centred vertically.
        float scale = Math.min((float) width / videoWidth, (float) height / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / width, videoHeight * scale / height, width / 2f, height / 2f);
        setTransform(matrix);
    }
}
