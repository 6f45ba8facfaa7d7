/*
 * Combines a panoramic player with title, right, bottom, error and loading overlays, hands itself
 * to each overlay through setParentView, and switches them by screenStatus (0 half, 1 full, 2
 * double) and playStatus (0 playing, 1 paused). Playback begins with playVideo, which shows the
 * loading overlay and gives ImageLoader a callback. startPlaybackIfReady passes the path to the
 * player only once PlayerConfig.sdkReady is set. The host drives the view through
 * onActivityResumed, setActivityResult, pausePlayerAndReport and destroyPlayer. Static
 * PlayerConfig fields carry gyroscope and guide-screen state between this view and the full-screen
 * and guide activities.
 */
package com.mj.sdk.playsdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalvarix.base.storage.ConfigStore;
import com.jalvarix.core.stats.PlayStats;
import com.jalvarix.playersdk.widget.PanoramVideoPlayerView;
import com.mj.sdk.playsdk.R;
import com.mj.sdk.playsdk.activity.MJGuideActivity;
import com.mj.sdk.playsdk.activity.VideoPlayActivity;
import com.mj.sdk.playsdk.config.PlayerConfig;
import com.mj.sdk.playsdk.util.AppUtils;
import com.mj.sdk.playsdk.util.ImageLoader;
import com.mj.sdk.playsdk.util.NetworkStatus;
import com.mj.sdk.playsdk.util.StatsReporter;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 包含所有子view的视频播放界面
 */
public class MJVideoPlayView extends RelativeLayout {
    protected PanoramVideoPlayerView playerView;//VideoView

    //头部结构
    private MJPlayTittleView tittleView;
    private Button backButton;

    //右侧结构
    MJPlayRightView rightView;

    //底部结构
    public MJPlayBottomView bottomView;

    //加载进度
    LinearLayout progressLayout;
    //错误提示view
    private MJErrorView errorView;

    //点击右和底需要产生动画的判断标志
    boolean animating = false;

    /**
     * Recreated on every scheduleAutoHide call that still counts down. It is cancelled and nulled
     * whenever controls are hidden by a toggle, so a stale timer cannot hide them again.
     */
    protected Timer hideTimer;
    TimerTask hideTimerTask;

    protected String videoPath = "";
    protected String resName = "";
    int currentPosition = -1;

    //全屏 半屏 显示状态  0代表半屏 1代表全屏 2代表双屏
    int screenStatus = 0;
    // 播放状态 0代表正常播放 1代表暂停
    int playStatus = 0;

    //是否可以上报
    boolean canVVReport = true;
    /**
     * Marks the start of a viewing session in milliseconds. Zero means no session to report;
     * reportPlayAction("7") resets it to zero after sending.
     */
    long startTime = 0;
    boolean hasVideoLoaded = false;
    /**
     * Milliseconds spent away in the guide screen, added in onActivityResumed and subtracted from
     * the reported viewing time.
     */
    private long pausedDuration = 0;

    protected boolean isFromGuide = false;
    boolean needsRestore = false;
    //网络变化广播  true 标记网络状态已经变化  false 标记网络状态未发生变化
    boolean networkChanged = false;
    /**
     * Built with this view, so messages it handles can reach the view's state.
     */
    Handler handler = new MessageHandler(this);

    /**
     * Number of one-second ticks before controls auto-hide. It is reset to 3 whenever controls are
     * shown again.
     */
    protected int hideCountdown = 3;

    Context context;
    private NetworkChangeReceiver networkReceiver;

