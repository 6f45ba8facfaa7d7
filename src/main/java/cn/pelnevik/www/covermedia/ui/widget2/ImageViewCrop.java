/*
 * Image view that paints a filled triangle over its image, choosing the covered half by a corner
 * mode and filling it with a theme-resolved color. setModeAndColor and setSharp update the shared
 * paint and request a redraw.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

public class ImageViewCrop extends ImageView {
    Paint paint = new Paint();
    Path path = new Path();
    public static int MODE_BOTTOM_LEFT = 1;
    public static int MODE_TOP_LEFT = 2;
    private int cornerMode = MODE_BOTTOM_LEFT;
    public ImageViewCrop(Context context) {
        super(context);
        initPaint();
    }

    public ImageViewCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ImageViewCrop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void initPaint() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * color is a theme attribute id, not a color value; ThemeAttrs resolves it before it reaches
     * the paint, which keeps Paint's default black until this runs.
     */
    public void setModeAndColor(int mode, int color) {
        this.cornerMode = mode;
        paint.setColor(ThemeAttrs.resolveThemeAttr(getContext(), color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();

        float rx = getWidth();

        // Bottom-left mode fills top-right, bottom-right, bottom-left; any other mode value fills
        // top-right, bottom-right, top-left. Drawing after super.onDraw puts the triangle over the
        // image.
        if (cornerMode == MODE_BOTTOM_LEFT) {
            path.moveTo(rx, 0);
            path.lineTo(rx, getHeight());
            path.lineTo(0, getHeight());
        } else {
            path.moveTo(rx, 0);
            path.lineTo(rx, getHeight());
            path.lineTo(0, 0);
        }
        canvas.drawPath(path, paint);
    }

    public void setSharp(int mode) {
        setModeAndColor(mode, R.attr.g3);
    }
}
