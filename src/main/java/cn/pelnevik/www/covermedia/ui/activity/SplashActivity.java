/*
 * Runs the launch screen. It starts three requests (channels, face news and a flash ad), a
 * location lookup and an update check, and moves on only after four readiness signals. Each
 * request ends, whether it succeeds or fails, by sending mainHandler a message: 0 for channels, 1
 * for face news, 3 for the ad. A delayed message 2 marks the three-second minimum. handleMessage
 * sets the matching flag and calls tryNavigate on the main thread, which picks the advert, news
 * box or main screen from hasChannel, hasAd and hasBox. mainHandler must exist before any callback
 * fires, and onDestroy clears pending messages and stops location.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cz.msebera.android.httpclient.Header;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.data.entity.AdEntity;
import cn.pelnevik.www.covermedia.data.entity.ChannelListEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListEntity;
import cn.pelnevik.www.covermedia.data.entity.VersionEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.FileUtils;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.LocationUtils;
import cn.pelnevik.www.covermedia.util.LogUtil;
import cn.pelnevik.www.covermedia.util.PreferenceUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.HashMap;

public class SplashActivity extends BaseActivity {
    private Handler mainHandler;

    /**
     * Results that decide where to go next. The request callbacks set them, and tryNavigate and
     * startAdvertise read them.
     */
    private boolean hasChannel;
    private boolean hasBox;
    private boolean hasAd;

    /**
     * Readiness flags, set only in handleMessage. Navigation waits until all four are true.
     */
    private boolean channelReady;
    private boolean faceReady;
    private boolean timeoutPassed;
    private boolean adReady;

    /**
     * Set together with hasAd and passed to AdvertiseActivity as an extra.
     */
    private AdEntity adEntity;
    private AMapLocationClient locationClient;

    /**
     * finish removes the splash, so pressing back from the next screen does not return here.
     */
    private void startMain() {
        startActivity(new Intent(this, ContainerActivity.class));
        finish();
    }

    private void tryNavigate() {
        LogUtil.logDebug("hasChannel :" + hasChannel);
        LogUtil.logDebug("hasAd :" + hasAd);
        LogUtil.logDebug("hasBox :" + hasBox);
        LogUtil.logDebug("----");
        // Does nothing until the last of the four flags is set; the message that completes the set
        // triggers navigation.
        if (faceReady && channelReady && timeoutPassed && adReady) {
            // Without channels, the ad and box are skipped and the main screen opens. With
            // channels, an ad wins over the box. For example, hasChannel true, hasAd false and
            // hasBox true opens NewsBoxActivity.
            if (hasChannel) {
                if (hasAd) {
                    startAdvertise();
                } else if (hasBox) {
                    startNewsBox();
                } else {
                    startMain();
                }
            } else {
                startMain();
            }
        }
    }

    /**
     * Asks once for a high-accuracy fix, with address and active Wi-Fi scanning, and refuses mock
     * locations. The city is saved only when errorCode is 0; a null or failed result is dropped.
     * Navigation does not wait for this.
     */
    private void initLocation() {
        AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        LocationUtils.saveLocation(SplashActivity.this, aMapLocation.getCity());
                    }
                }
            }
        };
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationClient.setLocationListener(mAMapLocationListener);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        locationClient.setLocationOption(mLocationOption);
        locationClient.startLocation();
    }

    /**
     * Handles the APK update in three exclusive branches. If a path is saved, nothing more
     * happens. If only a URL is saved, the download is queued. If neither is saved, the server is
     * asked for the latest version.
     */
    private void checkAppUpdate() {
        String downloadUrl = PreferenceUtil.getString(this,
                this.getString(R.string.preference_download_url),
                "");
        String downloadPath = PreferenceUtil.getString(this,
                this.getString(R.string.preference_download_path),
                "");
        // The stored version defaults to the installed version code, so a fresh install compares
        // equal and skips the reset below.
        int version = PreferenceUtil.getInt(
                this, this.getString(R.string.preference_version),
                FileUtils.getVersionCode(this)
        );

        // A stored version that differs from the installed one clears the saved path, stores the
        // current version and deletes the file at the old path.
        if (version != FileUtils.getVersionCode(this)) {
            PreferenceUtil.putString(
                    this, this.getString(R.string.preference_download_path), "");
            PreferenceUtil.putInt(
                    this,
                    this.getString(R.string.preference_version),
                    FileUtils.getVersionCode(this));
            File file = new File(downloadPath);
            if (file.exists()) {
                boolean is = file.delete();
            }
        }

        if (!ListUtils.isBlank(downloadPath)) {
            //apk已经下载到本地
        } else {
            //检测更新
            if (!ListUtils.isBlank(downloadUrl)) {
                //已有下载地址，加入系统下载队列
                DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(downloadUrl);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // The download may use mobile data or Wi-Fi. The id that enqueue returns is saved
                // under preference_download_id.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE |
                        DownloadManager.Request.NETWORK_WIFI);
                request.setTitle("示例资讯");
                request.setDescription("示例资讯正在更新……");
                request.allowScanningByMediaScanner();
                request.setVisibleInDownloadsUi(true);
                request.setMimeType("application/example.download.file");
                long id = dm.enqueue(request);
                PreferenceUtil.putLong(this, this.getString(R.string.preference_download_id), id);
            } else {
                //请求接口
                HashMap<String, Object> map = new HashMap<>();
                map.put("version", FileUtils.getVersionCode(this));
                // The result is only stored, not acted on. A response that is not the latest saves
                // its download_url; a latest response or a failure saves an empty string. The
                // download is therefore queued only by a later call of this method.
                HttpManager.getInstance().postRequest(this, "getLatestVersion", map, new JsonResponseHandler<VersionEntity>(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonData, HttpResponseEntity<VersionEntity> errorRes) {
                        super.onSuccess(statusCode, headers, rawJsonData, errorRes);
                        if (errorRes != null && errorRes.getObject() != null) {
                            VersionEntity entity = errorRes.getObject();
                            if (!entity.is_latest()) {
                                PreferenceUtil.putString(SplashActivity.this, SplashActivity.this.getString(R.string.preference_download_url), entity.getDownload_url());
                            } else {
                                PreferenceUtil.putString(SplashActivity.this, SplashActivity.this.getString(R.string.preference_download_url), "");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpResponseEntity<VersionEntity> errorRes) {
                        super.onFailure(statusCode, headers, throwable, rawJsonData, errorRes);
                        PreferenceUtil.putString(SplashActivity.this, SplashActivity.this.getString(R.string.preference_download_url), "");
                    }
                });
            }
        }
    }

    /**
     * hasAd becomes true as soon as an ad object arrives, before its image loads. notifyAdReady is
     * sent after the image load ends in any of its three outcomes, or right away when there is no
     * ad or the request fails. So a failed image still leads to AdvertiseActivity when channels
     * exist.
     */
    private void loadAd() {
        sendRequest(this, "getFlushAd", null, new JsonResponseHandler<AdEntity>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonData, HttpResponseEntity<AdEntity> errorRes) {
                super.onSuccess(statusCode, headers, rawJsonData, errorRes);
                if (errorRes != null && errorRes.getObject() != null) {
                    adEntity = errorRes.getObject();
                    hasAd = true;
                    // Only the load's completion is awaited; the bitmap is not kept here.
                    ImageLoader.getInstance().loadImage(adEntity.getImage_url(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            notifyAdReady();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            notifyAdReady();
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            notifyAdReady();
                        }
                    });

                } else {
                    notifyAdReady();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpResponseEntity<AdEntity> errorRes) {
                super.onFailure(statusCode, headers, throwable, rawJsonData, errorRes);
                notifyAdReady();
            }
        });
    }


    /**
     * Passes hasBox and adEntity on under arg_has_box and arg_ad_entity, which requires AdEntity
     * to be Serializable or Parcelable, then finishes the splash.
     */
    private void startAdvertise() {
        Intent intent = new Intent(this, AdvertiseActivity.class);
        intent.putExtra("arg_has_box", hasBox);
        intent.putExtra("arg_ad_entity", adEntity);
        startActivity(intent);
        finish();
    }


    /**
     * Every path ends in onChannelsLoaded. hasChannel then comes from the database, so channels saved by
     * an earlier run still count when this request fails.
     */
    private void loadChannels() {
        sendRequest(this, "getMyChannels", null, new JsonResponseHandler<ChannelListEntity>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonData, HttpResponseEntity<ChannelListEntity> errorRes) {
                super.onSuccess(statusCode, headers, rawJsonData, errorRes);
                LogUtil.logDebug("get channel success");
                if (errorRes != null) {
                    final ChannelListEntity l = errorRes.getObject();
                    if (l != null && l.getList() != null) {
                        // Saving runs on a worker thread, so onChannelsLoaded and its database
                        // read run there as well. The handler message carries the result back to
                        // the main thread.
                        BackgroundExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                DbManager.getInstance().saveChannels(l.getList());
                                onChannelsLoaded();
                            }
                        });
                    } else {
                        onChannelsLoaded();
                    }
                } else {
                    onChannelsLoaded();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpResponseEntity<ChannelListEntity> errorRes) {
                super.onFailure(statusCode, headers, throwable, rawJsonData, errorRes);
                LogUtil.logDebug("get channel fail");
                onChannelsLoaded();
            }
        });
    }

    /**
     * Unlike loadChannels, the save path sets hasBox true directly instead of reading it back, so
     * even an empty but non-null list gives hasBox true. Every other path reads the stored list
     * through onFaceLoaded, so face news saved by an earlier run still counts.
     */
    private void loadFaceNews() {
        sendRequest(this, "getFace", null, new JsonResponseHandler<NewsListEntity>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonData, HttpResponseEntity<NewsListEntity> errorRes) {
                super.onSuccess(statusCode, headers, rawJsonData, errorRes);
                if (errorRes != null) {
                    final NewsListEntity l = errorRes.getObject();
                    if (l != null && l.getList() != null) {
                        BackgroundExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                DbManager.getInstance().replaceNewsFrom1(l.getList());
                                hasBox = true;
                                notifyFaceReady();
                            }
                        });
                    } else {
                        onFaceLoaded();
                    }
                } else {
                    onFaceLoaded();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, HttpResponseEntity<NewsListEntity> errorRes) {
                super.onFailure(statusCode, headers, throwable, rawJsonData, errorRes);
                onFaceLoaded();
            }
        });
    }


    private void onChannelsLoaded() {
        hasChannel = !ListUtils.isListEmpty(DbManager.getInstance().getMyChannels());
        notifyChannelReady();
    }

    /**
     * Can run on a callback thread; only the flag and a message are produced, and navigation
     * itself waits for the main thread.
     */
    private void onFaceLoaded() {
        hasBox = !ListUtils.isListEmpty(DbManager.getInstance().getNewsFrom1());
        notifyFaceReady();
    }

    /**
     * These codes must match the cases in handleMessage. Messages can arrive in any order.
     */
    private void notifyChannelReady() {
        mainHandler.sendEmptyMessage(0);
    }

    private void notifyFaceReady() {
        mainHandler.sendEmptyMessage(1);
    }

    private void notifyAdReady() {
        mainHandler.sendEmptyMessage(3);
    }

    private void startNewsBox() {
        startActivity(new Intent(this, NewsBoxActivity.class));
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * Location and the update check start here, but neither feeds navigation.
     */
    @Override
    protected void readArguments() {
        super.readArguments();
        initLocation();
        checkAppUpdate();
        // Navigation waits for channels (0), face news (1), the minimum delay (2) and the ad (3)
        mainHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        channelReady = true;
                        tryNavigate();
                        break;
                    case 1:
                        faceReady = true;
                        tryNavigate();
                        break;
                    case 2:
                        timeoutPassed = true;
                        tryNavigate();
                        break;
                    case 3:
                        adReady = true;
                        tryNavigate();
                        break;
                    // Any other code goes to Handler's default handling and sets no flag.
                    default:
                        super.handleMessage(msg);
                }
            }
        };

        // The three-second minimum counts from here, so the splash stays up at least that long
        // even when all three requests finish sooner.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainHandler.sendEmptyMessage(2);
            }
        }, 3000);
    }

    /**
     * The three requests start after super.onCreate. Their callbacks use mainHandler, so they rely
     * on readArguments having created it before any of them fires.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hideSystemBars();
        super.onCreate(savedInstanceState);
        loadChannels();
        loadFaceNews();
        loadAd();
    }

    /**
     * Removing every pending callback and message keeps the delayed timeout, or any readiness
     * message still queued, from calling tryNavigate after the splash is destroyed. The null check
     * covers destruction before initLocation ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stopLocation();
        }
    }
}