    public MJVideoPlayView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MJVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // 初始化陀螺仪
        PlayerConfig.gyroscopeEnabled = true;
        // 构造播放view
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_mjsdk_playview, null);

        playerView = (PanoramVideoPlayerView) layout.findViewById(R.id.view_playview);

        tittleView = (MJPlayTittleView) layout.findViewById(R.id.mPlayTittleView);
        rightView = (MJPlayRightView) layout.findViewById(R.id.mMJPlayRightView);
        backButton = (Button) layout.findViewById(R.id.button_back);
        bottomView = (MJPlayBottomView) layout.findViewById(R.id.mBottomProgress);
        progressLayout = (LinearLayout) layout.findViewById(R.id.mMJProgressBarLay);
        errorView = (MJErrorView) layout.findViewById(R.id.mErrorView);

        // Each overlay keeps this view as its parent. The title view's isVideo default means it
        // casts this to MJVideoPlayView without a setVideo call.
        rightView.setParentView(this);
        bottomView.setParentView(this);
        errorView.setParentView(this);
        tittleView.setParentView(this);
        bindListeners();
        addView(layout);
    }

    /**
     * Unlike the network and resource error states, this keeps the title visible in half or full
     * screen and passes a different mode value to errorView.
     */
    final void showErrorState() {
        progressLayout.setVisibility(GONE);
        if (screenStatus == 0 || screenStatus == 1) {
            tittleView.setVisibility(VISIBLE);
        }
        playerView.setVisibility(INVISIBLE);
        rightView.setVisibility(INVISIBLE);
        bottomView.setVisibility(INVISIBLE);
        backButton.setVisibility(INVISIBLE);
        errorView.setViewVisibility(INVISIBLE);
        errorView.setVisibility(VISIBLE);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new BackButtonListener(this));
        playerView.setOnGLClickListener(new GLClickListener(this));
        playerView.setPlayerListener(new PlayerEventListener(this));
        registerNetworkReceiver();
    }
    /**
     * animating true means the controls are hidden, so each call flips them. Hiding cancels the
     * auto-hide timer; showing resets the countdown to 3 and starts a new one.
     */
    final void toggleRightAndBottom() {
        if (!animating) {
            animating = true;
            rightView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mjsdk_slide_out_right));
            bottomView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mjsdk_slide_out_down));
            bottomView.setVisibility(INVISIBLE);
            rightView.setVisibility(INVISIBLE);
            if (hideTimer != null) {
                hideTimer.cancel();
                hideTimer = null;
            }
        } else {
            hideCountdown = 3;
            animating = false;
            rightView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mjsdk_slide_in_right));
            bottomView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mjsdk_slide_in_down));
            bottomView.setVisibility(VISIBLE);
            rightView.setVisibility(VISIBLE);
            restartHideTimer();
        }
    }

    /**
     * Same flip as toggleRightAndBottom, used in double screen where only the back button is
     * shown.
     */
    final void toggleBackButton() {
        if (!animating) {
            animating = true;
            backButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mjsdk_slide_out));
            backButton.setVisibility(View.GONE);
            if (hideTimer != null) {
                hideTimer.cancel();
                hideTimer = null;
            }
        } else {
            animating = false;
            hideCountdown = 3;
            backButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mjsdk_slide_in));
            backButton.setVisibility(VISIBLE);
            restartHideTimer();
        }
    }

    /**
     * Does nothing while the SDK is not ready, leaving playStatus and the player untouched.
     */
    final void startPlaybackIfReady() {
        if (PlayerConfig.sdkReady) {
            playStatus = 0;
            playerView.setVideoPath(videoPath);
            bottomView.updatePlayButton();
        }
    }

    final void showNetworkErrorState() {
        progressLayout.setVisibility(GONE);
        playerView.setVisibility(INVISIBLE);
        tittleView.setVisibility(INVISIBLE);
        rightView.setVisibility(INVISIBLE);
        bottomView.setVisibility(INVISIBLE);
        backButton.setVisibility(INVISIBLE);
        errorView.setViewVisibility(3);
        errorView.setVisibility(VISIBLE);

    }

    final void showResourceErrorState() {
        progressLayout.setVisibility(GONE);
        playerView.setVisibility(INVISIBLE);
        tittleView.setVisibility(INVISIBLE);
        rightView.setVisibility(INVISIBLE);
        bottomView.setVisibility(INVISIBLE);
        backButton.setVisibility(INVISIBLE);
        errorView.setViewVisibility(1);
        errorView.setVisibility(VISIBLE);
    }

    private void showBackOnlyControls() {
        tittleView.setVisibility(View.GONE);
        rightView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
    }

    private void showFullScreenControls() {
        // The title bar is shown only when NetworkStatus reports title visibility 1. Otherwise its
        // current visibility is left as is.
        if (1 == NetworkStatus.getInstance(context).getTitleVisibility()) {
            tittleView.setVisibility(View.VISIBLE);
            tittleView.showBackButton();
        }
        rightView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        bottomView.setAllScreenBackground(true);
        backButton.setVisibility(View.GONE);
    }

    private void showHalfScreenControls() {
        if (1 == NetworkStatus.getInstance(context).getTitleVisibility()) {
            tittleView.setVisibility(View.VISIBLE);
            tittleView.hideBackButton();
        }
        rightView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        bottomView.setAllScreenBackground(false);
        backButton.setVisibility(View.GONE);
    }


    /**
     * The null check keeps the receiver from being registered twice. networkChanged is cleared on
     * every call.
     */
    private void registerNetworkReceiver(){
        if(networkReceiver == null){
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            networkReceiver = new NetworkChangeReceiver(this);
            // Registered on the host context and released in releasePlayer, which destroyPlayer
            // calls.
            context.registerReceiver(networkReceiver,filter);
        }
        networkChanged = false;
    }

    private void unregisterNetworkReceiver(){
        if(null != networkReceiver){
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * With a nonzero countdown, this schedules a single HideTimerTask one second later. With zero,
     * it cancels the timer and forces animating to false so the toggle always takes its hide
     * branch. For example, in double screen (2) the back button hides, and in other modes the
     * right and bottom panels hide.
     */
    final void scheduleAutoHide() {
        if (hideCountdown == 0) {
            hideTimer.cancel();
            hideCountdown = 3;
            animating = false;

            if (screenStatus == 2)
                toggleBackButton();
            else
                toggleRightAndBottom();
        } else {
            hideTimerTask = new HideTimerTask(this);
            hideTimer = new Timer();
            hideTimer.schedule(hideTimerTask, 1000);
        }
    }

    /**
     * Hands position, path, name, play status and the double-screen flag to the full-screen
     * activity, with screen status 1 and playback reporting off. Request code 10 brings the result
     * back through setActivityResult.
     */
    protected void startFullScreenActivity() {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("intent_current_position", playerView.getCurrentPosition());
        intent.putExtra("intent_video_path", videoPath);
        intent.putExtra("intent_res_name", resName);
        intent.putExtra("intent_screen_status", 1);
        intent.putExtra("intent_play_status", playStatus);
        intent.putExtra("intent_gyroscope_status", isGyroscopeEnabled());
        intent.putExtra("intent_vv_report",false);
        intent.putExtra("intent_is_half_to_full", 1);
        ((Activity) context).startActivityForResult(intent, 10);
    }

    protected void startGuideActivity(int screenFrom) {
        Intent intent = new Intent(context, MJGuideActivity.class);
        intent.putExtra("intent_video_path", videoPath);
        intent.putExtra("intent_res_name", resName);
        intent.putExtra("intent_screen_from", screenFrom);
        intent.putExtra("intent_gyroscope_status", isGyroscopeEnabled());
        // A zero guideStartTime tells onActivityResumed not to treat the return as coming from the
        // guide, so the full-screen reporting session continues. Any other case stores the current
        // time so the time away can be measured.
        if (canVVReport && screenStatus == 1) {
            PlayerConfig.guideStartTime = 0;
            PlayerConfig.guideFromFullScreen = true;
        } else {
            PlayerConfig.guideStartTime = System.currentTimeMillis();
            PlayerConfig.guideFromFullScreen = false;
        }
        context.startActivity(intent);
        // In full screen the context is expected to be VideoPlayActivity, which is finished so the
        // guide replaces it.
        if (screenStatus == 1) {
            ((VideoPlayActivity) context).finish();
        }
    }

    // 播放操作上报接口
    public void reportPlayAction(String type) {
        // Only type "7" computes duration and position; every other type sends "0" for both.
        long duration = 0;
        long ppos = 0;
        if (type.equals("7")) {
            ppos = playerView.getCurrentPosition() / 1000;
            long endTime = System.currentTimeMillis();
            // Values are in seconds, each part truncated on its own. For example, start at 0 ms,
            // end at 100000 ms and 30500 ms paused give 100 - 30 = 70.
            duration = (endTime - startTime) / 1000 - pausedDuration / 1000;
            startTime = 0;
            pausedDuration = 0;
        }
        StatsReporter.reportPlay(resName, videoPath, type, duration + "", ppos + "", screenStatus == 2 ? "double" : "single", "video");
    }


    /**
     * Null or empty arguments are ignored, keeping the previous path or name.
     */
    public void setVideoSource(String videoPath, String resName) {
        if (videoPath != null && !videoPath.equals(""))
            this.videoPath = videoPath;
        if (resName != null && !resName.equals(""))
            this.resName = resName;
    }

    public void setBottomPanelEnabled(boolean isVisible) {
        bottomView.setControlsVisible(isVisible);
    }

    public void restartPlayer() {
        if (PlayerConfig.sdkReady) {
            bottomView.endSeek();
            playStatus = 0;
            playerView.start();
            bottomView.updatePlayButton();
        }
    }

    public void seekTo(int mSec) {
        playerView.seekTo(mSec);
    }

    public void playVideo(String videoPath, String resName) {

        // 如果不是第一次播放视频  调用播放前先上报
        if (canVVReport && startTime != 0 && hasVideoLoaded) {
            reportPlayAction("7");
        }

        // The path is stored before the name is checked, so a valid path with an empty name still
        // replaces the old path while returning early.
        if (videoPath == null || videoPath.equals("")) {
            hasVideoLoaded = false;
            Toast.makeText(context, "视频地址为空", Toast.LENGTH_SHORT).show();
            return;
        } else
            this.videoPath = videoPath;

        if (resName == null || resName.equals("")) {
            hasVideoLoaded = false;
            Toast.makeText(context, "视频名字为空", Toast.LENGTH_SHORT).show();
            return;
        } else
            this.resName = resName;

        // The loading overlay stays up until the ImageLoader callback takes over.
        progressLayout.setVisibility(VISIBLE);
        ImageLoader.getInstance(context).load(new ProgressReadyCallback(this));
    }

    public void pausePlayer() {
        playStatus = 1;
        bottomView.updatePlayButton();
        playerView.pause();
    }

    public void releasePlayer() {
        playerView.release();
        bottomView.endSeek();
        // Java groups this as (canVVReport && screenStatus != 2) || guideFromFullScreen, so a
        // session started from full screen through the guide is always ended.
        if (canVVReport && screenStatus != 2 || PlayerConfig.guideFromFullScreen) {
            PlayStats.endSession();
        }
        unregisterNetworkReceiver();
    }

    public void resumePlayer() {
        playerView.pauseGl();
        // Title visibility is only adjusted when the connection state is 1. In every case the
        // install button label is refreshed in case the app was installed or downloaded meanwhile.
        if (1 == NetworkStatus.getInstance(context).getConnectionState()) {
            if (1 == NetworkStatus.getInstance(context).getTitleVisibility() && (screenStatus == 0 || screenStatus == 1)) {
                tittleView.setVisibility(VISIBLE);
            } else {
                tittleView.setVisibility(GONE);
            }
        }
        if (AppUtils.isAppInstalled(context, "com.baofeng.mj")) {
            tittleView.setInstallButtonText("立即打开");
        } else if (AppUtils.isApkDownloaded("mjvrdev", ConfigStore.getString("", "down"))) {
            tittleView.setInstallButtonText("立即安装");
        } else {
            tittleView.setInstallButtonText("立即下载");
        }
        StatsReporter.onResume(context, screenStatus);
    }

    public void pausePlayerAndReport() {
        pausePlayer();
        playerView.startGl();
        StatsReporter.onPause(context, screenStatus);
    }

    public void destroyPlayer() {
        playerView.stopGl();
        // Groups as (canVVReport && hasVideoLoaded && startTime != 0) || (screenStatus == 2 &&
        // hasVideoLoaded). Double screen therefore reports whenever a video loaded, even with
        // reporting off.
        if (canVVReport && hasVideoLoaded && startTime!= 0 || screenStatus == 2 && hasVideoLoaded) {
            reportPlayAction("7");
        }
        releasePlayer();
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (hideTimerTask != null) {
            hideTimerTask.cancel();
        }
        // Only half screen clears the guide timestamp; other modes leave it for the next screen to
        // read.
        if (screenStatus == 0) {
            PlayerConfig.guideStartTime = 0;
        }
    }

    public int getCurrentPosition() {
        return playerView.getCurrentPosition();
    }

    public int getDuration() {
        return playerView.getDuration();
    }

    public int getPlayStatus() {
        return playStatus;
    }


    public int getScreenStatus() {
        return screenStatus;
    }

    public void startPlayer() {
        playerView.resume();
    }

    public void restartHideTimer() {
        scheduleAutoHide();
    }


    public void showPlayingState() {
                // Undoes the error states: hides errorView and shows the player, then shows title,
                // right and bottom panels in half or full screen, or only the back button in
                // double screen.
                errorView.setViewVisibility(VISIBLE);
                errorView.setVisibility(GONE);
                playerView.setVisibility(VISIBLE);
                if (1 == NetworkStatus.getInstance(context).getTitleVisibility()) {
                    if (screenStatus == 0 || screenStatus == 1) {
                        tittleView.setVisibility(VISIBLE);
                    } else {
                        tittleView.setVisibility(GONE);
                    }
                } else {
                    tittleView.setVisibility(GONE);
                }
                if (screenStatus == 0 || screenStatus == 1) {
                    rightView.setVisibility(VISIBLE);
                    bottomView.setVisibility(VISIBLE);
                } else {
                    backButton.setVisibility(VISIBLE);
                }
    }

    /**
     * Returns the player's double-screen flag, which is the value sent as the gyroscope status
     * extra.
     */
    public boolean isGyroscopeEnabled() {
        return  playerView.isDoubleScreen();
    }

    public void onActivityResumed() {
        // Flips control visibility on each resume.
        toggleRightAndBottom();
        // A nonzero guideStartTime means the user is back from the guide. The video restarts at 0
        // paused, and the time away is added to pausedDuration. For example, a start of 1000 and a
        // return at 6000 add 5000 ms.
        if (PlayerConfig.guideStartTime != 0) {
            needsRestore = true;
            // 从引导页返回，从头开始并设为暂停
            seekTo(0);
            bottomView.resetProgress();
            setPlayStatus(1);
            // This local shadows the field, so the viewing-session start time is not touched.
            long startTime = PlayerConfig.guideStartTime;
            PlayerConfig.guideStartTime = 0;
            long endTime = System.currentTimeMillis();
            if (startTime != 0)
                pausedDuration += endTime - startTime;
        }
        playerView.pauseGl();
        // 每次回来执行
        StatsReporter.onResume(context, screenStatus);
        //设置陀螺仪
        setGyroscopeEnable(PlayerConfig.gyroscopeEnabled);
        // needsRestore is set by a guide return or setActivityResult. Because playStatus was just
        // set to 1 on a guide return, that path pauses; without a restore, playback always
        // restarts.
        if (needsRestore) {
            if (playStatus == 0) {
                restartPlayer();
            } else {
                pausePlayer();
            }
            // 每次回来后恢复播放或者暂停状态后，需要设置为false
            needsRestore = false;
        } else {
            restartPlayer();
        }
        if (AppUtils.isAppInstalled(context, "com.baofeng.mj")) {
            tittleView.setInstallButtonText("立即打开");
        } else if (AppUtils.isApkDownloaded("mjvrdev", ConfigStore.getString("", "down"))) {
            tittleView.setInstallButtonText("立即安装");
        } else {
            tittleView.setInstallButtonText("立即下载");
        }
    }

    public void setActivityResult(Intent data) {
        needsRestore = true;
        // Android delivers activity results before onResume, so the position and status applied
        // here are acted on by onActivityResumed. Missing extras default to position 0 and
        // playing. They are ignored when returning from the guide.
        if (PlayerConfig.guideStartTime == 0) {
            int currentPosition = data.getIntExtra("intent_current_position", 0);
            playStatus = data.getIntExtra("intent_play_status", 0);
            seekTo(currentPosition);
            if (currentPosition == 0)
                bottomView.resetProgress();
            setPlayStatus(playStatus);
        }
    }

    public void setCanVVReport(boolean canVVReport) {
        this.canVVReport = canVVReport;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }


    public void setDoubleScreen(boolean isDoubleScreen) {
        playerView.setDoubleScreen(isDoubleScreen);
    }

    /**
     * In double screen the player's gyroscope is always on, and the shared flag is left unchanged
     * so the user's half or full screen choice survives.
     */
    public void setGyroscopeEnable(boolean vrMode) {
        if (screenStatus == 0 || screenStatus == 1) {
            PlayerConfig.gyroscopeEnabled = vrMode;
            playerView.setGyroscopeEnable(vrMode);
        } else {
            playerView.setGyroscopeEnable(true);
        }
        rightView.updateGyroscopeIcon();
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
        bottomView.updatePlayButton();
    }

    /**
     * Any value other than 1 or 2 is treated as half screen, with portrait layout and the title
     * back button hidden.
     */
    public void setScreenStatus(int screen) {
        screenStatus = screen;
        if (screenStatus == 2) {
            playerView.setLandscape(true);
            showBackOnlyControls();
        } else if (screenStatus == 1) {
            playerView.setLandscape(true);
            showFullScreenControls();
        } else {
            playerView.setLandscape(false);
            showHalfScreenControls();
        }
    }
}
