/*
 * Draws its image clipped to a four-sided shape whose top and bottom edges slant across the full
 * width by triangleHeight pixels, leaning one way for side 10 and the mirrored way for side 11. On
 * KitKat and later, onDraw clips the canvas with a path and lets ImageView draw. On older versions
 * it builds a scaled copy of the bitmap with the pixels outside the shape zeroed, and draws that
 * instead. Any other side value leaves the image unclipped.
 */
package cn.pelnevik.www.covermedia.ui.widget.imageshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.pelnevik.www.covermedia.R;

public class RhombusImageView extends ImageView {

    private int side = 10;
    /**
     * Read from a dimension resource in both constructors. setHeight replaces it, and the new
     * value takes effect on the next draw.
     */
    private float triangleHeight;

    public RhombusImageView(Context context) {
        super(context);
        triangleHeight=getContext().getResources().getDimension(R.dimen.picker_triagle_height);
    }

    public RhombusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        triangleHeight=getContext().getResources().getDimension(R.dimen.picker_triagle_height);
    }

    /**
     * Side 10 traces (0,0), (0,h-t), (w,h), (w,t), and side 11 mirrors it with (0,t), (0,h),
     * (w,h-t), (w,0), where t is triangleHeight.
     */
    private void clipToShape(Canvas canvas, int side) {
        Path path = new Path();

        switch (side) {
            case 10:
                path.moveTo(0, 0);
                path.lineTo(0, getHeight() - triangleHeight);
                path.lineTo(getWidth(), getHeight());
                path.lineTo(getWidth(), triangleHeight);
                path.close();
                break;
            case 11:
                path.moveTo(0, triangleHeight);
                path.lineTo(0, getHeight());
                path.lineTo(getWidth(), getHeight() - triangleHeight);
                path.lineTo(getWidth(), 0);
                path.close();
                break;
            default:
                return;
        }

        canvas.clipPath(path);
    }

    /**
     * Needs a laid-out view with non-zero size and a BitmapDrawable. The bitmap is scaled to
     * exactly the view size, so its aspect ratio is not kept.
     */
    public Bitmap createMaskedBitmap() {

        int w = getWidth();
        int h = getHeight();

        Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        mask.setHasAlpha(true);
        Bitmap bitmap1=((BitmapDrawable)getDrawable()).getBitmap();

        int w1=bitmap1.getWidth();
        int h1=bitmap1.getHeight();

        Matrix matrix=new Matrix();
        matrix.postScale(w*1.0f/w1,h*1.0f/h1);
        Bitmap bitmap=Bitmap.createBitmap(bitmap1,0,0,w1,h1,matrix,true);

        int[] arrayColor = new int[w * h];

        bitmap.getPixels(arrayColor, 0, w, 0, 0, w, h);

        int left = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int index = y * w + x;
                if (y < triangleHeight) {
                    // left is the x at which the slanted edge crosses row y. Example: with w=100,
                    // h=200, t=20, left is 50 at y=10 and also at y=190. So for side 10, pixels
                    // right of 50 in the top band and left of 50 in the bottom band turn
                    // transparent.
                    left = (int) (w * y / triangleHeight);
                } else {
                    left= (int) ((y - h + triangleHeight) * w / triangleHeight);
                }

                switch (side) {
                    case 10:
                        if (x > left && y < triangleHeight) {
                            arrayColor[index] = 0;
                            continue;
                        }
                        if (x < left && y > h - triangleHeight) {
                            arrayColor[index] = 0;
                        }
                        break;
                    case 11:
                        if (x > (w - left) && y > h - triangleHeight) {
                            arrayColor[index] = 0;
                            continue;
                        }
                        if (x < (w - left) && y < triangleHeight) {
                            arrayColor[index] = 0;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        mask.setPixels(arrayColor, 0, w, 0, 0, w, h);
        return mask;
    }

    public int getSide() {
        return side;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            clipToShape(canvas, side);
            super.onDraw(canvas);
        }else{
            Bitmap mask = createMaskedBitmap();
            canvas.drawBitmap(mask, 0, 0, null);
        }

    }

    public void setHeight(float height) {
        this.triangleHeight = height;
    }

    public void setSide(int side) {
        this.side = side;
    }
}
