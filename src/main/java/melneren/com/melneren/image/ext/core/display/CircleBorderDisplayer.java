/*
 * Circle displayer variant whose drawable adds a 2-pixel white ring. draw strokes an oval inset by
 * 1 pixel, so the stroke, which is centred on that path, covers the outer 2 pixels. It then fills
 * the bitmap circle with a radius 2 pixels smaller, so the image sits inside the ring.
 */
package melneren.com.melneren.image.ext.core.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class CircleBorderDisplayer extends CircleBitmapDisplayer {
    @Override
    public void display(Bitmap bitmap, ImageAware imageAware,
            LoadedFrom loadedFrom)
    {
        CircleBorderDrawable drawable = new CircleBorderDrawable(bitmap);
        imageAware.setImageDrawable(drawable);
    }

    public static class CircleBorderDrawable extends CircleDrawable
    {
        public CircleBorderDrawable(Bitmap bitmap)
        {
            super(bitmap);
        }

        @Override
        public void draw(Canvas canvas)
        {
            RectF ret = new RectF(boundsF.left+1,boundsF.top+1,
                    boundsF.right-1,boundsF.bottom-1);
            // A new Paint is created on every draw; the shader-backed paint from the parent is
            // used only for the image circle.
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setColor(Color.WHITE);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(2f);
            canvas.drawOval(ret,p);
            canvas.drawCircle(boundsF.width()/2,
                    boundsF.height()/2,boundsF.width()/2-2,paint);
        }
    }
}
