package cn.pelnevik.www.covermedia.media;

import android.content.Context;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Library parts a JVM cannot run: the GIF decoder's native code; Umeng (kept for tests that name it). */
public class JvmShadows {
    @Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
    public static class Gif {
        @Implementation
        protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
            return false;
        }
    }

    @Implements(value = com.umeng.analytics.MobclickAgent.class, isInAndroidSdk = false)
    public static class Umeng {
        @Implementation
        protected static void onResume(Context context) {
        }

        @Implementation
        protected static void onPause(Context context) {
        }
    }
}
