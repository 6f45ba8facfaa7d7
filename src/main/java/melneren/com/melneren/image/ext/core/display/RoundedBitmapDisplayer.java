/*
 * Shows a loaded bitmap as a rounded rectangle: display wraps it in a RoundedDrawable with the
 * corner radius and margin given at construction. The drawable paints through a clamped
 * BitmapShader. onBoundsChange insets the drawing rectangle by margin and scales the shader so the
 * bitmap covers it, centred and cropped, and draw fills that rectangle with cornerRadius on both
 * axes. Subclasses reuse the protected cornerRadius and margin fields.
 */
package melneren.com.melneren.image.ext.core.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class RoundedBitmapDisplayer implements BitmapDisplayer {
    protected final int margin;
    protected final int cornerRadius;

    /**
     * @param roundPixels
     *            Rounded corner radius (in pixels)
     */
    public RoundedBitmapDisplayer(int roundPixels)
    {
        // A margin of 0 makes the drawing rectangle match the view bounds.
        this(roundPixels,0);
    }

    /**
     * @param roundPixels
     *            Rounded corner radius (in pixels)
     * @param margin
     *            margin between bit and ImageView bounds (in pixels)
     */
    public RoundedBitmapDisplayer(int roundPixels, int margin)
    {
        this.cornerRadius = roundPixels;
        this.margin = margin;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware,
            LoadedFrom loadedFrom)
    {
        imageAware.setImageDrawable(new RoundedDrawable(bitmap,cornerRadius,margin));
    }

    public static class RoundedDrawable extends Drawable
    {
        protected final float   cornerRadius;
        protected final int     margin;
        protected final RectF   boundsF = new RectF();
        protected final Rect    bitmapBounds;
        protected final BitmapShader    bitmapShader;
        protected final Paint   paint;

        public RoundedDrawable(Bitmap bitmap, int cornerRadius,
                int margin)
        {
            this.cornerRadius = cornerRadius;
            this.margin = margin;
            bitmapShader = new BitmapShader(bitmap,Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            // The margin is also trimmed from each bitmap edge, but only for the size calculation;
            // for example, a 100x80 bitmap with margin 5 is measured as 90x70.
            bitmapBounds = new Rect(margin,margin,bitmap.getWidth()-margin,
                    bitmap.getHeight()-margin);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(bitmapShader);
        }

        @Override
        public void draw(Canvas canvas)
        {
            canvas.drawRoundRect(boundsF,cornerRadius,cornerRadius,paint);
        }

        @Override
        public int getOpacity()
        {
            // Translucent because the areas outside the rounded corners stay undrawn.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        protected void onBoundsChange(Rect bounds)
        {
            super.onBoundsChange(bounds);
            // Insets boundsF by margin on all four sides; for example, 200x100 bounds with margin
            // 10 give (10,10)-(190,90).
            boundsF.set(margin,margin,bounds.width()-margin,bounds.height()-
                    margin);

            // Resize bitmap to fit view bounds
            float scale;
            float dx = 0,dy = 0;
            Matrix m = new Matrix();
            int viewWidth = bounds.width()-margin;
            int viewHeight = bounds.height()-margin;
            // Cross-multiplied aspect comparison. For example, a 100x80 bitmap with margin 0 in
            // 50x50 bounds gives 5000 > 4000, so scale = 50/80 = 0.625 and dx = (50 - 62.5) * 0.5
            // = -6.25, centring the overflow horizontally.
            if (bitmapBounds.width()*viewHeight> viewWidth*
                    bitmapBounds.height())
            {
                scale = (float) viewHeight/bitmapBounds.height();
                dx = (viewWidth-bitmapBounds.width()*
                        scale)*0.5f;
            } else {
                scale = (float) viewWidth/bitmapBounds.width();
                dy = (viewHeight-bitmapBounds.height()*
                        scale)*0.5f;
            }

            m.setScale(scale,scale);
            // Offsets are rounded to whole pixels by adding 0.5 and truncating.
            m.postTranslate((int) (dx+0.5f),(int) (dy+0.5f));
            bitmapShader.setLocalMatrix(m);
        }

        @Override
        public void setAlpha(int alpha)
        {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf)
        {
            paint.setColorFilter(cf);
        }
    }
}
