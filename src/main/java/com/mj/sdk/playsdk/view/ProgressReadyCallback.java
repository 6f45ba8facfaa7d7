/*
 * Uses the ImageLoader callback only as a completion signal. load produces no bitmap, and onLoaded
 * ignores its argument and asks the video view to start playback if it is ready.
 */
package com.mj.sdk.playsdk.view;

import android.graphics.Bitmap;

import com.mj.sdk.playsdk.util.ImageLoader;

/** Starts the video once the loader has made the SDK ready; the engine streams it itself. */
class ProgressReadyCallback implements ImageLoader.Callback {
    private final MJVideoPlayView view;

    ProgressReadyCallback(MJVideoPlayView view) {
        this.view = view;
    }

    @Override
    public Bitmap load() {
        return null;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        view.startPlaybackIfReady();
    }
}
