/*
 * Downloads the news of queued channels for offline reading on a background worker and reports
 * progress as a 0 to 100 value through EventBus ProgressEvents. Channels are added with enqueue
 * and dropped with removeChannel. start runs one DownloadWorker, which takes channels from the
 * head of the queue one at a time and fetches their offline news synchronously. For each channel
 * it stores the news list in the database, caches each detail and, when cacheImages is set, stores
 * the detail's images in the image loader's disk cache. pause and start flip a shared paused flag
 * that the worker loops poll by sleeping, while static helpers keep the offline channel list and
 * the image download mode in preferences.
 */
package cn.pelnevik.www.covermedia.ui.action;

import android.text.TextUtils;

import cz.msebera.android.httpclient.Header;
import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.data.config.ServerConfig;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpRequestEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsDetail;
import cn.pelnevik.www.covermedia.data.entity.NewsOfflineEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.ProgressEvent;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.LogUtil;
import cn.pelnevik.www.covermedia.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import melneren.com.melneren.image.ImageLoader;

/**
 * add : 添加下载通道
 * start：开始
 * pause：暂停
 * remove：移除下载通道
 */
public class OfflineDownloadManager {

    /**
     * Static flag that is true while no worker run is in progress; start launches the worker only
     * when it is true, and the worker sets it back at the end of run.
     */
    private static boolean finished = false;

    DownloadWorker worker;

    boolean paused = false;

    boolean cacheImages = false;

    int total = 0;

    /**
     * Percent reached by the channels already finished, recomputed after each channel from how
     * many remain.
     */
    int donePercent = 0;

    /**
     * Share of the 100 percent given to one channel, computed as 100 / total with integer
     * division; for example, 3 queued channels get 33 each.
     */
    int percentPerChannel = 0;

    /**
     * Last percent posted; getProgress reports it while the queue is non-empty.
     */
    int progress = 0;

    /**
     * Timestamp from the last successful offline fetch, loaded lazily from preferences and sent
     * with the next fetch when it is above 0.
     */
    long lastTimestamp = 0;

    ImageStreamWrapper imageLoader;

    LinkedBlockingQueue<ChannelEntity> queue = new LinkedBlockingQueue<>();

    private OfflineDownloadManager() {

        imageLoader = new ImageStreamWrapper(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(FMApplication.getInstance()));

    }

    //get the status of download images mode
    public static int getDownloadMode() {
        // Stored under "DOWNLOAD_MODE"; returns 0 when nothing has been saved.
        return PreferenceUtil.getInt(FMApplication.getInstance(), "DOWNLOAD_MODE", 0);
    }

    //set the download images mode
    public static void setDownloadMode(int mode) {
        PreferenceUtil.putInt(FMApplication.getInstance(), "DOWNLOAD_MODE", mode);
    }

    /**
     * take the offline download  channel list  into cache
     */

    public static void saveOfflineChannels(List<ChannelEntity> channels) {

        // A null list leaves the saved list unchanged, while an empty list is still saved as its
        // JSON array.
        if (channels != null) {

            String json = new com.google.gson.Gson().toJson(channels);

            if (!TextUtils.isEmpty(json)) {
                PreferenceUtil.putString(FMApplication.getInstance(), "OfflineDownLoadManager", json);
            }
        }

    }

