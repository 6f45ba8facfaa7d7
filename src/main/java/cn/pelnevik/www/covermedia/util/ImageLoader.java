/*
 * Wraps a load call from an image loader library, passing the caller's empty, loading and fail
 * images. After a successful load, it checks the disk-cached file on a background executor; if the
 * file decodes as a Movie, the view's image is set from that file's URI. viewUrls records the
 * latest URL asked for each view, so a late GIF result for an older URL is dropped. displayImage
 * must run on a thread with a Looper, because it creates a Handler there to post the final update
 * back.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片加载工具类
 *
 */
public class ImageLoader {

    /**
     * Created eagerly, so the null check in getInstance only matters if the field is ever set to
     * null.
     */
    private static ImageLoader instance = new ImageLoader();

    // Latest url requested for each view, read and written on the calling thread only.
    private final Map<ImageView, String> viewUrls = new WeakHashMap<ImageView, String>();

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void displayImage(final Context context, final ImageView imageView, final String url, DisplayImageOptions options) {
        // new Handler() binds to the calling thread's Looper, which is where the URL check and
        // setImageURI run later.
        final Handler handler = new Handler();
        // This is written before the load starts, so a newer call on the same view replaces the
        // URL that pending callbacks compare against. The WeakHashMap lets views be collected
        // without an explicit remove.
        viewUrls.put(imageView, url);
        melneren.com.melneren.image.ImageLoader.load(url)
                .setEmptyImage(options.getImageForEmptyUri(context.getResources()))
                .setLoadingImage(options.getImageOnLoading(context.getResources()))
                .setFailImage(options.getImageOnFail(context.getResources()))
                .setListener(new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        DiskCache diskCache = melneren.com.melneren.image.ImageLoader.getDiskCache();
                        // The disk cache lookup uses the url passed to displayImage, not imageUri.
                        // An empty url stops here.
                        if (TextUtils.isEmpty(url)){
                            return;
                        }
                        final File file = diskCache.get(url);
                        if (file != null && file.exists()) {
                            //是个gif
                            BackgroundExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Movie.decodeFile reads and decodes the whole file, which is
                                    // why it runs on the background executor. A non-null Movie is
                                    // taken to mean a GIF.
                                    if (isGifFile(file)) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The file is applied only if the view still maps to
                                                // this url. For example, if the view was rebound to
                                                // url B before the check for A ended, the result for
                                                // A is dropped.
                                                if (url.equals(viewUrls.get(imageView))) {
                                                    imageView.setImageURI(Uri.fromFile(file));
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                })
                .display(imageView);
    }

    /**
     * 判断文件是否为gif
     *
     * @param file
     * @return
     */
    public boolean isGifFile(File file) {
        return Movie.decodeFile(file.getAbsolutePath()) != null;
    }
}
