/*
 * Blurs the loaded bitmap at the configured radius, then shows it through the parent's
 * CircleDrawable, so the circle crop and centring apply to the blurred copy.
 */
package melneren.com.melneren.image.ext.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import melneren.com.melneren.image.ext.core.display.blur.NativeBlurProcess;

public class BlurCircleDisplayer extends CircleBitmapDisplayer {
	private final int radius;

	public BlurCircleDisplayer(int radius) {
		this.radius = radius;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware,
			LoadedFrom loadedFrom) {
		Bitmap bmp = new NativeBlurProcess().blur(bitmap, radius);
		// If blurring yields null or a recycled bitmap, nothing is set.
		if (bmp != null && !bmp.isRecycled()) {
			CircleDrawable drawable = new CircleDrawable(bmp);
			imageAware.setImageDrawable(drawable);
		}
	}
}
