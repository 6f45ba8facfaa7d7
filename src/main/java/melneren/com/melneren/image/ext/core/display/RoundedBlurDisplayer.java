package melneren.com.melneren.image.ext.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import melneren.com.melneren.image.ext.core.display.blur.NativeBlurProcess;

/**
 * Blurs the centre square of the bitmap, then rounds its corners.
 */
public class RoundedBlurDisplayer extends RoundedCycleDisplayer {
    private final int radius;

    public RoundedBlurDisplayer(int roundPixels, int radius) {
        super(roundPixels);
        this.radius = radius;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        Bitmap bmp = new NativeBlurProcess().blur(cropSquare(bitmap), radius);
        if (bmp != null && !bmp.isRecycled()) {
            imageAware.setImageDrawable(new RoundedDrawable(bmp, cornerRadius, margin));
        }
    }
}