    private boolean downloadImage(String url) throws IOException {

        // A file already in the disk cache with a non-zero length counts as downloaded, so
        // repeated runs skip images fetched earlier.
        com.nostra13.universalimageloader.cache.disc.DiskCache ucDiskCache = ImageLoader.getDiskCache();

        File cacheImg = ucDiskCache.get(url);

        InputStream is = null;

        boolean success = false;

        if (cacheImg != null && cacheImg.exists() && cacheImg.length() > 0) {

            success = true;

        } else {

            is = imageLoader.getStream(url, "http");

            if (is != null) {
                try {
                    // The result of save becomes the return value, and the stream is closed in
                    // finally even if saving throws.
                    success = ucDiskCache.save(url, is, null);
                } finally {
                    com.nostra13.universalimageloader.utils.IoUtils.closeSilently((Closeable) is);
                }
            }
        }

        return success;

    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation makes that happen exactly once.
     */
    private static final class SingletonHolder {
        private static final OfflineDownloadManager instance = new OfflineDownloadManager();
    }

    public static OfflineDownloadManager getInstance() {
        return SingletonHolder.instance;
    }

    private void downloadChannel(ChannelEntity channel) {

        // Gets null on a failed request or an answer with no object; nothing is then stored for
        // this channel, and its share of progress comes only from the worker's per-channel update.
        NewsOfflineEntity data = fetchOfflineNews(channel);

        if (data != null) {
            //save download channel list result   into databases
            DbManager.getInstance().replaceNewsForChannel(data.news_list, data.channelEntity);

            if (data != null && !ListUtils.isListEmpty(data.news_details)) {

                int percentPerNews = 0;

                int alreadyPercent = 0;

                // This local total is the number of news details and hides the field of the same
                // name, which counts channels.
                int total = data.news_details.size();

                int i = 0;

                while (i < total) {

                    // While paused, the loop sleeps without advancing i, so the same detail is
                    // picked up again after start.
                    if (paused) {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {

                        // Cumulative percent after this news within the channel's share; with 33
                        // per channel and 4 details it goes 8, 16, 24, 33.
                        percentPerNews = ((i + 1) * percentPerChannel) / total;

                        NewsDetail detail = data.news_details.get(i);

                        NewsActions.getInstance().cacheDetail(detail);

                        if (cacheImages && !TextUtils.isEmpty(detail.imgs_url)) {

                            // imgs_url holds image URLs separated by semicolons.
                            String[] list = detail.imgs_url.split(";");

                            if (list != null) {

                                int j = 0;

                                while (j < list.length) {
                                    try {
                                        if (!paused) {

                                            downloadImage(list[j]);

                                            // Spreads this news item's slice over its images; with
                                            // a slice of 8 and 2 images it gives 4 and then 8.
                                            int currentNewsPercent = (percentPerNews - alreadyPercent) * (j + 1) / list.length;

                                            ProgressEvent event = new ProgressEvent();

                                            // donePercent covers finished channels and
                                            // alreadyPercent covers finished news in this channel,
                                            // so the posted value is the overall percent, for
                                            // example 33 + 8 + 4 = 45.
                                            progress = donePercent + alreadyPercent + currentNewsPercent;

                                            event.data = progress;

                                            EventBus.getDefault().post(event);

                                            j++;

                                        } else {
                                            Thread.sleep(200);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // skip an image that failed instead of retrying it forever
                                        j++;
                                    }
                                }
                            }
                        }

                        // Set after the images so that the next news item's slice starts where
                        // this one ended, even when images are not cached.
                        alreadyPercent = percentPerNews;

                        i++;

                    }

                }
            }

        }

    }

    private static void setFinished(boolean finished) {
        OfflineDownloadManager.finished = finished;
    }


    /**
     * Requests the offline news of a channel and returns what the callback stored.
     */
    private NewsOfflineEntity fetchOfflineNews(final ChannelEntity channel) {

        // A one-element array lets the anonymous handler store its result in a local that the
        // method then returns.
        final NewsOfflineEntity[] data = {null};

        HashMap<String, Object> queries = new HashMap<>();
        queries.put("channel_id", channel.channel_id);
        queries.put("channel_type", channel.type);
        // Preferences are read only while the field is 0, that is, the first time or while no
        // fetch has stored a value.
        if (lastTimestamp == 0) {
            lastTimestamp = PreferenceUtil.getLong(FMApplication.getInstance(), "DOWNLOAD_TIME", 0L);
        }
        if (lastTimestamp > 0) {
            queries.put("timestamp", lastTimestamp);
        }

        //send request to get news list
        HttpManager.getInstance().getSyncClient().get(ServerConfig.baseUrl + "offline", new HttpRequestEntity(FMApplication.getInstance(), queries).getParams(), new JsonResponseHandler<NewsOfflineEntity>(FMApplication.getInstance()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity<NewsOfflineEntity> errorResponse) {

                //send request success,get result message
                data[0] = errorResponse.getObject();

                if (data[0] != null) {
                    data[0].channelEntity = channel;
                    // The new timestamp is saved right away, so the next fetch sends it, even in a
                    // later run of the app.
                    lastTimestamp = data[0].timestamp;
                    PreferenceUtil.putLong(FMApplication.getInstance(), "DOWNLOAD_TIME", lastTimestamp);

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawResponse, HttpResponseEntity<NewsOfflineEntity> errorResponse) {
                //get result message failure
                LogUtil.logInfo("error ");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                //get result message finish
            }
        });

        // Holds only what the handler stored before get returned, and stays null if no object
        // arrived.
        return data[0];

    }


    /**
     * load offline download channel list from cache
     */
    public static List<ChannelEntity> loadOfflineChannels() {

        List<ChannelEntity> result = null;

        String content = PreferenceUtil.getString(FMApplication.getInstance(), "OfflineDownLoadManager");

        if (!TextUtils.isEmpty(content)) {

            // Returns null when nothing has been stored, so callers must handle null as well as an
            // empty list.
            result = (List<ChannelEntity>) new com.google.gson.Gson().fromJson(content, new com.google.gson.reflect.TypeToken<List<ChannelEntity>>() {
            }.getType());
        }

        return result;

    }


    public void enqueue(ChannelEntity channel) {

        // Duplicates are found with contains, that is, by ChannelEntity equality, and are skipped
        // so that a channel is queued only once.
        if (!queue.contains(channel)) {
            try {
                queue.put(channel);
                // total and percentPerChannel are recomputed from the current queue size, so
                // channels added during a run shrink the share of each channel.
                total = queue.size();
                if (total == 0)
                    percentPerChannel = 0;
                else
                    percentPerChannel = 100 / total;

            } catch (InterruptedException e) {
                e.printStackTrace();

            }
        }

    }


    public void setCacheImages(boolean cacheImages) {
        this.cacheImages = cacheImages;
    }

    /**
     * Removing a channel recomputes the shares the same way; if the removed channel is being
     * downloaded, the worker's rest count accounts for it.
     */
    public void removeChannel(ChannelEntity channel){
        queue.remove(channel);
        total = queue.size();
        if(total == 0)
            percentPerChannel = 0;
        else
            percentPerChannel = 100 / total;
    }

    //start
    public synchronized void start() {

        // Clearing paused first lets a running worker resume even when no new run is launched
        // below.
        paused = false;

        // The first call creates the worker and marks the state finished so that the worker can be
        // launched; later calls reuse the same Runnable.
        if (worker == null) {

            setFinished(true);

            worker = new DownloadWorker();
        }
        // Because start is synchronized and clears finished before executing, two calls cannot
        // both launch a run, and a new run starts only after the previous one has ended.
        if (finished) {
            setFinished(false);
            BackgroundExecutor.getInstance().execute(worker);
        }
    }

    //pause
    public synchronized void pause() {
        paused = true;
    }

    public int getProgress() {
        // -1 means that nothing is queued, which keeps it distinct from a progress of 0.
        return (queue == null || queue.size() == 0) ? -1 : progress;
    }

    public void resetProgress() {
        progress = 0;
        donePercent = 0;
    }

    public boolean isPaused() {
        return paused;
    }


    class DownloadWorker implements Runnable {

        @Override
        public void run() {

            ChannelEntity channel = null;

            // Runs until the queue is empty, so channels enqueued during the run are downloaded by
            // the same run.
            while (queue != null && queue.size() != 0) {

                if (paused) {
                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    //get  channel  download queue first position
                    channel = queue.peek();
                    // peek leaves the channel in the queue while it downloads, so enqueue still
                    // sees it as present and getProgress does not report -1.
                    downloadChannel(channel);

                    // If removeChannel took this channel out during the download, it is not
                    // counted again; for example, total 3 with size 3 after the first channel
                    // gives rest 2 and donePercent 33.
                    int rest = queue.contains(channel) ? queue.size() - 1 : queue.size();
                    ProgressEvent event = new ProgressEvent();
                    donePercent = (total == 0) ? 100 : ((total - rest) * 100) / total;
                    // Keeps progress from going backwards when the per-image value has already
                    // passed the channel-based one.
                    progress = (progress > donePercent) ? progress : donePercent;
                    event.data = progress;
                    EventBus.getDefault().post(event);
                    //remove the downloaded channel from the download queue
                    queue.remove(channel);
                }
            }

            // Marks the run as ended before posting 100, so a start that follows this event can
            // launch a new run.
            setFinished(true);

            ProgressEvent event = new ProgressEvent();

            event.data = 100;

            EventBus.getDefault().post(event);

        }
    }



    /**
     * Wraps HTTP and HTTPS streams from the delegate in FlushedInputStream and returns streams of
     * other schemes unchanged.
     */
    private static class ImageStreamWrapper implements com.nostra13.universalimageloader.core.download.ImageDownloader {

        private final com.nostra13.universalimageloader.core.download.ImageDownloader delegate;

        public ImageStreamWrapper(com.nostra13.universalimageloader.core.download.ImageDownloader actual) {
            delegate = actual;
        }

        @Override
        public InputStream getStream(String imageUri, Object extra) throws IOException {
            InputStream is = delegate.getStream(imageUri, extra);
            switch (com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.ofUri(imageUri)) {
                case HTTP:
                case HTTPS:
                    return new com.nostra13.universalimageloader.core.assist.FlushedInputStream(is);
                default:
                    break;
            }

            return is;
        }
    }


}
