/*
 * Loads the picture for an MJImagePlayView and applies the result to that view's layouts and
 * fields. load reads view.imagePath: it decodes a local file directly, or streams an http or https
 * URL through HttpURLConnection. onLoaded always hides the progress layout. On a null bitmap it
 * shows the loading layout; otherwise it puts the bitmap into the panorama view, marks playback,
 * records the start time and starts a hide timer if none exists.
 */
package com.mj.sdk.playsdk.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.mj.sdk.playsdk.util.ImageLoader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches the image view's picture (URL or file) and shows it, or the reload prompt on failure. */
class LoadImageCallback implements ImageLoader.Callback {
    private final MJImagePlayView view;

    LoadImageCallback(MJImagePlayView view) {
        this.view = view;
    }

    @Override
    public Bitmap load() throws Exception {
        String path = view.imagePath;
        // Only these two lowercase prefixes count as remote; any other path goes to decodeFile.
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            return BitmapFactory.decodeFile(path);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return BitmapFactory.decodeStream(in);
        } finally {
            // Runs after the try-with-resources has closed the stream, whether decoding returned
            // or threw.
            connection.disconnect();
        }
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        view.progressLayout.setVisibility(View.GONE);
        // BitmapFactory returns null for data it cannot decode, so a bad file or response lands
        // here rather than throwing.
        if (bitmap == null) {
            view.wasPlaying = false;
            view.showLoadingLayout();
            return;
        }
        view.panoramaView.setImageBitmap(bitmap);
        view.showNormalLayout();
        view.wasPlaying = true;
        view.startTime = System.currentTimeMillis();
        // A timer that already runs is left alone, so a repeated load does not restart it.
        if (view.timer == null) {
            view.resetHideTimer();
        }
    }
}
