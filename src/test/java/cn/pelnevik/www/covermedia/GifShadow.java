/*
 * Replaces GifViewUtils.setResource in Robolectric runs. It always returns false and decodes
 * nothing, so no GIF native code is reached.
 */
package cn.pelnevik.www.covermedia;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The GIF decoder's native code does not run on a JVM: GIF resources are left undecoded (set for all tests in robolectric.properties). */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class GifShadow {
    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
