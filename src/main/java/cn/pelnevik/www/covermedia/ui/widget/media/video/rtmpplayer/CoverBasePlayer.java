/*
 * A video view that drives an IMediaPlayer through PlayerController and keeps its on-screen
 * controls in step with the controller's numeric state. initVideo reads the caller's options and
 * URL; setVideoPath and openVideo then lead to prepareVideo, which creates the player, registers
 * this view as each of its listeners and starts asynchronous preparation. The player's callbacks
 * move the state through setStateAndUi, which calls refreshUi to start or stop the timers and
 * changeUi to set each view's visibility. Two static timers, shared by all instances, refresh the
 * progress text every 300 ms and hide the controls 2500 ms after they were shown.
 */
package cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.percent.PercentFrameLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.event.LiveEvent;
import cn.pelnevik.www.covermedia.ui.activity.BaseActivity;
import cn.pelnevik.www.covermedia.ui.activity.NewsDetailActivity;
import cn.pelnevik.www.covermedia.ui.widget.media.video.NetworkUtils;
import cn.pelnevik.www.covermedia.util.ActivityStack;
import cn.pelnevik.www.covermedia.util.LogUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import melneren.com.melneren.image.ImageLoader;

/**
 * Implements the view listeners and all seven IMediaPlayer callbacks itself, so prepareVideo
 * registers this single instance for every player event.
 */
