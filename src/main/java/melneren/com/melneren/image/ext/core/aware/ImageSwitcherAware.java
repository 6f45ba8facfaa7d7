/*
 * Adapts Universal Image Loader's ViewAware to an ImageSwitcher. Each result goes to
 * setImageDrawable, so the switcher shows it in its next child with its own transition.
 */
package melneren.com.melneren.image.ext.core.aware;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageSwitcher;

import com.nostra13.universalimageloader.core.imageaware.ViewAware;

/**
 * Switches an ImageSwitcher to the loaded image.
 */
public class ImageSwitcherAware extends ViewAware {

    /**
     * The view must be an ImageSwitcher; any other view throws ClassCastException only when an
     * image arrives, not here.
     */
    public ImageSwitcherAware(View view) {
        super(view);
    }

    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {
        ((ImageSwitcher) view).setImageDrawable(drawable);
    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {
        ((ImageSwitcher) view).setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
    }
}
