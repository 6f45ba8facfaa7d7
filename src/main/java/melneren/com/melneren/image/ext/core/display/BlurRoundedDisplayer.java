/*
 * Blurs the loaded bitmap, then shows it in a RoundedDrawable with the inherited corner radius.
 * Margin is always 0 because only the one-argument parent constructor is used.
 */
package melneren.com.melneren.image.ext.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import melneren.com.melneren.image.ext.core.display.blur.NativeBlurProcess;

public class BlurRoundedDisplayer extends RoundedBitmapDisplayer {
	/**
	 * Blur radius, kept separate from the inherited cornerRadius.
	 */
	private final int radius;

	public BlurRoundedDisplayer(int roundPixels, int radius) {
		super(roundPixels);
		this.radius = radius;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware,
			LoadedFrom loadedFrom) {

		Bitmap bmp = new NativeBlurProcess().blur(bitmap, radius);
		if (bmp != null && !bmp.isRecycled()) {
			RoundedDrawable drawable = new RoundedDrawable(bmp, cornerRadius,
					margin);
			imageAware.setImageDrawable(drawable);
		}
	}
}
