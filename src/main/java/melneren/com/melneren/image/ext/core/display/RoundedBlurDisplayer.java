/*
 * Passes the centre square of the bitmap to BlurRoundedDisplayer, which applies its blur radius
 * and its rounding.
 */
package melneren.com.melneren.image.ext.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Blurs the centre square of the bitmap, then rounds its corners.
 */
public class RoundedBlurDisplayer extends BlurRoundedDisplayer {

    public RoundedBlurDisplayer(int roundPixels, int radius) {
        super(roundPixels, radius);
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Because the crop comes first, the parent receives only the square's pixels.
        super.display(RoundedCycleDisplayer.cropSquare(bitmap), imageAware, loadedFrom);
    }
}
