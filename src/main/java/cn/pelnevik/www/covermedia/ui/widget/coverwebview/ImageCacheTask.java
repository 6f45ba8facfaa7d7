/*
 * Downloads a list of image URLs into the ImageLoader disk cache on a background thread and
 * reports each cached file back to a listener. doInBackground walks the URLs in order, skips
 * downloads for files already cached, and publishes each local path together with the URL's index.
 * AsyncTask then delivers those pairs, and the final completion, to ImageCacheListener on the UI
 * thread.
 */
package cn.pelnevik.www.covermedia.ui.widget.coverwebview;

import android.os.AsyncTask;

import cn.pelnevik.www.covermedia.FMApplication;

import com.nostra13.universalimageloader.core.assist.FlushedInputStream;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import melneren.com.melneren.image.ImageLoader;

public class ImageCacheTask extends AsyncTask<String, String, Void> {

    private ImageCacheListener listener;
    /**
     * Created on the first cacheImages call and reused afterwards.
     */
    private HttpStreamDecorator downloader;

    public interface ImageCacheListener {
        /**
         * 缓存完成
         */
        public void onComplete(Void result);

        /**
         * 每tick
         */
        public void onProgress(String... values);
    }

    @Override
    protected Void doInBackground(String... params) {
        return cacheImages(params);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        notifyProgress(values);
    }

    @Override
    protected void onPostExecute(Void result) {
        notifyComplete(result);
    }

    /**
     * A null entry ends the loop and skips all later URLs. An exception for one URL is printed and
     * the next index is tried, so progress can skip indices. Progress values are the cached file's
     * absolute path followed by the index as a string, the order CoverWebView.onProgress reads
     * them in.
     */
    protected Void cacheImages(String... urls) {
        if (downloader == null) {
            downloader = new HttpStreamDecorator(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(FMApplication.getContext()));
        }
        if (urls.length == 0) {
            return null;
        }
        for (int i = 0; i < urls.length; ++i) {
            final String source = urls[i];
            if(source == null){
                return null;
            }
            try {
                cacheImage(source);
               publishProgress(ImageLoader.getDiskCache().get(source).getAbsolutePath(), String.valueOf(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A non-empty cached file counts as a hit, and nothing is downloaded. Otherwise the stream is
     * saved under the URI and closed whether or not saving succeeds; the method returns false when
     * no stream is available.
     */
    private boolean cacheImage(String uri) throws IOException {
        final com.nostra13.universalimageloader.cache.disc.DiskCache cache = ImageLoader.getDiskCache();
        final File imageFile = cache.get(uri);
        if (imageFile != null && imageFile.exists() && imageFile.length() > 0) {
            return true;
        }
        final InputStream stream = downloader.getStream(uri, "http");
        if (stream == null) {
            return false;
        }
        try {
            return cache.save(uri, stream, null);
        } finally {
            com.nostra13.universalimageloader.utils.IoUtils.closeSilently((Closeable) stream);
        }
    }

    public void setListener(ImageCacheListener listener) {
        this.listener = listener;
    }

    /**
     * These forward the AsyncTask callbacks; a null listener turns them into no-ops, which is how
     * CoverWebView.destroy detaches.
     */
    protected void notifyComplete(Void result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onComplete(result);
        }
    }

    protected void notifyProgress(String... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            listener.onProgress(values);
        }
    }

    /**
     * Wraps the stream in FlushedInputStream only for HTTP and HTTPS URIs; streams for other schemes are returned
     * as they are.
     */
    private static class HttpStreamDecorator implements com.nostra13.universalimageloader.core.download.ImageDownloader {


        private final com.nostra13.universalimageloader.core.download.ImageDownloader delegate;

        public HttpStreamDecorator(com.nostra13.universalimageloader.core.download.ImageDownloader delegate) {
            this.delegate = delegate;
        }

        @Override
        public InputStream getStream(String imageUri, Object extra) throws IOException {
            InputStream stream = delegate.getStream(imageUri, extra);
            switch (com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.ofUri(imageUri)) {
                case HTTP:
                case HTTPS:
                    stream = new FlushedInputStream(stream);
                    break;
            }
            return stream;
        }
    }

}
