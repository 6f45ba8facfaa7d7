/*
 * Runs the launch splash. Once permissions are held it starts a three-second CountDownTimer and
 * then either plays a fallback video (no role chosen) or requests one splash ad and shows it with
 * fade and scale animations. The timer's onFinish, the skip button, the video's completion or
 * error and a deep-link shortcut in readArguments all end in navigateNext, which opens the news or
 * the role chooser and finishes this activity; its isFinishing check turns any later call into a
 * no-op. A VIEW intent's id, flag and url are parsed into newsItem and linkUrl for that
 * navigation.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.AppInitializer;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.entity.NewAdEntity;
import cn.pelnevik.www.covermedia.data.entity.NewAdListEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.service.RecordService;
import cn.pelnevik.www.covermedia.ui.widget2.MutedVideoView;
import cn.pelnevik.www.covermedia.util.DailyCacheHelper;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;
import cn.pelnevik.www.covermedia.util.NewsNavigator;
import cn.pelnevik.www.covermedia.util.PermissionUtil;
import cn.pelnevik.www.covermedia.util.PreferenceUtil;
import cn.pelnevik.www.covermedia.util.RoleHelper;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class FlashActivity extends BaseActivity {
    @Bind(R.id.video_view)
    MutedVideoView videoView;
    @Bind(R.id.flash_img)
    ImageView img;
    @Bind(R.id.ad_remain_time)
    TextView remainTime;
    @Bind(R.id.skip_ad)
    LinearLayout skipAd;
    @Bind(R.id.ad)
    ImageView adImage;
    @Bind(R.id.ad_view)
    RelativeLayout adView;
    @Bind(R.id.bottom_img)
    ImageView bottomBar;
    /**
     * Set only while the ad request's onFinish restarts the timer; while it is true, the timer's
     * onFinish skips navigation.
     */
    private boolean restarting = false;
    private NewsListItemEntity newsItem = null;
    private String linkUrl;
    /**
     * Splash length in milliseconds. It is also the ad image's fade-in time and, multiplied by
     * 1.1, the ad scale animation length.
     */
    private int splashDuration = 3 * 1000;
    /**
     * Ticks every 100 ms over splashDuration. It is started in startSplash and restarted when the
     * ad request finishes.
     */
    CountDownTimer countDownTimer = new CountDownTimer(splashDuration, 100) {
        @Override
        public void onTick(long millisUnFinished) {
            // Bound views can be null once unbind has run, hence the checks. Shows whole seconds
            // rounded up: 2950 ms left gives 2950/1000+1 = 3, and 950 ms gives 1.
            if (remainTime != null)
                remainTime.setText(String.valueOf((int) (millisUnFinished / 1000 + 1)));
        }

        @Override
        public void onFinish() {
            // skipAd() also calls this directly, so a tap hides the skip button and navigates
            // without waiting for the countdown.
            if (!restarting) {
                if (skipAd != null)
                    skipAd.setVisibility(View.GONE);
                navigateNext();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flash;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        HashMap<String, Object> params = new HashMap<>();
        // Every launch through this screen is recorded as a normal-launch entry route before the
        // intent is examined.
        params.put("from", RecordManager.NewsDetailRoute.LAUNCH_NORMAL.ordinal());
        RecordManager.record(getWhere(), RecordManager.Action.ENTER_APP_ROUTE, params);
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                // Both id and flag must parse as numbers. A missing or malformed value throws, and
                // newsItem is reset to null so that navigateNext receives null instead of a
                // half-filled item.
                try {
                    String string = data.getQueryParameter("id");
                    newsItem = new NewsListItemEntity();
                    newsItem.setNews_id(Long.parseLong(string));
                    String flagString = data.getQueryParameter("flag");
                    int flag = Integer.parseInt(flagString);
                    newsItem.setFlag(flag);
                } catch (Exception e) {
                    newsItem = null;
                }
                try {
                    linkUrl = data.getQueryParameter("url");
                } catch (Exception e) {
                    linkUrl = null;
                }
            }
            // When FMApplication.isLaunched is set the splash is skipped. A link without a usable
            // news item just closes this activity; otherwise navigation happens immediately.
            if (FMApplication.isLaunched) {
                if (newsItem == null)
                    finish();
                else
                    navigateNext();
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Stays hidden until fetchSplashAd actually shows an ad.
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        trackingEnabled = false;
        hideSystemBars();
        super.onCreate(savedInstanceState);
        checkPermissionsAndStart();
    }

    /**
     * The splash starts only when all permissions are held. Otherwise the request's result arrives
     * in onRequestPermissionsResult, which decides whether to start.
     */
    private void checkPermissionsAndStart() {
        if (PermissionUtil.hasAllPermissions(this))
            startSplash();
        else
            PermissionUtil.requestPermissions(this);
    }

    private void initApp() {
        DailyCacheHelper.fetchDailyIfNeeded(getApplicationContext());
        AppInitializer.init(getApplicationContext());
    }

    /**
     * Without a chosen role no ad is requested and the fallback video plays. The countdown runs in
     * both cases, so navigation can happen after splashDuration even while the video or the ad
     * request is still running.
     */
    private void startSplash() {
        if (!RoleHelper.isChoosedRole(this))
            playFallbackVideo();
        else {
            startService(new Intent(this, RecordService.class));
            loadSplashAd();
        }
        if (countDownTimer != null) {
            countDownTimer.start();
        }
        // This runs after the timer has started, so the daily cache fetch and app initialization
        // take place while the splash is on screen.
        initApp();
    }

    private void loadSplashAd() {
        fetchSplashAd();
    }

    private void playFallbackVideo() {
        videoView.setVisibility(View.VISIBLE);
        String path = "android.resource://" + getPackageName() + "/2131165184";
        videoView.setVideoURI(Uri.parse(path));
        // Once the video is prepared, a background thread polls every 40 ms. It stops when the
        // playback position passes 0 or when retry exceeds 75 (76 sleeps, about 3 s). It then
        // posts to the main thread to hide img, so the static image stays visible until playback
        // has moved.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (videoView == null || img == null)
                            return;
                        int retry = 0;
                        try {
                            while (videoView.getCurrentPosition() < 1 && retry * 40 <= 3000) {
                                Thread.sleep(40);
                                retry++;
                            }
                        } catch (Exception ignored) {
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (img == null)
                                    return;
                                img.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            }
        });
        // Error and completion both leave the splash. Returning true marks the error as handled,
        // so no further error handling follows.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                navigateNext();
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                navigateNext();
            }
        });
        videoView.start();
    }

    /**
     * Runs the timer's finish path immediately instead of waiting for the countdown.
     */
    @OnClick(R.id.skip_ad)
    void skipAd() {
        countDownTimer.onFinish();
    }

    /**
     * Requests at most one splash ad sized to the screen. Success shows it, while an empty list or
     * a failure falls back to the video, and the request's onFinish restarts the countdown.
     */
    private void fetchSplashAd() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("place_id", "FM_SP_ARD");//广告id
        params.put("size", getScreenSizeParam());//广告图尺寸，格式为(长*宽)
        params.put("limit", 1);//返回广告条数
        params.put("channel_id", 0);//频道id

        sendRequest(this, "advert", params, new JsonResponseHandler<NewAdListEntity>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s, HttpResponseEntity<NewAdListEntity> response) {
                super.onSuccess(statusCode, headers, s, response);
                // An unbound view or an empty response body ends here with neither ad nor video
                // shown, leaving only the countdown to navigate.
                if (img == null || adView == null || adImage == null || skipAd == null || response == null
                        || response.getObject() == null)
                    return;
                List<NewAdEntity> data = response.getObject().getList();
                if (data.size() <= 0)
                    playFallbackVideo();
                else {
                    if (bottomBar != null) {
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                    if (img != null)
                        img.setVisibility(View.GONE);
                    if (adView != null)
                        adView.setVisibility(View.VISIBLE);
                    // Only the first entry is used, which matches limit 1 in the request.
                    final NewAdEntity adEntity = data.get(0);
                    ImageLoader loader = ImageLoader.getInstance();
                    // The fade-in lasts as long as the splash countdown, 3000 ms.
                    DisplayImageOptions options = ImageOptionsFactory.builder().displayer(new FadeInBitmapDisplayer(splashDuration, true, true, false)).build();
                    loader.displayImage(adEntity.getImgUrl(), adImage, options);
                    animateAdView();
                    adImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only type 2 with a non-empty advert URL reacts to a tap. It opens
                            // NewFlashAdActivity with the URL, title and ad entity, finishes the
                            // splash, and records an ad click plus an ad event of type 0. Taps on
                            // other types do nothing.
                            switch (adEntity.getType()) {
                                case 2:
                                    if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(adEntity.getAdvertUrl())) {
                                        Intent intent = new Intent(FlashActivity.this, NewFlashAdActivity.class);
                                        intent.putExtra("URL", adEntity.getAdvertUrl());
                                        intent.putExtra("title", adEntity.getTitle());
                                        intent.putExtra("bundle_ad", adEntity);
                                        startActivity(intent);
                                        finish();
                                        RecordManager.record(getWhere(), RecordManager.Action.CLICK_AD_IN_FLASH);
                                        HashMap<String, Object> params = new HashMap<>();
                                        params.put("type", 0);
                                        RecordManager.record(getWhere(), RecordManager.Action.AD, params);
                                    }
                                    break;
                            }
                        }
                    });
                    // The skip button appears only once an ad is being shown.
                    skipAd.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, String s, HttpResponseEntity<NewAdListEntity> response) {
                super.onFailure(statusCode, headers, t, s, response);
                // A failed request falls back to the video, just as an empty list does.
                playFallbackVideo();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Restarting gives the ad a full splashDuration counted from when the request
                // completes, not from startSplash.
                if (countDownTimer != null) {
                    restarting = true;
                    countDownTimer.cancel();
                    countDownTimer.start();
                    restarting = false;
                }
            }
        });
    }

    private void animateAdView() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale_from_center);
        // Runs 10% longer than the countdown: 3000 × 1.1 = 3300 ms.
        anim.setDuration((long) (splashDuration * 1.1));
        adView.startAnimation(anim);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PreferenceUtil.putLong(this, "last_home_time", 0L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks and the timer's onFinish after destruction. Clearing
        // videoView makes a background poll that has not started yet return at its null check.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (videoView != null) {
            videoView = null;
        }
    }

    /**
     * Several paths can call this (countdown, skip, video end or error, deep link), so the
     * isFinishing guard lets only the first one navigate. With a role chosen, newsItem and linkUrl
     * go to NewsNavigator, possibly both null; otherwise they travel as extras to
     * ChooseRoleActivity.
     */
    private void navigateNext() {
        if (!isFinishing()) {
            if (RoleHelper.isChoosedRole(this))
                NewsNavigator.openNews(this, newsItem, linkUrl);
            else {
                Intent intent = new Intent(this, ChooseRoleActivity.class);
                intent.putExtra("data", newsItem);
                intent.putExtra("url", linkUrl);
                startActivity(intent);
            }
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            finish();
        }
    }

    /**
     * Formats the display size as x*y, for example 1080*1920, for the ad request's size parameter.
     */
    private String getScreenSizeParam() {
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        return outSize.x + "*" + outSize.y;
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.SPLASH;
    }

    /**
     * Back is swallowed, so the splash is left only through its own navigation or an ad tap.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // For code 7000, the splash starts when the first result is granted and write-storage
        // permission is held; otherwise read-phone-state permission is requested. Code 7001
        // mirrors this with the two permissions swapped. A denial therefore leads to another
        // request rather than ending the flow.
        if (requestCode == 7000) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && PermissionUtil.hasWriteStoragePermission(this))
                startSplash();
            else
                PermissionUtil.requestReadPhoneStatePermission(this);
        }
        if (requestCode == 7001) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && PermissionUtil.hasReadPhoneStatePermission(this))
                startSplash();
            else
                PermissionUtil.requestWriteStoragePermission(this);
        }
    }
}
