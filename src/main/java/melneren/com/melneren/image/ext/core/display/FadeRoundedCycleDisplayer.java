package melneren.com.melneren.image.ext.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Rounded centre square, then a fade-in for the sources whose flag is set.
 */
public class FadeRoundedCycleDisplayer extends RoundedCycleDisplayer {
    private final int animationDuration;
    private final boolean animateFromNetwork;
    private final boolean animateFromDisc;
    private final boolean animateFromMemory;

    public FadeRoundedCycleDisplayer(int roundPixels, int animationDuration, boolean animateFromNetwork,
                                     boolean animateFromDisc, boolean animateFromMemory) {
        super(roundPixels);
        this.animationDuration = animationDuration;
        this.animateFromNetwork = animateFromNetwork;
        this.animateFromDisc = animateFromDisc;
        this.animateFromMemory = animateFromMemory;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        super.display(bitmap, imageAware, loadedFrom);
        if (animateFromNetwork && loadedFrom == LoadedFrom.NETWORK
                || animateFromDisc && loadedFrom == LoadedFrom.DISC_CACHE
                || animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE) {
            FadeCircleDisplayer.fadeIn(imageAware.getWrappedView(), animationDuration);
        }
    }
}
