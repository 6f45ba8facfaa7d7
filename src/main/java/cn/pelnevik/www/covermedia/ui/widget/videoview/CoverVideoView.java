/*
 * Inline video widget that draws a MediaPlayerManager's player onto a ScalableTextureView,
 * overlaid with a cover image, a play button, a loading bar and a duration label. The manager is
 * injected with setManager and a VideoPlayerControl with setListener. Tapping play checks the
 * network, notifies the listener and then prepares, resets or resumes the player depending on its
 * state. Player callbacks from PlaybackCallback and surface-texture callbacks both lead into
 * setupSurface, which sizes the texture, attaches it to the player and hooks up the
 * VideoControllerView. The flags mediaReady, userPaused and needPlay carry state between these
 * calls; they decide whether the controller refreshes and whether onResume restarts playback.
 */
package cn.pelnevik.www.covermedia.ui.widget.videoview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.support.percent.PercentFrameLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;
import cn.pelnevik.www.covermedia.util.LogUtil;
import cn.pelnevik.www.covermedia.util.NetworkUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.io.IOException;

import melneren.com.melneren.image.ImageLoader;

public class CoverVideoView extends PercentFrameLayout implements
        TextureView.SurfaceTextureListener, PlaybackCallback {

    /**
     * Set when playback is requested or a surface is attached, and cleared by onError and
     * resetToCover. Together with userPaused it decides whether setupSurface and setSurface
     * refresh the controller.
     */
    boolean mediaReady = false;
    @Bind(R.id.video_surface)
    ScalableTextureView mVideoSurface;
    @Bind(R.id.default_cover)
    ImageView mDefaultCover;
    @Bind(R.id.play)
    ImageView mPlay;
    @Bind(R.id.loading)
    ProgressBar mProgressBar;
    @Bind(R.id.text_view_time)
    TextView textViewTime;

    /**
     * 如果为true，则使用VideoViewFullscreen布局，即全屏自适应布局
     * ,默认为false 使用videoview布局
     */
    boolean isFullscreen;

    /**
     * Null until setListener is called; without it, startPlayback never reaches playInternal.
     */
    VideoPlayerControl listener;

    /**
     * 播放控制器
     */
    VideoControllerView videoController;

    MediaPlayerManager mediaManager;
    /**
     * Passed to the controller as its media player. onBufferingUpdate also reads duration and
     * position through it.
     */
    private PlayerEventListener playerEventListener = new PlayerEventListenerImpl(this);
    /**
     * 是否在暂停状态进行播放
     */
    private boolean needPlay = false;
    /**
     * 当前的缓冲进度
     */
    int currentProgress = 0;

    /**
     * Once the manager is dropped, every player-dependent method returns early or takes its
     * no-player branch.
     */
    public void clearManager() {
        mediaManager = null;
    }

    public CoverVideoView(Context context) {
        super(context);
        initView(null);
    }

    public CoverVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public CoverVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    /**
     * The fullscreen attribute is read before inflation because it picks between
     * video_view_fullscreen and video_view.
     */
    private void initView(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CoverVideoView);
            isFullscreen = a.getBoolean(0, false);
            a.recycle();
        }
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, isFullscreen ? LayoutInflater.from(getContext()).inflate(R.layout.video_view_fullscreen, this) :
                LayoutInflater.from(getContext()).inflate(R.layout.video_view, this));
        videoController = new VideoControllerView(getContext());
        // Touches go to TouchListener first; onTouchEvent below then consumes whatever reaches the
        // view.
        setOnTouchListener(new TouchListener(this));
    }

    @OnClick(R.id.play)
    void onPlay() {
        // The press clears userPaused even when the network check then blocks playback.
        userPaused = false;
        if (checkNetworkAndConfirm()) {
            startPlayback();
        }
    }

    boolean userPaused = false;

    /**
     * 检查当前网络状态
     *
     * @return true:可以进行播放
     */
    final boolean checkNetworkAndConfirm() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.showToast(getContext(), (CharSequence) "网络连接出错！");
        } else {
            if (NetworkUtil.isMobileNetwork(getContext())) {
                ToastUtil.showConfirmDialog(getContext(), "网络连接提醒:", "您现在使用的是运营商网络，继续观看可能会被运营商收取流量费用",
                        new NetworkWarningListener(this), new int[0]);
            } else return true;
        }
        return false;
    }

    /**
     * Without a listener, the button only hides and mediaReady is set; no player call happens.
     * With a listener, it hears the request before playInternal runs.
     */
    public void startPlayback() {
        mPlay.setVisibility(GONE);
        if (listener != null) {
            listener.onPlayRequested();
            playInternal();
        }
        mediaReady = true;
    }

    /**
     * Only a player that is currently playing is paused, but the button is shown in every case.
     */
    public void showPlayButtonAndPause() {
        mPlay.setVisibility(VISIBLE);
        if (mediaManager != null && mediaManager.getPlayer() != null
                && mediaManager.getPlayer().isPlaying()) {
            mediaManager.getPlayer().pause();
        }
    }

    private void playInternal() {
        // needPlay is set even when the url check below fails, so a later onResume still tries to
        // start the player.
        needPlay = true;
        // Requires a player that reports a non-empty url; otherwise a toast shows and the play
        // button comes back.
        if (mediaManager == null || mediaManager.getPlayer() == null ||
                TextUtils.isEmpty(mediaManager.getPlayer().getUrl())) {
            ToastUtil.showToast(getContext(), (CharSequence) "url 为空");
            mPlay.setVisibility(VISIBLE);
            return;
        }
        try {
            // IDLE and INITIALIZED show the spinner and prepare asynchronously. ERROR resets the
            // player and shows the button. PAUSED and PLAYBACK_COMPLETED start a player that is
            // not already playing. Other states, such as PREPARING, do nothing.
            switch (mediaManager.getPlayer().getState()) {
                case IDLE:
                case INITIALIZED:
                    mProgressBar.setVisibility(VISIBLE);
                    prepareMedia();
                    break;
                case ERROR:
                    mProgressBar.setVisibility(GONE);
                    mPlay.setVisibility(VISIBLE);
                    mediaManager.getPlayer().reset();
                    break;
                case PLAYBACK_COMPLETED:
                case PAUSED:
                    //未在播放时继续播放
                    if (!mediaManager.getPlayer().isPlaying()) {
                        mProgressBar.setVisibility(GONE);
                        mediaManager.getPlayer().start();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 准备工作
     *
     * @throws Exception
     */
    public void prepareMedia() throws Exception {
        // Throws when there is no player; playInternal has already checked this before calling.
        if (mediaManager == null || mediaManager.getPlayer() == null) {
            throw new Exception("call initMedia() first");
        }
        try {
            // An IOException is treated as a bad uri: the spinner hides and the play button
            // returns. Any other exception is only printed.
            mediaManager.getPlayer().setDataSource();
            mediaManager.getPlayer().prepareAsync();
        } catch (IOException e) {
            LogUtil.logInfo("uri error");
            mProgressBar.setVisibility(GONE);
            mPlay.setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 未在播放时开始播放
     */
    public void pausePlayback() {
        // onResume relies on this to continue playback when needPlay is set; a player that is
        // already playing is left alone.
        if (mediaManager != null && mediaManager.getPlayer() != null
                && !mediaManager.getPlayer().isPlaying()) {
            mediaManager.getPlayer().start();
        }
    }

    public void hidePlayButton() {
        mPlay.setVisibility(GONE);
    }

    public void showPlayButton() {
        mPlay.setVisibility(VISIBLE);
    }

    /**
     * 激活控制器
     */
    public void showController() {
        videoController.show();
    }

    public void setDismissListener(ControllerDismissListener listener1) {
        if (videoController != null) {
            videoController.setDismissListener(listener1);
        }
    }

    public void setListener(VideoPlayerControl listener) {
        this.listener = listener;
    }

    public void setManager(MediaPlayerManager mManager) {
        // Null is ignored, so a manager can only be dropped through clearManager or resetState.
        if (mManager != null) {
            this.mediaManager = mManager;
        }
    }

    public void setNeedPlay(boolean needPlay) {
        this.needPlay = needPlay;
    }

    public void setupSurface() {
        // Without a player nothing is attached, and mediaReady keeps its value.
        if (mediaManager == null || mediaManager.getPlayer() == null)
            return;
        // The texture is null until the TextureView has one available. The surface steps are then
        // skipped and are repeated when onSurfaceTextureAvailable fires, provided the listener is
        // bound.
        SurfaceTexture surface = mVideoSurface.getSurfaceTexture();
        if (surface != null) {
            // The texture buffer and the ScalableTextureView both take the video's width and
            // height before the surface is handed to the player.
            surface.setDefaultBufferSize(mediaManager.getPlayer().getVideoWidth(),
                    mediaManager.getPlayer().getVideoHeight());
            requestLayout();
            mVideoSurface.setVideoSize(mediaManager.getPlayer().getVideoWidth(),
                    mediaManager.getPlayer().getVideoHeight());
            mediaManager.getPlayer().setSurface(surface);
        }
        if (videoController != null) {
            videoController.setMediaPlayer(playerEventListener);
            videoController.setAnchorView(this);
            // The controller refreshes only when media was already ready and the user has not
            // paused. A first attach after resetToCover, which clears mediaReady and sets
            // userPaused, therefore leaves it alone.
            if (mediaReady && !userPaused) {
                videoController.refresh();
            }
        }
        // Set even when no texture was available yet.
        mediaReady = true;
    }

    /**
     * 重置为默认状态
     */
    public void resetToCover() {
        mDefaultCover.setVisibility(VISIBLE);
        mPlay.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        // Counts as a user pause, so the next surface attach does not refresh the controller;
        // onPlay and clearUserPause clear it.
        userPaused = true;
        if (videoController != null) {
            videoController.reset();
        }
        mediaReady = false;
        // Registering the listener again means a new texture triggers setupSurface.
        bindSurfaceListener();
    }

    /**
     * Sets overlay visibility from the player's state. Without a player, the cover and button
     * show. IDLE, INITIALIZED, ERROR, STOPPED and END hide the button and show the cover.
     * PREPARING shows the spinner. PAUSED, STARTED, PREPARED and PLAYBACK_COMPLETED hide all three
     * overlays.
     */
    public void updateViewState() {
        if (mediaManager == null || mediaManager.getPlayer() == null) {
            mDefaultCover.setVisibility(VISIBLE);
            mProgressBar.setVisibility(GONE);
            mPlay.setVisibility(VISIBLE);
            return;
        }
        MediaPlayerWrapper player = mediaManager.getPlayer();
        if (player != null) {
            switch (player.getState()) {
                case IDLE:
                case INITIALIZED:
                case ERROR:
                case STOPPED:
                case END:
                    mPlay.setVisibility(GONE);
                    mDefaultCover.setVisibility(VISIBLE);
                    break;
                case PREPARING:
                    mPlay.setVisibility(GONE);
                    mProgressBar.setVisibility(VISIBLE);
                    break;
                case PAUSED:
                case STARTED:
                case PREPARED:
                case PLAYBACK_COMPLETED:
                    mDefaultCover.setVisibility(GONE);
                    mPlay.setVisibility(GONE);
                    mProgressBar.setVisibility(GONE);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Reattaches the surface and controller and hides the cover and button. If an earlier play
     * request left needPlay set, playback resumes.
     */
    @Override
    public void onResume() {
        if (mediaManager != null && mediaManager.getPlayer() != null) {
            setupSurface();
        }
        // Unlike setupSurface, these two calls run even without a manager.
        videoController.setMediaPlayer(playerEventListener);
        videoController.setAnchorView(this);
        mDefaultCover.setVisibility(GONE);
        mPlay.setVisibility(GONE);
        if (needPlay) {
            mProgressBar.setVisibility(GONE);
            pausePlayback();
        }
    }

    @Override
    public void onPause() {
        // Only shows the button; the player itself is not paused here.
        mPlay.setVisibility(VISIBLE);
    }


    @Override
    public void onCompletion() {
    }


    @Override
    public void onBufferingUpdate(int percent) {
        currentProgress = percent;
        int duration = playerEventListener.getDuration();
        int currentPosition = playerEventListener.getCurrentPosition();
        // Skipped until both duration and position are above zero, for example before playback has
        // moved.
        if (duration > 0 && currentPosition > 0) {
            //当前播放位置（千分比）与缓冲进度比较
            long completedProgress = playerEventListener.getCurrentPosition() * 1000L
                    / duration;
            // The position is scaled to per-mille and the buffer percent is multiplied by 10, so
            // both use one scale. Example: duration 200 and position 50 give 250. With percent 30
            // (300) the spinner hides; with percent 20 (200) it shows, unless the play button is
            // visible.
            if (completedProgress <= currentProgress * 10) {
                mProgressBar.setVisibility(GONE);
            } else if (mPlay.getVisibility() == GONE) {
                mProgressBar.setVisibility(VISIBLE);
            }
        }
    }


    @Override
    public void onVideoSizeChanged(int width, int height) {
        // The surface is resized first, then overlays follow the state. IDLE, INITIALIZED and
        // ERROR hide only the button, PREPARED hides the cover and button, and PAUSED and STOPPED
        // show the button.
        this.setupSurface();
        if (mediaManager == null || mediaManager.getPlayer() == null) return;
        switch (mediaManager.getPlayer().getState()) {
            case IDLE:
            case INITIALIZED:
            case ERROR:
                mPlay.setVisibility(GONE);
                break;
            case PREPARED:
                mDefaultCover.setVisibility(GONE);
                mPlay.setVisibility(GONE);
                break;
            case PAUSED:
            case STOPPED:
                mPlay.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int what, int extra) {
        // Clearing mediaReady stops the next setupSurface from refreshing the controller. The
        // player is reset and the button shown so the user can try again.
        mediaReady = false;
        mProgressBar.setVisibility(GONE);
        if (videoController != null) {
            videoController.hide();
        }
        if (mediaManager != null&&mediaManager.getPlayer()!=null)
           mediaManager.getPlayer().reset();
        mPlay.setVisibility(VISIBLE);
    }

    public void bindSurfaceListener() {
        mVideoSurface.setSurfaceTextureListener(this);
    }

    public void setCover(String src) {
        // A null source is passed on as the empty string, which the options turn into the
        // bg_def_big color, as they do while loading and on failure.
        String url = src == null ? "" : src;
        com.nostra13.universalimageloader.core.DisplayImageOptions options = ImageOptionsFactory.builder()
                .showImageOnLoading(R.color.bg_def_big)
                .showImageOnFail(R.color.bg_def_big)
                .showImageForEmptyUri(R.color.bg_def_big)
                .build();
        ImageLoader.display(url, mDefaultCover, options, null, null);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.setupSurface();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself after this call.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * 重置状态为初始状态
     */
    public void resetState() {
        // Leaves the view with no manager and no pending resume, so setManager must run before
        // playing again.
        needPlay = false;
        clearManager();
    }

    public MediaPlayerManager getManager() {
        return mediaManager;
    }

    /**
     * Same attach and controller steps as setupSurface, but it uses the given texture and does not
     * resize it to the video.
     */
    public void setSurface(SurfaceTexture surface) {
        if (mediaManager == null || mediaManager.getPlayer() == null)
            return;
        mediaManager.getPlayer().setSurface(surface);
        if (videoController != null) {
            videoController.setMediaPlayer(playerEventListener);
            videoController.setAnchorView(this);
            if (mediaReady && !userPaused) {
                videoController.refresh();
            }
        }
        mediaReady = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches this method, so none fall through to views behind the
        // widget.
        return true;
    }

    /**
     * time is in seconds. Hours appear only when non-zero, and minutes and seconds are padded to
     * two digits. Example: 3725 gives 1 hour, 2 minutes and 5 seconds, shown as "1:02:05"; 65
     * shows "01:05"; zero or less hides the label.
     */
    public void setVideoTime(int time) {
        if (time <= 0) {
            textViewTime.setVisibility(GONE);
            return;
        }
        int hour = time / (60 * 60);
        int minute = (time % (60 * 60)) / 60;
        int second = (time % (60 * 60)) % 60;
        String t = (hour == 0 ? "" : hour + ":") +
                ((minute < 10) ? "0" + minute + ":" : minute + ":") +
                ((second < 10) ? "0" + second : "" + second);
        textViewTime.setText(t);
        textViewTime.setVisibility(VISIBLE);
    }

    public void hideTime() {
        textViewTime.setVisibility(GONE);
    }


    /**
     * Lets a caller re-enable controller refresh without pressing play.
     */
    public void clearUserPause() {
        userPaused = false;
    }

    /**
     * Player button callbacks of a full-screen view; a play request counts as a play press.
     */
    public abstract static class CoverVideoViewListener implements VideoPlayerControl {
        public abstract void onBackPress();

        public abstract void onFullscreen();

        public abstract void onNextPress();

        public abstract void onPausePress();

        public abstract void onPlayPress();

        public abstract void onPrePress();

        /**
         * startPlayback calls this, so with such a listener a play tap reaches onPlayPress before
         * playInternal.
         */
        @Override
        public void onPlayRequested() {
            onPlayPress();
        }
    }
}
