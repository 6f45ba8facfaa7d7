package cn.pelnevik.www.covermedia.cover;

import android.content.Context;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The GIF decoder's native code and Umeng's unverifiable bytecode cannot run on a JVM. */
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
