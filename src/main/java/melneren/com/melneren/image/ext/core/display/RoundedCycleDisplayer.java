/*
 * Holds cropSquare, which the fade and blur displayers share. display wraps the square in a
 * RoundedDrawable with the inherited cornerRadius and margin.
 */
package melneren.com.melneren.image.ext.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Crops the centre square of the bitmap, then rounds its corners.
 */
public class RoundedCycleDisplayer extends RoundedBitmapDisplayer {

    public RoundedCycleDisplayer(int roundPixels) {
        super(roundPixels);
    }

    protected static Bitmap cropSquare(Bitmap bitmap) {
        // The side is the shorter edge and the offsets centre it. For example, 120x200 gives a
        // side of 120 starting at (0, 40).
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageDrawable(new RoundedDrawable(cropSquare(bitmap), cornerRadius, margin));
    }
}
