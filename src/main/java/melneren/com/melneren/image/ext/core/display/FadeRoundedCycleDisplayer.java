/*
 * Crops the bitmap to its centre square, then lets FadeRoundedDisplayer round it and decide on the
 * fade.
 */
package melneren.com.melneren.image.ext.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Rounded centre square, then a fade-in for the sources whose flag is set.
 */
public class FadeRoundedCycleDisplayer extends FadeRoundedDisplayer {

    public FadeRoundedCycleDisplayer(int roundPixels, int animationDuration, boolean animateFromNetwork,
                                     boolean animateFromDisc, boolean animateFromMemory) {
        super(roundPixels, animationDuration, animateFromNetwork, animateFromDisc, animateFromMemory);
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Example: a 300x200 bitmap becomes its 200x200 middle, cut from x 50, before rounding.
        super.display(RoundedCycleDisplayer.cropSquare(bitmap), imageAware, loadedFrom);
    }
}
