/*
 * Returns a new Universal Image Loader builder preset with memory and disk caching, EXIF rotation,
 * exact scaling and 16-bit RGB_565 bitmaps without alpha. Callers can add placeholders, then call
 * build().
 */
package cn.pelnevik.www.covermedia.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Display options builder with the app's defaults: memory and disk cache, exact scaling, RGB_565.
 */
public class ImageOptionsFactory {

    public static DisplayImageOptions.Builder builder() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }
}
