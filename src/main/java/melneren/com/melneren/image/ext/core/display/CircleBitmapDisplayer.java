/*
 * Shows a loaded bitmap as a circle: display wraps it in CircleDrawable, whose paint fills the
 * circle through a clamped BitmapShader. When the view sets the drawable's bounds, onBoundsChange
 * records them in boundsF and sets the shader matrix so the bitmap covers those bounds, centred
 * and cropped. draw reads boundsF, so it depends on the bounds having been set first.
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

public class CircleBitmapDisplayer implements BitmapDisplayer {
    @Override
    public void display(Bitmap bitmap, ImageAware imageAware,
            LoadedFrom loadedFrom)
    {
        CircleDrawable drawable = new CircleDrawable(bitmap);
        imageAware.setImageDrawable(drawable);
    }

    public static class CircleDrawable extends Drawable
    {
        protected final RectF   boundsF = new RectF();
        protected final Rect    bitmapBounds;
        protected final Paint   paint;
        protected final BitmapShader    shader;

        public CircleDrawable(Bitmap bitmap)
        {
            shader = new BitmapShader(bitmap,Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            bitmapBounds = new Rect(0,0,bitmap.getWidth(),
                    bitmap.getHeight());
            // Create paint
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        @Override
        public void draw(Canvas canvas)
        {
            // The radius is half the width and the centre is the middle of boundsF, so the
            // circle's diameter equals the width; bounds taller than wide leave empty space above
            // and below.
            canvas.drawCircle(boundsF.width()/2,
                    boundsF.height()/2,boundsF.width()/2,paint);
        }

        @Override
        public int getOpacity()
        {
            // Translucent because the corners outside the circle are never drawn.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        protected void onBoundsChange(Rect bounds)
        {
            super.onBoundsChange(bounds);
            boundsF.set(0,0,bounds.width(),bounds.height());

            // Resize bitmap to fit view bounds
            float scale;
            float dx = 0,dy = 0;

            Matrix m = new Matrix();

            // Compares aspect ratios by cross-multiplying, with no division. When the bitmap is
            // relatively wider than the bounds, the height is fitted and the extra width is
            // centred. For example, a 200x100 bitmap in 100x100 bounds gets scale 1 and dx -50,
            // cropping 50 px from each side.
            if (bitmapBounds.width()*bounds.height()> bounds
                    .width()*bitmapBounds.height())
            {
                scale = (float) bounds.height()/
                        (float) bitmapBounds.height();
                dx = (bounds.width()- bitmapBounds.width()*
                        scale)*0.5f;
            } else {
                scale = (float) bounds.width()/
                        (float) bitmapBounds.width();
                dy = (bounds.height()- bitmapBounds.height()*
                        scale)*0.5f;
            }

            m.setScale(scale,scale);
            m.postTranslate((int) (dx+0.5f),(int) (dy+0.5f));
            shader.setLocalMatrix(m);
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
