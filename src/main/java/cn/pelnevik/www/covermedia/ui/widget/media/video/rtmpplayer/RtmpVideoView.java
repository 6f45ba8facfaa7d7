/*
 * Plays media through a replaceable render view and adds fullscreen swipe gestures. A horizontal
 * drag past touchSlop seeks, unless the stream is live, and a vertical drag changes the music
 * volume; each shows a small dialog that takes no focus or touches. setRender builds a
 * TextureRenderView or SurfaceRenderView, and setRenderView puts it into mTextureViewContainer and
 * registers renderCallback. That callback binds the player to each new surface, or prepares the
 * video when no player exists yet and videoUrl is set, and clears the display when the surface is
 * destroyed. Every constructor calls init, which selects render 2, so each instance starts with a
 * texture view.
 */
package cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget.media.video.NetworkUtils;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class RtmpVideoView extends CoverBasePlayer {

    public static String TAG = "RtmpVideoView";

    protected Dialog volumeDialog;
    protected ProgressBar volumeProgressBar;
    /**
     * At most one of these two flags is set per gesture. Both are reset on touch-down, and one is
     * chosen on the first move past touchSlop.
     */
    protected boolean isVolumeChanging = false;
    protected boolean isSeekChanging = false;
    protected float touchDownX;
    protected float touchDownY;                     //点击位置X Y坐标
    protected int seekTargetPosition;//seek目标位置
    protected long seekStartPosition;//seek开始位置
    /**
     * Measured in the same units as MotionEvent coordinates. A drag must exceed 80 on either axis
     * before any gesture starts.
     */
    protected int touchSlop = 80;   // 触发滑动控制的阈值

    // render view 相关
    private int aspectRatio = 4;

    public RtmpVideoView( Context context) {
        super(context);
        init();
    }

    public RtmpVideoView( Context context,  AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RtmpVideoView( Context context,  AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after the base constructor: it selects the texture render and hides the right
     * container.
     */
    protected void init() {
        setRender(2);
        mRightContainer.setVisibility(View.GONE);
    }

    protected void dismissVolumeDialog() {
        if (volumeDialog != null) volumeDialog.dismiss();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * The dialog is built once and then reused. Its window flags make it ignore focus and touches,
     * so the drag on the surface keeps receiving events. The progress bar and the forward/backward
     * icon are updated only when total is above 0.
     */
    protected void showProgressDialog( float deltaX,  String currentTime, int time,  String totalTime, int total) {
        if (progressDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.media_progress_dialog, null);
            durationProgressBar = ((ProgressBar) localView.findViewById(R.id.duration_progressbar));
            this.currentTimeView = ((TextView) localView.findViewById(R.id.tv_current));
            this.durationView = ((TextView) localView.findViewById(R.id.tv_duration));
            this.durationImageTip = ((ImageView) localView.findViewById(R.id.duration_image_tip));
            progressDialog = new Dialog(getContext(), R.style.jc_style_dialog_progress);
            progressDialog.setContentView(localView);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            progressDialog.getWindow().setLayout(-2, -2);
            WindowManager.LayoutParams localLayoutParams = progressDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            localLayoutParams.y = getResources().getDimensionPixelOffset(R.dimen.jc_progress_dialog_margin_top);
            progressDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        currentTimeView.setText(currentTime);
        durationView.setText(getContext().getString(R.string.video_time_place, totalTime));
        if (total > 0) {
            // Integer percent; for example, time 30000 of total 120000 gives 3000000 / 120000 =
            // 25. Any deltaX of 0 or less shows the backward icon.
            durationProgressBar.setProgress(time * 100 / total);
            if (deltaX > 0) {
                durationImageTip.setBackgroundResource(R.mipmap.ic_media_forward);
            } else {
                durationImageTip.setBackgroundResource(R.mipmap.ic_media_backward);
            }
        }
    }

    /**
     * Built lazily like the progress dialog, placed at the left edge and centred vertically, then
     * reused. Only the bar's progress changes per call.
     */
    protected void showVolumeDialog( int volumePercent) {
        if (volumeDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.media_volume_dialog, null);
            volumeProgressBar = ((ProgressBar) localView.findViewById(R.id.volume_progressbar));
            volumeDialog = new Dialog(getContext(), R.style.jc_style_dialog_progress);
            volumeDialog.setContentView(localView);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            volumeDialog.getWindow().setLayout(-2, -2);
            WindowManager.LayoutParams localLayoutParams = volumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            localLayoutParams.x = getContext().getResources().getDimensionPixelOffset(R.dimen.jc_volume_dialog_margin_left);
            volumeDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!volumeDialog.isShowing()) {
            volumeDialog.show();
        }
        volumeProgressBar.setProgress(volumePercent);
    }

    @Override
    protected void configurePlayer( IMediaPlayer player, RenderView.RenderHolder holder) {
        // A null player is ignored. A null holder detaches the player's display; otherwise the
        // holder binds its surface to the player.
        if (player != null) {
            if (holder == null) {
                player.setDisplay(null);
            } else {
                holder.bindToPlayer(player);
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after the base views exist, so setStateAndUi can update them when the controller is
        // already active.
        if (playerController.isActive()) {
            setStateAndUi(1);
        }
    }

    @Override
    public boolean onInfo( IMediaPlayer mp,  int what,  int extra) {
        // The rotation is kept in videoRotation so that setRenderView can also apply it to a
        // render view created later. The event always goes on to the base class.
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
            this.videoRotation = extra;
            Log.d(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
            if (renderView != null) {
                renderView.setVideoRotation(extra);
            }
        }
        return super.onInfo(mp, what, extra);
    }

    @Override
    public boolean onTouch( View view,  MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Only touches on surface_container are handled. The method returns false in every case,
        // so the event is never consumed here.
        if (view.getId() == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i(TAG, "onTouch surfaceContainer actionDown [" + this.hashCode() + "] ");
                    userSeeking = true;
                    touchDownX = x;
                    touchDownY = y;
                    isVolumeChanging = false;
                    isSeekChanging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i(TAG, "onTouch surfaceContainer actionMove [" + this.hashCode() + "] ");
                    float deltaX = x - touchDownX;
                    float deltaY = y - touchDownY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    // The gesture is picked once per touch and only in fullscreen. absDeltaX is
                    // tested first, so a diagonal drag past the slop on both axes seeks. On a live
                    // stream, a horizontal drag sets neither flag: this branch repeats on every
                    // move and volume is never chosen for that drag.
                    if (fullscreen && !isSeekChanging && !isVolumeChanging &&
                            (absDeltaX > touchSlop || absDeltaY > touchSlop)) {
                        if (absDeltaX > touchSlop) {
                            // 直播流不支持拖动进度
                            if (playerController.isLiveStream()) {
                                isSeekChanging = false;
                            } else {
                                isSeekChanging = true;
                            }
                            // The seek is measured from the position at the moment the gesture was
                            // chosen, not from the touch-down moment.
                            seekStartPosition = playerController.getCurrentPosition();
                        } else {
                            isVolumeChanging = true;
                            // The current music volume is saved, and the whole drag is measured
                            // from it.
                            pendingOrientation = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                    }
                    if (isSeekChanging) {
                        if (playerController.canSeekBackward() && playerController.canSeekForward()) {
                            int totalTimeDuration = playerController.getDuration();
                            // One screen width spans the whole duration. For example, start 60000,
                            // duration 600000, screenWidth 1000 and deltaX 100 give 60000 + 100 *
                            // 600000 / 1000 = 120000. The result is then clamped to between 0 and
                            // the duration.
                            seekTargetPosition = (int) (seekStartPosition + deltaX * totalTimeDuration / screenWidth);
                            if (seekTargetPosition > totalTimeDuration) {
                                seekTargetPosition = totalTimeDuration;
                            }
                            if (seekTargetPosition < 0) {
                                seekTargetPosition = 0;
                            }
                            String seekTime = NetworkUtils.formatTime(seekTargetPosition);
                            durationText = NetworkUtils.formatTime(totalTimeDuration);
                            showProgressDialog(deltaX, seekTime, seekTargetPosition, durationText, totalTimeDuration);
                        }
                    }
                    if (isVolumeChanging) {
                        // Screen y grows downward, so the delta is negated to make an upward drag
                        // raise the volume.
                        deltaY = -deltaY;
                        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // A third of the screen height spans the full volume range. For example,
                        // max 15, screenHeight 1500 and an upward drag of 250 give 15 * 250 * 3 /
                        // 1500 = 7.5, truncated to 7 steps. The flags argument of 0 asks for no
                        // system volume UI.
                        int deltaV = (int) (max * deltaY * 3 / screenHeight);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, pendingOrientation + deltaV, 0);
                        int volumePercent = pendingOrientation * 100 / max;
                        // The percent is computed from the drag rather than read back. For
                        // example, a base of 5 of 15 gives 33, and the same 250 drag adds 250 *
                        // 300 / 1500 = 50, so the bar shows 83.
                        showVolumeDialog((int) (volumePercent + deltaY * 3 * 100 / screenHeight));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i(TAG, "onTouch surfaceContainer actionUp [" + this.hashCode() + "] ");
                    userSeeking = false;
                    dismissProgressDialog();
                    dismissVolumeDialog();
                    if (isSeekChanging) {
                        playerController.seekTo(seekTargetPosition);
                        int duration = playerController.getDuration();
                        // A duration of 0 is treated as 1 so the percent division cannot divide by
                        // zero.
                        int progress = seekTargetPosition * 100 / (duration == 0 ? 1 : duration);
                        mProgressBar.setProgress(progress);
                    }
                    if (isSeekChanging) {
                        int duration = playerController.getDuration();
                        int progress = seekTargetPosition * 100 / (duration == 0 ? 1 : duration);
                        mBottomProgressBar.setProgress(progress);
                    }
                    if (!isSeekChanging && !isVolumeChanging) {
                        Log.i(TAG, "onTouch surfaceContainer actionUp [" + this.hashCode() + "] showUI");
                        // A touch with no gesture chosen toggles the controls. This covers a tap,
                        // a drag within touchSlop, or any drag outside fullscreen.
                        onUiToggle();
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged( IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        // The base handling runs first. The render view gets the size and sample aspect ratio only
        // when both dimensions are nonzero.
        super.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
        if (videoWidth != 0 && videoHeight != 0) {
            if (renderView != null) {
                renderView.setVideoSize(videoWidth, videoHeight);
                renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
            }
        }
    }

    /**
     * Each callback ignores holders whose view is not the current renderView, so a replaced view
     * that still reports cannot bind or clear the player.
     */
    private RenderView.RenderCallback renderCallback = new RenderView.RenderCallback() {
        @Override
        public void onSurfaceCreated( RenderView.RenderHolder holder, int width, int height) {
            if (holder.getRenderView() != renderView) {
                Log.e(TAG, "onSurfaceCreated: unmatched render callback\n");
                return;
            }

            // The holder is kept for later binding. An existing player is bound to it at once;
            // without a player, a non-empty videoUrl starts preparation now that a surface exists.
            renderHolder = holder;
            if (playerController.getMediaPlayer() != null) {
                configurePlayer(playerController.getMediaPlayer(), holder);
            } else if (!TextUtils.isEmpty(videoUrl)) {
                prepareVideo();
            }
        }

        @Override
        public void onSurfaceDestroyed( RenderView.RenderHolder holder) {
            if (holder.getRenderView() != renderView) {
                Log.e(TAG, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }

            // The holder is dropped and the player's display cleared, so nothing stays bound to
            // the destroyed surface.
            renderHolder = null;
            playerController.clearDisplay();
        }

        @Override
        public void onSurfaceChanged( RenderView.RenderHolder holder, int format, int w, int h) {
            if (holder.getRenderView() != renderView) {
                Log.e(TAG, "onSurfaceChanged: unmatched render callback\n");
                return;
            }

            bufferedStatus = w;
            videoDisplayState = h;
            // False only when the view is available and the surface size differs from the video
            // size. For example, a 1280x720 video on a 1280x720 surface gives true, and on a
            // 1080x608 surface gives false.
            boolean hasValidSize = renderView.isAvailable() && (videoWidth != w || videoHeight != h) ? false : true;
            boolean playOnShouldResume = playerController.isTargetStatePlaying();
            // Playback resumes only with an existing player, a playing target state and a valid
            // size. It first seeks to startPosition when that is nonzero.
            if (playerController.getMediaPlayer() != null && playOnShouldResume && hasValidSize) {
                if (startPosition != 0) {
                    playerController.seekTo(startPosition);
                }
                if (playerController.isTargetStatePlaying()) {
                    resume();
                }
            }
        }
    };

    public void setRender(int render) {
        // 0 removes the render view, 1 uses a SurfaceRenderView and 2 a TextureRenderView; any
        // other value is logged and ignored. init calls this during construction, so the texture
        // case checks playerController for null before binding an existing player.
        switch (render) {
            case 0:
                setRenderView(null);
                break;
            case 2: {
                TextureRenderView renderView = new TextureRenderView(getContext());
                if (playerController != null && playerController.getMediaPlayer() != null) {
                    renderView.getSurfaceHolder().bindToPlayer(playerController.getMediaPlayer());
                    IMediaPlayer mediaPlayer = playerController.getMediaPlayer();
                    renderView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                    renderView.setVideoSampleAspectRatio(mediaPlayer.getVideoSarNum(), mediaPlayer.getVideoSarDen());
                    renderView.setAspectRatio(aspectRatio);
                }
                setRenderView(renderView);
                break;
            }
            case 1: {
                SurfaceRenderView renderView = new SurfaceRenderView(getContext());
                setRenderView(renderView);
                break;
            }
            default:
                Log.e(TAG, String.format(Locale.getDefault(), "invalid render %d\n", render));
                break;
        }
    }

    public void setRenderView(RenderView renderView) {
        // The old view is torn down first: the display is cleared, its callback unregistered and
        // its view removed, so it can no longer drive the player.
        if (this.renderView != null) {
            playerController.setDisplay((SurfaceHolder) null);

            View renderUIView = this.renderView.getView();
            this.renderView.removeRenderCallback(renderCallback);
            this.renderView = null;
            mTextureViewContainer.removeView(renderUIView);
        }

        // A null argument therefore only removes the current view.
        if (renderView == null) {
            return;
        }

        this.renderView = renderView;
        renderView.setAspectRatio(aspectRatio);
        // The stored size and sample aspect ratio are applied only when they are positive, so a
        // view created before playback keeps its own defaults.
        if (videoWidth > 0 && videoHeight > 0) {
            renderView.setVideoSize(videoWidth, videoHeight);
        }
        if (videoSarNum > 0 && videoSarDen > 0) {
            renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
        }

        View renderUIView = this.renderView.getView();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        renderUIView.setLayoutParams(lp);
        mTextureViewContainer.addView(renderUIView);
        mTextureViewContainer.setOnTouchListener(this);
        this.renderView.addRenderCallback(renderCallback);
        // The stored rotation is reapplied, so a new view matches any rotation that onInfo
        // reported earlier.
        this.renderView.setVideoRotation(videoRotation);
    }

}
