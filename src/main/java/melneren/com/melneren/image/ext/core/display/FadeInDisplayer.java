/*
 * Sets the bitmap immediately, then fades the wrapped view in by animating its alpha property from
 * 0 to 1, but only when the flag for the load source is set.
 */
package melneren.com.melneren.image.ext.core.display;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class FadeInDisplayer implements BitmapDisplayer {
    private final int     durationMillis;
    private final boolean animateFromNetwork;
    private final boolean animateFromDisc;
    private final boolean animateFromMemory;

    public FadeInDisplayer(int durationMillis,boolean animateFromNetwork,
            boolean animateFromDisc,boolean animateFromMemory)
    {
        this.durationMillis = durationMillis;
        this.animateFromNetwork = animateFromNetwork;
        this.animateFromDisc = animateFromDisc;
        this.animateFromMemory = animateFromMemory;
    }

    /**
     * Animates the alpha of the {@link View view} from 0 to 1
     */
    public static void fadeIn(View view, int durationMillis)
    {
        if (view != null)
        {
            // The "alpha" property name is resolved on the view at runtime and drives its
            // setAlpha.
            ObjectAnimator.ofFloat(view, "alpha", 0,1).start();
        }
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware,
            LoadedFrom loadedFrom)
    {
        // The bitmap is set before the fade, so the view becomes visible already holding the new
        // image. getWrappedView can return null, for example for NonViewAware or a collected view,
        // and fadeIn ignores that case.
        imageAware.setImageBitmap(bitmap);
        // && binds tighter than ||, so each flag pairs only with its own source.
        if (animateFromNetwork && loadedFrom == LoadedFrom.NETWORK
                || animateFromDisc && loadedFrom == LoadedFrom.DISC_CACHE
                || animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)
        {
            fadeIn(imageAware.getWrappedView(), durationMillis);
        }
    }
}