public class CoverBasePlayer extends PercentFrameLayout implements
        View.OnClickListener,
        View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = "CoverMediaController";

    /**
     * Static, so every CoverBasePlayer shares one progress timer and one hide timer. Starting
     * either timer in one instance cancels the one another instance started.
     */
    protected static Timer progressTimer;
    protected static Timer hideTimer;

    /**
     * Static and only set to true in this class. Once the user accepts playback over mobile data
     * in the Wi-Fi dialog, no player in the process asks again, because nothing here resets it.
     */
    protected static boolean mobileDataAllowed = false;

    @Bind(R.id.player_container)
    ViewGroup mPlayerContainer;       //player_container
    @Bind(R.id.mask)
    View mMask;                       //遮罩
    @Bind(R.id.start)
    ImageView mStartButton;           //开始按钮
    @Bind(R.id.progress)
    SeekBar mProgressBar;             //普通模式进度条
    @Bind(R.id.fullscreen)
    ImageView mFullscreenButton;      //进入全屏按钮
    @Bind(R.id.current)
    TextView mCurrentTimeTextView;    //进度时间
    @Bind(R.id.surface_container)
    ViewGroup mTextureViewContainer;
    @Bind(R.id.layout_top)
    ViewGroup mTopContainer;          //顶部父布局
    @Bind(R.id.layout_bottom)
    ViewGroup mBottomContainer;       //底部父布局
    @Bind(R.id.layout_middle)
    ViewGroup mMiddleContainer;       //中间父布局

    @Bind(R.id.error_desc)
    TextView mTextViewErrorDesc;      //错误解释

    @Bind(R.id.bottom_progressbar)
    ProgressBar mBottomProgressBar;   //底部进度条
    @Bind(R.id.loading)
    ProgressBar mLoadingProgressBar;  //加载进度条
    @Bind(R.id.thumb)
    ImageView mThumbImageView;        //封面
    @Bind(R.id.video_back)
    ImageView mBackButton;            //返回按钮
    @Bind(R.id.video_title)
    TextView mTitleTextView;          //场景名
    @Bind(R.id.watcher_num)
    TextView mWatcherNumTextView;     //观看人数
    @Bind(R.id.controller_container)
    ViewGroup mControllerContainer;   //控制器容器
    @Bind(R.id.switch_stereo)
    ImageView mSwitchStereo;//立体、普通切换
    @Bind(R.id.lock_motion)
    ImageView mLockMotionBtn;//解锁

    @Bind(R.id.layout_right)
    ViewGroup mRightContainer;
    @Bind(R.id.vr_stereo_back)
    ImageView mSterroBackBtn;

    protected int videoWidth;//视频宽
    protected int videoHeight;//视频高
    protected int videoSarNum;
    protected int videoSarDen;
    protected int videoRotation;
    protected int bufferProgress;
    protected int screenWidth;//屏幕宽
    protected int screenHeight;//屏幕高
    protected int pendingOrientation;
    protected AudioManager audioManager;
    protected int startPosition;
    protected Dialog progressDialog;
    protected ProgressBar durationProgressBar;
    protected TextView currentTimeView;
    protected TextView durationView;

    /**
     * videoUri and headers are written by openVideo and read by prepareVideo when it chooses the
     * data source.
     */
    private Uri videoUri;
    private Map<String, String> headers;

    protected PlayerController playerController = new PlayerController();
    protected int videoDisplayState;
    protected int bufferedStatus;
    protected String videoUrl;
    protected String title;
    protected String defaultImageUrl;
    /**
     * Cached by updateProgress so that changeUi can rebuild the time text for a finished video
     * without querying the player.
     */
    protected String durationText;
    /**
     * Created with the view, so it posts to the looper of the thread that constructed the view;
     * ProgressUpdateTask uses it to get off the Timer thread.
     */
    protected Handler handler = new Handler();

    protected boolean fullscreen = false;
    protected boolean userSeeking = false;
    protected RenderView renderView;
    protected ProgressUpdateTask progressTask;
    protected HideControlsTask hideTask;
    protected RenderView.RenderHolder renderHolder = null;
    protected boolean inList = false;
    /**
     * Flag that toggles the controls. When changeUi shows the controls it sets this to true, and
     * hideControls sets it to false. As a result, refreshUi in state 3 alternates between showing
     * and hiding the controls.
     */
    boolean bottomProgressVisible = false;
    protected ImageView durationImageTip;

    /**
     * Built lazily by enterFullscreen and set back to null by exitFullscreen and release, so a new
     * dialog is built for each entry into fullscreen.
     */
    private FullscreenDialog fullscreenDialog = null;
    /**
     * Set by onPrepared and read by release on the background executor, to decide between
     * releasing the player now and marking it for a pending release.
     */
    private boolean prepared = false;

    public CoverBasePlayer(Context context) {
        super(context);
        initViews();
    }

    public CoverBasePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CoverBasePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

    }

    /**
     * Chooses the start button icon from the controller state. State 3, entered when rendering
     * starts, when buffering ends or when resume finds playback running, shows the pause icon.
     * State 2, which every error branch sets, shows the error icon. Any other state shows the play
     * icon.
     */
    private void updateStartImage() {
        switch (playerController.getCurrentState()) {
            case 3:
                mStartButton.setImageResource(R.mipmap.ic_media_pause);
                break;
            case 2:
                mStartButton.setImageResource(R.mipmap.ic_media_error_normal);
                break;
            default:
                mStartButton.setImageResource(R.mipmap.ic_media_play_small);
                break;
        }
    }

    /**
     * Maps the player's error code pair to a message and a control layout. For a live stream,
     * extras -1004 and -110 keep the player and call start again with the spinner shown. Every
     * other handled pair releases the player and shows the start button so the user can retry.
     * Each handled branch ends in state 2; a pair that is not listed here only gets logged.
     * Example: prepareVideo's failure path passes (1, 0), which releases the player and shows
     * text_live_error.
     */
    private void setErrorState(int info, int extra) {

        LogUtil.logDebugWithTag(TAG, "setErrorState: " + info + "," + extra);

        switch (info) {
            case 1:
                switch (extra) {
                    case -1004:
                        if (playerController.isLive()) {
                            //网络连接错误没有解决方案则尝试重连
                            playerController.start();
                            mTextViewErrorDesc.setText(R.string.text_live_connection_broken);
                            mLoadingProgressBar.setVisibility(VISIBLE);
                            mStartButton.setVisibility(GONE);
                        } else {
                            playerController.releasePlayer();
                            mTextViewErrorDesc.setText(R.string.text_live_error);
                            mLoadingProgressBar.setVisibility(GONE);
                            mStartButton.setVisibility(VISIBLE);
                        }
                        // Set after the reconnect attempt too, so a reconnecting live stream
                        // reports state 2 until a later callback such as onInfo moves it on.
                        setStateAndUi(2);
                        break;
                    case -1007:
                        playerController.releasePlayer();
                        mTextViewErrorDesc.setText(R.string.text_player_error_format);
                        mLoadingProgressBar.setVisibility(GONE);
                        mStartButton.setVisibility(VISIBLE);
                        setStateAndUi(2);
                        break;
                    case -1010:
                        playerController.releasePlayer();
                        mTextViewErrorDesc.setText(R.string.text_player_error_not_support);
                        mLoadingProgressBar.setVisibility(GONE);
                        mStartButton.setVisibility(VISIBLE);
                        setStateAndUi(2);
                        break;
                    case -110:
                        if (playerController.isLive()) {
                            //网络超时没有解决方案则尝试重连
                            playerController.start();
                            mTextViewErrorDesc.setText(R.string.text_player_error_time_out);
                            mLoadingProgressBar.setVisibility(VISIBLE);
                            mStartButton.setVisibility(GONE);
                        } else {
                            playerController.releasePlayer();
                            mTextViewErrorDesc.setText(R.string.text_live_error);
                            mLoadingProgressBar.setVisibility(GONE);
                            mStartButton.setVisibility(VISIBLE);
                        }
                        setStateAndUi(2);
                        break;
                    case 0:
                        playerController.releasePlayer();
                        mTextViewErrorDesc.setText(R.string.text_live_error);
                        mLoadingProgressBar.setVisibility(GONE);
                        mStartButton.setVisibility(VISIBLE);
                        setStateAndUi(2);
                        break;
                }
                break;
            case 100:
                playerController.releasePlayer();
                mTextViewErrorDesc.setText(R.string.text_live_error);
                mLoadingProgressBar.setVisibility(GONE);
                mStartButton.setVisibility(VISIBLE);
                setStateAndUi(2);
                break;
            case 200:
                playerController.releasePlayer();
                mTextViewErrorDesc.setText(R.string.text_player_error_not_support);
                mLoadingProgressBar.setVisibility(GONE);
                mStartButton.setVisibility(VISIBLE);
                setStateAndUi(2);
                break;

        }

    }

    /**
     * Resets startPosition to 0 and then prepares. setVideoURI always passes null headers, so only
     * a direct caller of this method could supply request headers.
     */
    private void openVideo(Uri uri, Map<String, String> headers) {
        videoUri = uri;
        this.headers = headers;
        startPosition = 0;
        prepareVideo();
        requestLayout();
        invalidate();
    }

    /**
     * State 4 is the one pause() sets. The null check on the controller means a player without a
     * controller reports "not paused".
     */
    public boolean isPaused() {
        return playerController != null && playerController.getCurrentState() == 4;
    }

    public boolean canPause() {
        return playerController != null && playerController.isInPlaybackState();
    }

    /**
     * A progress of 0 leaves the main bar where it is, and a secondary progress of 0 leaves the
     * buffer mark where it is. Because ProgressUpdateTask always passes 0 as the second value, the
     * 300 ms timer never moves the buffer mark. The formatted duration is cached in durationText
     * for the completion screen.
     */
    protected void updateProgress(int progress, int secProgress, int currentTime, int duration) {
        if (!userSeeking && progress != 0) {

            mProgressBar.setProgress(progress);
        }
        if (secProgress != 0) {
            mProgressBar.setSecondaryProgress(secProgress);
        }
        durationText = NetworkUtils.formatTime(duration);
        String currentTimeText =
                getContext().getResources().getString(
                        R.string.video_time_place_2,
                        NetworkUtils.formatTime(currentTime), durationText);
        mCurrentTimeTextView.setText(currentTimeText);
    }

    /**
     * Sets each control's visibility for a state. The visible argument is the
     * bottomProgressVisible flag. If it is true in state 3, the call hides the controls and
     * returns. If it is false, the flag is flipped to true and the thin bottom bar is hidden
     * before the full controls are laid out. A state with no case below changes only that flag.
     */
    protected void changeUi(int status, boolean visible) {
        Log.i(TAG, "changeUiTo status = " + status + " , visible = " + visible);

        if (visible) {
            if (status == 3) {
                hideControls();
                return;
            }
        } else {
            bottomProgressVisible = true;
            mBottomProgressBar.setVisibility(INVISIBLE);
        }
        switch (status) {
            case 0://初始
                // An in-list player hides the top bar in its initial state; initVideo and case 1
                // show it again.
                if (inList) {
                    mTopContainer.setVisibility(INVISIBLE);
                } else {
                    mTopContainer.setVisibility(VISIBLE);
                }
                // With autoplay, preparation is already under way, so the spinner and status text
                // replace the start button and the cover image.
                if (playerController.isAutoPlay()) {
                    mStartButton.setVisibility(GONE);
                    mLoadingProgressBar.setVisibility(VISIBLE);
                    mTextViewErrorDesc.setVisibility(VISIBLE);
                    mThumbImageView.setVisibility(INVISIBLE);
                } else {
                    // Live and VR live streams never show the start button, either here or in
                    // states 3 and 4.
                    if (playerController.isVrLive() || playerController.isLive()) {
                        mStartButton.setVisibility(GONE);
                    } else {
                        mStartButton.setVisibility(VISIBLE);
                    }
                    mLoadingProgressBar.setVisibility(GONE);
                    if (playerController.isLive()) {
                        mTextViewErrorDesc.setVisibility(VISIBLE);
                    } else {
                        mTextViewErrorDesc.setVisibility(GONE);
                    }
                    mThumbImageView.setVisibility(VISIBLE);
                }
                if (playerController.isVr()) {
                    mRightContainer.setVisibility(VISIBLE);
                } else {
                    mRightContainer.setVisibility(INVISIBLE);
                }
                mBottomContainer.setVisibility(INVISIBLE);
                mMiddleContainer.setVisibility(VISIBLE);
                mMask.setVisibility(VISIBLE);
                break;
            case 1:
                mTopContainer.setVisibility(VISIBLE);
                mBottomContainer.setVisibility(VISIBLE);
                mMiddleContainer.setVisibility(VISIBLE);
                mStartButton.setVisibility(GONE);
                mTextViewErrorDesc.setVisibility(VISIBLE);
                mLoadingProgressBar.setVisibility(VISIBLE);
                mThumbImageView.setVisibility(INVISIBLE);
                mMask.setVisibility(VISIBLE);
                if (playerController.isVr()) {
                    mRightContainer.setVisibility(VISIBLE);
                } else {
                    mRightContainer.setVisibility(INVISIBLE);
                }
                mTextViewErrorDesc.setText(R.string.player_init);
                break;
            // Start button and spinner visibility are left as setErrorState set them; only the
            // icon is refreshed.
            case 2:
                mTopContainer.setVisibility(VISIBLE);
                mBottomContainer.setVisibility(VISIBLE);
                mThumbImageView.setVisibility(INVISIBLE);
                mMiddleContainer.setVisibility(VISIBLE);
                mMask.setVisibility(VISIBLE);
                if (playerController.isVr()) {
                    mRightContainer.setVisibility(VISIBLE);
                } else {
                    mRightContainer.setVisibility(INVISIBLE);
                }
                updateStartImage();
                break;
            // States 3 and 4 share one layout; only the start button icon, chosen by
            // updateStartImage, differs between them.
            case 3:
            case 4:
                mTopContainer.setVisibility(VISIBLE);
                mBottomContainer.setVisibility(VISIBLE);
                if (playerController.isVrLive() || playerController.isLive()) {
                    mStartButton.setVisibility(GONE);
                } else {
                    mStartButton.setVisibility(VISIBLE);
                }
                mLoadingProgressBar.setVisibility(GONE);
                mTextViewErrorDesc.setVisibility(GONE);
                mMiddleContainer.setVisibility(VISIBLE);
                mThumbImageView.setVisibility(INVISIBLE);
                mMask.setVisibility(VISIBLE);
                if (playerController.isVr()) {
                    mRightContainer.setVisibility(VISIBLE);
                } else {
                    mRightContainer.setVisibility(INVISIBLE);
                }
                updateStartImage();
                break;
            case 5:
                // For a live stream, completion shows text_live_over. For other videos, the bar
                // and the time text are reset to zero, using the cached durationText, and the
                // start button is shown for a replay.
                if (playerController.isLive()) {
                    mTextViewErrorDesc.setText(R.string.text_live_over);
                    mTextViewErrorDesc.setVisibility(VISIBLE);
                    mStartButton.setVisibility(GONE);
                    mLoadingProgressBar.setVisibility(GONE);
                } else {
                    mProgressBar.setProgress(0);
                    String currentTimeText =
                            getContext().getResources().getString(
                                    R.string.video_time_place_2,
                                    NetworkUtils.formatTime(0L), durationText);
                    mCurrentTimeTextView.setText(currentTimeText);
                    mLoadingProgressBar.setVisibility(GONE);
                    mStartButton.setVisibility(VISIBLE);
                    mTextViewErrorDesc.setVisibility(GONE);
                }
                if (inList) {
                    mTopContainer.setVisibility(INVISIBLE);
                } else {
                    mTopContainer.setVisibility(VISIBLE);
                }
                mBottomContainer.setVisibility(VISIBLE);
                mThumbImageView.setVisibility(INVISIBLE);
                mMiddleContainer.setVisibility(VISIBLE);
                mMask.setVisibility(VISIBLE);
                if (playerController.isVr()) {
                    mRightContainer.setVisibility(VISIBLE);
                } else {
                    mRightContainer.setVisibility(INVISIBLE);
                }
                updateStartImage();
                break;
        }
    }

    /**
     * Options are read by position: autoplay, video type, in-list flag, title, cover image URL;
     * trailing ones can be omitted. The casts unbox, so a wrong type or a null at any given
     * position throws ClassCastException or NullPointerException. Autoplay is only turned on when
     * the URL is non-empty. setVideoPath at the end returns early for an empty or unchanged URL,
     * so repeating a call with the same URL updates the views but does not reopen the video.
     */
    public void initVideo(String url, Object... objects) {
        LogUtil.logWarningWithTag(TAG, "init video url : " + url + "\ncurrent url : " + videoUrl);
        if (objects.length > 0) {
            playerController.setAutoPlay(((boolean) objects[0]) && !TextUtils.isEmpty(url));
        }
        if (objects.length > 1) {
            playerController.setVideoType(((int) objects[1]));
        }
        if (objects.length > 2) {
            inList = ((boolean) objects[2]);
        }
        if (objects.length > 3) {
            setTitleText(((String) objects[3]));
        }
        if (objects.length > 4) {
            setDefaultImage(((String) objects[4]));
        }
        LogUtil.logWarningWithTag(TAG, "init video url : " + url + "\nauto play : " + playerController.isAutoPlay()
                + "\nvideo type : " + playerController.getVideoType() + "\nin list : " + inList
                + "\ntitle : " + title + "\ndefault image url : " + defaultImageUrl);
        // Preview-only keeps just the cover and the title. onPlayClick and onUiToggle also return
        // early for this type, so the view never starts playing.
        if (playerController.isPreviewOnly()) {
            mMask.setVisibility(INVISIBLE);
            mBottomContainer.setVisibility(INVISIBLE);
            mMiddleContainer.setVisibility(INVISIBLE);
            mRightContainer.setVisibility(INVISIBLE);
            mThumbImageView.setVisibility(VISIBLE);
            mTitleTextView.setVisibility(VISIBLE);
        } else if (playerController.isLive()) {//live
            mProgressBar.setVisibility(INVISIBLE);
            mCurrentTimeTextView.setVisibility(INVISIBLE);
            mTitleTextView.setVisibility(VISIBLE);
        } else if (playerController.isVod()) {//vod
            mTitleTextView.setVisibility(VISIBLE);
            mProgressBar.setVisibility(VISIBLE);
            mCurrentTimeTextView.setVisibility(VISIBLE);
        } else if (playerController.isVrLive()) {
            mTopContainer.setVisibility(VISIBLE);
            mMask.setVisibility(INVISIBLE);
            mBottomContainer.setVisibility(VISIBLE);
            mMiddleContainer.setVisibility(INVISIBLE);
            mRightContainer.setVisibility(VISIBLE);
            mThumbImageView.setVisibility(INVISIBLE);
            mTitleTextView.setVisibility(VISIBLE);
            mProgressBar.setVisibility(INVISIBLE);
            mCurrentTimeTextView.setVisibility(INVISIBLE);
        } else if (playerController.isVrVod()) {//vr_vod
            mProgressBar.setVisibility(VISIBLE);
            mCurrentTimeTextView.setVisibility(VISIBLE);
        }
        // Shown after the type branches, so every video type ends with the top bar visible.
        mTopContainer.setVisibility(VISIBLE);
        // The back button is hidden only for an in-list player that is not fullscreen; onKeyUp
        // passes the back key on in the same case.
        if (inList && !fullscreen) {
            mBackButton.setVisibility(GONE);
        } else {
            mBackButton.setVisibility(VISIBLE);
        }
        setVideoPath(url);
    }

    /**
     * Hook called by prepareVideo after the data source is set and before prepareAsync, with
     * renderHolder; it does nothing in this class.
     */
    protected void configurePlayer(IMediaPlayer player, RenderView.RenderHolder playerConfig) {

    }


    /**
     * Inflation must come before ButterKnife.bind, because binding looks up the ids in the
     * inflated tree. Focus is requested so the view can receive key events such as the back key
     * handled in onKeyUp. The screen size is captured once here and is not refreshed on rotation.
     */
    protected void initViews() {
        inflate(getContext(), R.layout.media_layout_live, this);
        ButterKnife.bind(this);
        videoWidth = 0;
        videoHeight = 0;

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        mStartButton.setOnClickListener(this);
        mFullscreenButton.setOnClickListener(this);
        mProgressBar.setOnSeekBarChangeListener(this);
        mBottomContainer.setOnClickListener(this);
        mTextureViewContainer.setOnClickListener(this);

        mSwitchStereo.setOnClickListener(this);
        mLockMotionBtn.setOnClickListener(this);
        // The seek bar also gets a touch listener; onTouch returns false, so the SeekBar still
        // performs the drag itself.
        mProgressBar.setOnTouchListener(this);

        mSterroBackBtn.setOnClickListener(this);
        mControllerContainer.setOnTouchListener(this);
        mBackButton.setOnClickListener(this);
        mTextureViewContainer.setOnTouchListener(this);

        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Empty hooks reached from onClick for the lock_motion, vr_stereo_back and switch_stereo
     * buttons.
     */
    protected void onLockMotion() {

    }

    protected void onStereoBack() {

    }

    protected void onSwitchStereo() {

    }

    /**
     * Checks run in a fixed order: an empty URL shows a toast, preview-only is ignored, and a
     * playing video is paused. Otherwise the Wi-Fi check comes first, then play() if a media
     * player already exists, or prepareVideo to create one.
     */
    public void onPlayClick() {
        Log.i(TAG, "onClick start [" + this.hashCode() + "] ");
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.no_url));
            return;
        }
        if (playerController.isPreviewOnly()) {
            return;
        }
        if (!playerController.isPlaying()) {
            // Off Wi-Fi, and without earlier consent, the click stops at the dialog; the dialog's
            // confirm button calls this method again.
            if (!NetworkUtils.isWifiConnected(getContext()) && !mobileDataAllowed) {
                showWifiDialog();
                return;
            }

            if (TextUtils.isEmpty(videoUrl)) {
                ToastUtil.showToast(getContext(), getResources().getString(R.string.no_url));
                return;
            }
            if (isReadyToPlay()) {
                play();
            } else {
                prepareVideo();
            }
        } else {
            Log.d(TAG, "pauseVideo [" + this.hashCode() + "] ");
            pause();
        }
    }

    /**
     * Cancel only dismisses the dialog, leaving the player and mobileDataAllowed unchanged.
     */
    public void showWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Once mobile data is allowed, the click is replayed and takes the
                        // normal start path.
                        mobileDataAllowed = true;
                        onPlayClick();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    /**
     * A cancelled Timer cannot schedule again, which is why the start methods always build a new
     * one. The null checks cover the case where no timer has been started yet.
     */
    protected void cancelHideTimer() {
        if (null != hideTimer) {
            hideTimer.cancel();
        }
        if (null != hideTask) {
            hideTask.cancel();
        }
    }

    /**
     * States 0 and 5 reset the progress display for non-live video, then fall into the branch for
     * 1, 2 and 4, which stops both timers. State 3 starts the progress timer for non-live video
     * and always restarts the hide countdown. Each path then lays out the controls through
     * changeUi.
     */
    protected void refreshUi() {
        switch (playerController.getCurrentState()) {
            case 0:
            case 5:
                if (!playerController.isLive()) {
                    resetProgress();
                }
                // falls through
            case 1:
            case 2:
            case 4:
                cancelProgressTimer();
                cancelHideTimer();
                break;
            case 3:
                if (!playerController.isLive()) {
                    startProgressTimer();
                }
                startHideTimer();
                break;
        }
        changeUi(playerController.getCurrentState(), bottomProgressVisible);
    }

    /**
     * Each call in state 3 alternates between showing and hiding the controls, through the
     * bottomProgressVisible flag.
     */
    protected void onUiToggle() {
        Log.i(TAG, "onClickUiToggle status = " + playerController.getCurrentState() + " , visible = " + (mBottomContainer.getVisibility() == VISIBLE));
        if (playerController.isPreviewOnly()) {
            return;
        }
        refreshUi();
    }

    /**
     * Does nothing unless the controller is in a playback state or the stream is VR live. Clearing
     * the flag makes the next refreshUi show the controls again.
     */
    protected void hideControls() {
        if (playerController.isInPlaybackState() || playerController.isVrLive()) {
            bottomProgressVisible = false;
            mTopContainer.setVisibility(INVISIBLE);
            mBottomContainer.setVisibility(INVISIBLE);
            if (!playerController.isLive() && playerController.isVrLive()) {
                mBottomProgressBar.setVisibility(VISIBLE);
            } else {
                mBottomProgressBar.setVisibility(INVISIBLE);
            }
            mMiddleContainer.setVisibility(INVISIBLE);
            mThumbImageView.setVisibility(INVISIBLE);
            mMask.setVisibility(INVISIBLE);
            mRightContainer.setVisibility(INVISIBLE);
        }
    }

    /**
     * Cancels any running progress timer first, then runs the task immediately and every 300 ms
     * after that.
     */
    protected void startProgressTimer() {
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTask = new ProgressUpdateTask();
        progressTimer.schedule(progressTask, 0, 300);
    }

    /**
     * One-shot timer. Every call restarts the 2500 ms countdown, so releasing the seek bar or
     * re-entering state 3 keeps the controls visible for another 2.5 s.
     */
    protected void startHideTimer() {
        cancelHideTimer();
        hideTimer = new Timer();
        hideTask = new HideControlsTask();
        hideTimer.schedule(hideTask, 2500);
    }

    protected void cancelProgressTimer() {
        if (null != progressTimer) {
            progressTimer.cancel();
        }
        if (null != progressTask) {
            progressTask.cancel();
        }

    }

    /**
     * In fullscreen, the back action only leaves fullscreen. Otherwise it finishes the top
     * activity, but only when that activity is a NewsDetailActivity; in any other case nothing
     * happens.
     */
    protected void onBackClick() {
        if (fullscreen) {
            exitFullscreen();
            return;
        }
        BaseActivity activity = ActivityStack.getInstance().getTopActivity();
        if(activity instanceof NewsDetailActivity){
            activity.finish();
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // The percentage is always stored on the controller; the progress text is only refreshed
        // while playing.
        playerController.bufferPercentage = percent;
        if (playerController.isPlaying()) {
            Log.v(TAG, "onBufferingUpdate " + percent + " [" + this.hashCode() + "] ");
            setTextAndProgress(bufferProgress);
        }
    }

    @Override
    public void onClick(View v) {
        // A click on surface_container is only logged.
        switch (v.getId()) {
            case R.id.start:
                onPlayClick();
                break;
            case R.id.surface_container:
                Log.i(TAG, "onClick surfaceContainer State=Error [" + this.hashCode() + "] ");
                break;
            case R.id.fullscreen:
                Log.i(TAG, "onClick fullscreen [" + this.hashCode() + "] ");
                if (fullscreen) {
                    exitFullscreen();
                } else {
                    enterFullscreen();
                }
                break;
            case R.id.switch_stereo:
                onSwitchStereo();
                break;
            case R.id.lock_motion:
                onLockMotion();
                break;
            case R.id.video_back:
                onBackClick();
                break;
            case R.id.vr_stereo_back:
                onStereoBack();
                break;
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // A live stream that completes is treated as a dropped connection: the view goes back to
        // the loading state and starts again. A non-live video records target state 5, leaves
        // fullscreen and shows the completion layout.
        if (playerController.isLive()) {
            setStateAndUi(1);
            playerController.start();
        } else {
            playerController.setTargetState(5);
            if (fullscreen) {
                exitFullscreen();
            }
            showCompletion();
        }
        Log.v(TAG, "onCompletion [" + this.hashCode() + "] ");
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        Log.d(TAG, "Error: " + i + "," + i1);
        // The LiveEvent carrying the what code is posted on EventBus only while the view is
        // attached to a window, which is when getWindowToken returns a token.
        if (getWindowToken() != null) {
            LiveEvent liveEvent = new LiveEvent(i);
            EventBus.getDefault().post(liveEvent);
        }
        setErrorState(i, i1);
        return true;
    }

    /**
     * Only three codes change state: 701, logged as buffering start, moves to state 1; 702, logged
     * as buffering end, and 3, logged as rendering start, move to state 3. 10001 stores extra in
     * videoRotation; the other codes are only logged.
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case 800:
                Log.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                break;
            case 702:
                Log.d(TAG, "MEDIA_INFO_BUFFERING_END:");
                setStateAndUi(3);
                break;
            case 701:
                setStateAndUi(1);
                Log.d(TAG, "MEDIA_INFO_BUFFERING_START:");
                break;
            case 802:
                Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                break;
            case 703:
                Log.d(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                break;
            case 801:
                Log.d(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                break;
            case 3:
                Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                setStateAndUi(3);
                break;
            case 10001:
                videoRotation = extra;
                Log.d(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                break;
            case 700:
                Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                break;
            case 10002:
                Log.d(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                break;
            case 901:
                Log.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                break;
            case 902:
                Log.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                break;
        }
        return true;
    }

    //退出全屏
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is passed to the parent only for an in-list player that is not fullscreen; in every
        // other case onBackClick consumes it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (inList && !fullscreen) {
                    return super.onKeyUp(keyCode, event);
                }
                onBackClick();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Without autoplay or a recorded intent to play, the prepared player waits. A later click
        // then finds isReadyToPlay true and calls play().
        if (playerController.isTargetPlaying() || playerController.isAutoPlay()) {
            play();
        }
        prepared = true;
        LogUtil.logWarningWithTag(TAG, "onPrepared : target state " + playerController.getTargetState());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek, so the timer's setProgress calls never trigger a seek. The target
        // is computed in int with the division last: a duration of 200000 ms at progress 25 gives
        // 50000.
        if (fromUser) {
            int time = playerController.getDuration() * progress / 100;
            playerController.seekTo(time);
            Log.i(TAG, "seekTo " + time + " [" + this.hashCode() + "] ");
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.progress:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i(TAG, "onTouch bottomProgress actionUp [" + this.hashCode() + "] ");
                        // Walks every ancestor so that a scrolling parent such as a list cannot
                        // steal the horizontal drag. Stopping the hide timer keeps the controls on
                        // screen while the user drags.
                        ViewParent vpdown = getParent();
                        while (vpdown != null) {
                            vpdown.requestDisallowInterceptTouchEvent(true);
                            vpdown = vpdown.getParent();
                        }
                        cancelHideTimer();
                        break;

                    // Restores interception up the chain, resumes progress updates for non-live
                    // video and restarts the 2500 ms hide countdown.
                    case MotionEvent.ACTION_UP:
                        Log.i(TAG, "onTouch bottomProgress actionDown [" + this.hashCode() + "] ");
                        if (!playerController.isLive()) {
                            startProgressTimer();
                        }

                        ViewParent vpup = getParent();
                        while (vpup != null) {
                            vpup.requestDisallowInterceptTouchEvent(false);
                            vpup = vpup.getParent();
                        }
                        startHideTimer();
                        break;
                }
                break;
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        // The values are read back from the player instead of from the callback arguments.
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        videoSarNum = mp.getVideoSarNum();
        videoSarDen = mp.getVideoSarDen();
    }

    /**
     * Runs on the Timer thread, so it switches to the UI thread through the Activity before
     * touching views. It does nothing when the context is not an Activity.
     */
    protected class HideControlsTask extends TimerTask {
        @Override
        public void run() {
            if (getContext() == null) {
                return;
            }
            if (!(getContext() instanceof Activity)) {
                return;
            }
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideControls();
                }
            });

        }
    }


    /**
     * Runs every 300 ms off the UI thread and posts the refresh to handler. Passing 0 leaves the
     * buffer mark unchanged.
     */
    protected class ProgressUpdateTask extends TimerTask {

        @Override
        public void run() {
            Log.v(TAG, "onProgressUpdate " + playerController.getCurrentPosition() + "/" + playerController.getDuration() + " [" + this.hashCode() + "] ");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setTextAndProgress(0);
                }
            });
        }
    }

    /**
     * The flag is cleared before updateOrientation, because updateOrientation reads it. Dropping
     * the dialog means the next enterFullscreen builds a fresh one.
     */
    public void exitFullscreen() {
        fullscreen = false;
        updateOrientation();
        if (null != fullscreenDialog) {
            fullscreenDialog.dismiss();
            fullscreenDialog = null;
        }
        mFullscreenButton.setImageResource(R.drawable.fullscreen_btn);
    }

    // 全屏
    public void enterFullscreen() {

        // Same ordering as exitFullscreen. A dialog is only built when none exists, so a second
        // call while in fullscreen only resets the button image.
        fullscreen = true;
        updateOrientation();

        if (fullscreenDialog == null) {
            fullscreenDialog = new FullscreenDialog(getContext(), this);
            if (!fullscreenDialog.isShowing()) {
                fullscreenDialog.show();
            }
        }
        mFullscreenButton.setImageResource(R.drawable.fullscreen_back_btn);
    }


    protected void resetProgress() {
        mProgressBar.setProgress(0);
        mProgressBar.setSecondaryProgress(0);
        mCurrentTimeTextView.setText(R.string.text_default_video_time);
    }

    /**
     * A paused player resumes. Otherwise the view shows loading, and target state 3 is recorded
     * unless autoplay is on or playback is running, so onPrepared still plays once preparation
     * completes.
     */
    public void play() {
        if (isPaused()) {
            resume();
        } else {
            setStateAndUi(1);
            if (!playerController.isAutoPlay() && !playerController.isPlaying()) {
                playerController.setTargetState(3);
            }
            playerController.start();
        }
    }

    public void setDefaultImage(String imageDefaultUrl) {
        defaultImageUrl = imageDefaultUrl;
        // One placeholder image serves for loading, for a failed load and for an empty URL.
        ImageLoader.load(imageDefaultUrl)
                .setLoadingImage(R.mipmap.default_image_16_9)
                .setFailImage(R.mipmap.default_image_16_9)
                .setEmptyImage(R.mipmap.default_image_16_9)
                .display(mThumbImageView);
    }

    /**
     * Setting the same state again does nothing. For example, rendering start arriving after
     * buffering end does not lay out the controls again or restart the hide timer.
     */
    protected void setStateAndUi(int state) {
        if (playerController.getCurrentState() != state) {
            playerController.setCurrentState(state);
            refreshUi();
        }
    }

    protected void setTextAndProgress(int secProgress) {
        long position = playerController.getCurrentPosition();
        int duration = playerController.getDuration();

        // The percentage is computed in long, with a zero duration divided as 1. Example: position
        // 30000, duration 120000 gives 30000 * 100 / 120000 = 25.
        updateProgress((int) (position * 100 / (duration == 0 ? 1 : duration)), secProgress, (int) position, duration);

    }

    public void setTitleText(String titleText) {
        title = titleText;
        mTitleTextView.setText(title);
    }

    public void setVideoPath(String path) {
        // An empty path or the current URL returns early, so the same video is never reopened
        // through this method.
        if (TextUtils.isEmpty(path) || path.equals(videoUrl)) {
            return;
        }
        videoUrl = path;
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        openVideo(uri, null);
    }

    public void setWatcherNum(final String watcherNum) {
        mWatcherNumTextView.setText(watcherNum);
        // The watcher count is shown only for live and VOD types; for other types the text is set
        // but stays hidden.
        if (playerController.isLive() || playerController.isVod()) {
            mWatcherNumTextView.setVisibility(VISIBLE);
        } else {
            mWatcherNumTextView.setVisibility(GONE);
        }

    }

    public void pause() {
        // The state is set before the controller pauses, so refreshUi has already stopped both
        // timers.
        if (canPause()) {
            setStateAndUi(4);
            playerController.pause();
        }
    }

    public void resume() {
        // Acts only in a playback state. A playing or paused player moves to state 3. Otherwise
        // autoplay or a play intent shows loading, and anything else returns to the initial
        // layout; start is called in every case.
        if (playerController.isInPlaybackState()) {
            if ((playerController.isPlaying() || isPaused())) {
                setStateAndUi(3);
            } else {
                if (playerController.isAutoPlay() || playerController.isTargetPlaying()) {
                    setStateAndUi(1);
                } else {
                    setStateAndUi(0);
                }
            }
            playerController.start();
        }
    }

    public void showCompletion() {
        // Reaching state 5 makes refreshUi reset the progress display for non-live video and stop
        // both timers.
        playerController.markCompleted();
        setStateAndUi(5);
    }

    /**
     * Timers are stopped on the calling thread, while the player is released on the background
     * executor. If preparation has not finished, the controller is only marked for a pending
     * release. The context must be an Activity, or the cast throws.
     */
    public void release() {
        cancelProgressTimer();
        cancelHideTimer();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (prepared) {
                    playerController.releasePlayer();
                } else {
                    playerController.setPendingRelease(true);
                }
                audioManager = null;
            }
        });

        ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        fullscreenDialog = null;
    }

    /**
     * With autoplay or a play intent, the view shows loading and target 3. Otherwise it shows the
     * initial layout, and an empty URL stops here. The keep-screen-on flag is then set, and a new
     * player is created, registered, configured and prepared asynchronously; onPrepared continues
     * from there.
     */
    @TargetApi(23)
    protected void prepareVideo() {
        if (playerController.isAutoPlay() || playerController.isTargetPlaying()) {
            setStateAndUi(1);
            playerController.setTargetState(3);
        } else {
            setStateAndUi(0);
            playerController.setTargetState(0);
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
        }
        ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Clears a pending release left by an earlier release() before a new player is created.
        playerController.setPendingRelease(false);

        try {
            // startsWith is case-sensitive, so only a lower-case "rtmp" prefix selects player kind
            // 2; every other URL gets kind 1.
            if (videoUrl.startsWith("rtmp")) {
                playerController.createPlayer(2, videoUri);
            } else {
                playerController.createPlayer(1, videoUri);
            }
            // Listeners are attached before the data source is set and preparation starts, so no
            // callback fires before this view is registered.
            playerController.getMediaPlayer().setOnPreparedListener(this);
            playerController.getMediaPlayer().setOnVideoSizeChangedListener(this);
            playerController.getMediaPlayer().setOnCompletionListener(this);
            playerController.getMediaPlayer().setOnErrorListener(this);
            playerController.getMediaPlayer().setOnInfoListener(this);
            playerController.getMediaPlayer().setOnBufferingUpdateListener(this);
            playerController.getMediaPlayer().setOnSeekCompleteListener(this);
            String scheme = videoUri.getScheme();
            // On API 23+, a URI with no scheme or a file scheme is read through
            // RandomAccessMediaSource on a File built from the whole URI string. Other URIs go
            // through the context overload with headers. Devices below API 14 pass the plain
            // string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    (TextUtils.isEmpty(scheme) || scheme.equalsIgnoreCase("file"))) {
                RandomAccessMediaSource mediaDataSource = new RandomAccessMediaSource(new File(videoUri.toString()));
                playerController.getMediaPlayer().setDataSource(mediaDataSource);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                playerController.getMediaPlayer().setDataSource(getContext(), videoUri, headers);
            } else {
                playerController.getMediaPlayer().setDataSource(videoUri.toString());
            }
            configurePlayer(playerController.getMediaPlayer(), renderHolder);
            playerController.getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
            playerController.getMediaPlayer().setScreenOnWhilePlaying(true);
            playerController.getMediaPlayer().prepareAsync();
        } catch (IOException ex) {
            Log.w(TAG, "Unable to open content: " + videoUri, ex);
            onError(playerController.getMediaPlayer(), 1, 0);
        } catch (IllegalArgumentException ex) {
            Log.w(TAG, "Unable to open content: " + videoUri, ex);
            onError(playerController.getMediaPlayer(), 1, 0);
        } catch (IllegalStateException ex) {
            Log.w(TAG, "Unable to open content: " + videoUri, ex);
            onError(playerController.getMediaPlayer(), 1, 0);
        }

    }

    void updateOrientation() {
        // Orientation is only changed when the top activity is a NewsDetailActivity. Fullscreen VR
        // locks to landscape, other fullscreen video follows the sensor between the two landscape
        // sides, and leaving fullscreen forces portrait.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if(!(activity instanceof NewsDetailActivity)) return;
        if (fullscreen) {
            if (playerController.isVr()) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    public boolean isReadyToPlay() {
        // True only when a URL is set and a media player has been created; onPlayClick uses this
        // to choose between play() and prepareVideo.
        return !TextUtils.isEmpty(videoUrl) && playerController.getMediaPlayer() != null;
    }
}
