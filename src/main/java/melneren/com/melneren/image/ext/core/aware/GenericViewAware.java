/*
 * Adapts Universal Image Loader's ViewAware so a loaded image becomes the target view's background
 * instead of an ImageView source. Drawable and bitmap results both end in setBackgroundDrawable.
 */
package melneren.com.melneren.image.ext.core.aware;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.ViewAware;

/**
 * Shows the image as the background of any view.
 */
public class GenericViewAware extends ViewAware {

    public GenericViewAware(View view) {
        super(view);
    }

    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {
        view.setBackgroundDrawable(drawable);
    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {
        // Passing the view's resources sets the drawable's density from that view's display.
        view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
    }
}
