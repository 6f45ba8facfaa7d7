/*
 * Blurs the loaded bitmap with NativeBlurProcess at the configured radius and shows the result as
 * a plain bitmap.
 */
package melneren.com.melneren.image.ext.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import melneren.com.melneren.image.ext.core.display.blur.NativeBlurProcess;

public class BlurBitmapDisplayer implements BitmapDisplayer {
	private final int radius;

	public BlurBitmapDisplayer(int radius) {
		this.radius = radius;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware,
			LoadedFrom loadedFrom) {
			Bitmap bmp = new NativeBlurProcess().blur(bitmap, radius);
			// A null or recycled blur result leaves the view's current image in place.
			if (bmp != null && !bmp.isRecycled()) {
				imageAware.setImageBitmap(bmp);
			}
	}
}
