/*
 * Every load call starts a new thread, and nothing is queued, cancelled or cached. The singleton
 * holds only the main-thread Handler, and getInstance does not use its context.
 */
package com.mj.sdk.playsdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mj.sdk.playsdk.config.PlayerConfig;

/**
 * Runs a callback's load on a worker thread and hands the result back on the main thread. A
 * finished load marks the SDK ready for playback (PlayerConfig.sdkReady).
 */
public class ImageLoader {
    private static ImageLoader instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface Callback {
        /** Worker thread; null or an exception means nothing was loaded. */
        Bitmap load() throws Exception;

        /** Main thread. */
        void onLoaded(Bitmap bitmap);
    }

    public static synchronized ImageLoader getInstance(Context context) {
        // getInstance is synchronized, so callers racing on the first call still end up sharing
        // one instance.
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void load(final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // bitmap stays null when load throws, so onLoaded receives null both for a failed
                // load and for a load that returned nothing.
                Bitmap bitmap = null;
                try {
                    bitmap = callback.load();
                } catch (Exception e) {
                    Log.w("ImageLoader", "load failed", e);
                }
                // The result is copied into a final local because the inner Runnable may only
                // capture final or effectively final variables.
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // sdkReady is set before onLoaded runs, so the callback already sees the
                        // SDK as ready, and it is set even when the load failed.
                        PlayerConfig.sdkReady = true;
                        callback.onLoaded(result);
                    }
                });
            }
        }).start();
    }
}
