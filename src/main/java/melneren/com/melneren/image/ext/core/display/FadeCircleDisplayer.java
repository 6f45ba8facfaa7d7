package melneren.com.melneren.image.ext.core.display;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Circle clip from the parent, then a fade-in only for sources whose flag is set.
 */
public class FadeCircleDisplayer extends CircleBitmapDisplayer {
    private final int     animationDuration;
    private final boolean animateFromNetwork;
    private final boolean animateFromDisc;
    private final boolean animateFromMemory;

    /**
     * @param animationDuration
     *            Duration for which newly bit will be animated
     * @param animateFromNetwork
     *            Whether new bit will be animated on bit loading from
     *            network
     * @param animateFromDisc
     *            Whether new bit will be animated on bit loading from
     *            disc cache
     * @param animateFromMemory
     *            Whether new bit will be animated on bit loading from
     *            memory cache
     */
    public FadeCircleDisplayer(int animationDuration,
            boolean animateFromNetwork, boolean animateFromDisc,
            boolean animateFromMemory)
    {
        this.animationDuration = animationDuration;
        this.animateFromNetwork = animateFromNetwork;
        this.animateFromDisc = animateFromDisc;
        this.animateFromMemory = animateFromMemory;
    }

    /**
     * Fades the {@link View view} in from transparent to opaque
     */
    public static void fadeIn(View view, int durationMillis)
    {
        if (view != null)
        {
            // Alpha goes from 0 to 1 with deceleration: fast at first, slow at the end.
            AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
            fadeImage.setDuration(durationMillis);
            fadeImage.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(fadeImage);
        }
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware,
            LoadedFrom loadedFrom)
    {
        // The drawable is set before the fade starts, so the animation shows the new circle.
        super.display(bitmap, imageAware, loadedFrom);
        // && binds tighter than ||, so each flag applies only to its own source.
        if (animateFromNetwork && loadedFrom == LoadedFrom.NETWORK || animateFromDisc
                && loadedFrom == LoadedFrom.DISC_CACHE
                || animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)
        {
            fadeIn(imageAware.getWrappedView(), animationDuration);
        }
    }
}
