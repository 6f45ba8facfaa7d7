/*
 * Shows a 360-degree view drawn by MDVRLibrary into a GLSurfaceView, on top of the base player.
 * When isStereo is true, the view is fed by the video player's output; when false, it is fed by a
 * single image loaded from videoUrl. startVr must run with an Activity before anything that uses
 * vrManager: it builds the manager once and adds the GL view to the texture container, and
 * onLockMotion, onStereoBack and onSwitchStereo use vrManager without a null check. The
 * FULLSCREEN_STEREO screen mode hides every control and switches the library's display and
 * interactive modes, and the back handler leaves that mode. In image mode, the media-player
 * callbacks, pause and resume skip the base class and only drive the VR manager.
 */
package cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.support.percent.PercentFrameLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import com.asha.vrlib.MDVRLibrary;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CoverVrPlayerView extends CoverBasePlayer {

    /**
     * Created in initViews and passed to the library's build in initVr, which also adds it to
     * mTextureViewContainer; it is added only while vrManager is still null.
     */
    GLSurfaceView glSurfaceView;
    /**
     * Stays null until the first initVr, and every later initVr call leaves it unchanged.
     */
    private MDVRLibrary vrManager;
    /**
     * Set on each startVr call and passed to every switchDisplayMode and switchInteractiveMode
     * call.
     */
    private Activity activity;
    // 进入全屏前播放器容器的布局参数
    private PercentFrameLayout.LayoutParams normalLayoutParams;

    public CoverVrPlayerView(Context context) {
        super(context);
    }

    public CoverVrPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverVrPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passes 2 to vrManager and shows the unlocked icon. onLockMotion calls lockMotion when
     * vrManager.getInteractiveMode() reports 2, so the two methods toggle.
     */
    private void unlockMotion() {
        vrManager.switchInteractiveMode(activity, 2);
        mLockMotionBtn.setImageResource(R.drawable.vr_unlock_motion_btn);
    }

    /**
     * Sets interactive mode 3, the same value initVr starts with and onSwitchStereo forces, and
     * shows the locked icon.
     */
    private void lockMotion() {
        vrManager.switchInteractiveMode(activity, 3);
        mLockMotionBtn.setImageResource(R.drawable.vr_lock_motion_btn);
    }

    /**
     * The two branches differ only in the source. asVideo hands the library's surface to
     * playerController, and asBitmap loads videoUrl as an image. Each calls vrManager.onResume
     * only once its source is ready, not at build time.
     */
    private void initVr(final Activity activity, boolean isStereo) {
        if (vrManager == null) {
            if (isStereo) {
                vrManager = MDVRLibrary.with(activity).displayMode(101)
                        .interactiveMode(3)
                        .asVideo(new MDVRLibrary.IOnSurfaceReadyCallback() {
                            @Override
                            public void onSurfaceReady(Surface surface) {
                                // The library delivers the surface once it is ready. The player is
                                // pointed at it first, and the library is resumed after, so
                                // rendering starts with a live source.
                                playerController.setSurface(surface);
                                vrManager.onResume(getContext());
                            }
                        })
                        .ifNotSupport(new MDVRLibrary.INotSupportCallback() {
                            @Override
                            public void onNotSupport(int state) {
                                // State 3 gets the "MOTION" text and any other state shows its
                                // number; for example, state 1 produces "onNotSupport:1". The
                                // message is shown as a toast on the activity passed in.
                                String errorMsg = "";
                                if (state == 3) {
                                    errorMsg = "onNotSupport:MOTION";
                                } else {
                                    errorMsg = "onNotSupport:" + String.valueOf(state);
                                }
                                ToastUtil.showToast(activity, errorMsg);
                            }
                        })
                        .pinchConfig(new com.asha.vrlib.model.MDPinchConfig()
                                .setMin(1.0f)
                                .setMax(8.0f)
                                .setDefaultValue(0.1f)
                        )
                        .pinchEnabled(true)
                        .directorFactory(new com.asha.vrlib.MD360DirectorFactory() {
                            @Override
                            public com.asha.vrlib.MD360Director createDirector(int i) {
                                // Every director the factory creates, whatever index it is asked
                                // for, starts with a pitch of 90 degrees.
                                return com.asha.vrlib.MD360Director.builder()
                                        .setPitch(90.0f)
                                        .build();
                            }
                        })
                        .barrelDistortionConfig(new com.asha.vrlib.model.BarrelDistortionConfig()
                                .setDefaultEnabled(false)
                                .setScale(0.95f)
                        )
                        .build(glSurfaceView);
            } else {
                vrManager = MDVRLibrary.with(activity).displayMode(101)
                        .interactiveMode(3)
                        .asBitmap(new MDVRLibrary.IBitmapProvider() {
                            @Override
                            public void onProvideBitmap(final com.asha.vrlib.texture.MD360BitmapTexture.Callback callback) {
                                // Only onLoadingComplete acts. A failed or cancelled load leaves
                                // the texture unset and the library not resumed.
                                com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(videoUrl, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        // A null bitmap is ignored. Otherwise the texture size is
                                        // given to the library before the bitmap itself, and the
                                        // library is resumed last.
                                        if (null != bitmap) {
                                            vrManager.onTextureResize(bitmap.getWidth(), bitmap.getHeight());
                                            callback.texture(bitmap);
                                            vrManager.onResume(getContext());
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {

                                    }
                                });

                            }
                        })
                        .pinchEnabled(true)
                        .build(glSurfaceView);
            }
            // This sits inside the null check, so the GL view joins the container once, on the
            // first initVr.
            mTextureViewContainer.addView(glSurfaceView);
        }
    }

    /**
     * Destroys the library only if it was built, then releases the base player in either case.
     */
    public void releaseVr() {
        if (vrManager != null) {
            vrManager.onDestroy();
        }
        release();
    }

    /**
     * True for every screen mode except FULLSCREEN_STEREO. onBackClick uses it to choose between
     * the base back behaviour and onStereoBack.
     */
    public boolean isNotStereoFullscreen() {
        return playerController.getScreenMode() != PlayerController.ScreenMode.FULLSCREEN_STEREO;
    }

    @Override
    protected void changeUi(int status, boolean force) {
        if (playerController.getScreenMode() == PlayerController.ScreenMode.FULLSCREEN_STEREO) {
            mRightContainer.setVisibility(INVISIBLE);
            mTopContainer.setVisibility(INVISIBLE);
            mBottomContainer.setVisibility(INVISIBLE);
            mMiddleContainer.setVisibility(INVISIBLE);
            mStartButton.setVisibility(INVISIBLE);
            mThumbImageView.setVisibility(INVISIBLE);
        } else {
            if (playerController.isImageMode()) {
                mStartButton.setVisibility(INVISIBLE);
                if (force) {
                    mRightContainer.setVisibility(INVISIBLE);
                    mBottomContainer.setVisibility(INVISIBLE);
                    mMask.setVisibility(INVISIBLE);
                    mTopContainer.setVisibility(INVISIBLE);
                    bottomProgressVisible = false;
                    cancelHideTimer();
                } else {
                    mRightContainer.setVisibility(VISIBLE);
                    mBottomContainer.setVisibility(VISIBLE);
                    mMask.setVisibility(VISIBLE);
                    mTopContainer.setVisibility(VISIBLE);
                    bottomProgressVisible = true;
                    startHideTimer();
                }
            } else {
                super.changeUi(status, force);
            }
        }
    }

    /**
     * Must be called before any method that uses vrManager. Only the first call builds the
     * manager, but the stored activity is replaced on every call.
     */
    public void startVr(Activity activity, boolean isStereo) {
        this.activity = activity;
        initVr(activity, isStereo);
    }

    /**
     * Casts the context to Activity, so a context that is not an Activity throws
     * ClassCastException. It only reports an orientation change; rendering is resumed in resume.
     */
    public void resumeVr(Context context) {
        if (vrManager != null) {
            vrManager.onOrientationChanged((Activity)context);
        }
    }

    @Override
    protected void initViews() {
        // The base views are set up first. The GL view is only created here, with MATCH_PARENT
        // size, and initVr adds it to the container later.
        super.initViews();
        mRightContainer.setVisibility(VISIBLE);
        glSurfaceView = new GLSurfaceView(getContext());
        glSurfaceView.setLayoutParams(new PercentFrameLayout.LayoutParams(PercentFrameLayout.LayoutParams.MATCH_PARENT,
                PercentFrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLockMotion() {
        // Mode 2 switches to lockMotion, and modes 1, 3, 4 and 5 switch to unlockMotion. Any other
        // value does nothing. Requires startVr to have run first.
        switch (vrManager.getInteractiveMode()) {
            case 1:
            case 3:
            case 4:
            case 5:
                unlockMotion();
                break;
            case 2:
                lockMotion();
                break;
        }
    }

    @Override
    public void onStereoBack() {
        // Undoes onSwitchStereo. NORMAL is set before refreshUi so that changeUi no longer takes
        // the stereo branch, and the right container is shown again after the refresh.
        exitFullscreen();
        playerController.setScreenMode(PlayerController.ScreenMode.NORMAL);
        vrManager.switchDisplayMode(activity, 101);
        vrManager.setAntiDistortionEnabled(false);
        mSterroBackBtn.setVisibility(GONE);
        refreshUi();
        mRightContainer.setVisibility(VISIBLE);
    }

    @Override
    public void onSwitchStereo() {
        // Does nothing unless the player is playing or in image mode. The screen mode is set
        // before hideControls, so changeUi hides everything through its stereo branch.
        if (playerController.isPlaying() || playerController.isImageMode()) {
            enterFullscreen();
            playerController.setScreenMode(PlayerController.ScreenMode.FULLSCREEN_STEREO);
            vrManager.switchDisplayMode(activity, 102);
            vrManager.setAntiDistortionEnabled(true);
            vrManager.switchInteractiveMode(activity, 3);
            mSterroBackBtn.setVisibility(VISIBLE);
            hideControls();
        }
    }

    @Override
    protected void onBackClick() {
        // While in stereo fullscreen, back only leaves stereo instead of running the base back
        // handling.
        if (isNotStereoFullscreen()) {
            super.onBackClick();
        } else {
            onStereoBack();
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        // In image mode there is no video to buffer, so the base progress handling is skipped.
        if (!playerController.isImageMode()) {
            super.onBufferingUpdate(iMediaPlayer, percent);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        if (!playerController.isImageMode()) {
            super.onCompletion(iMediaPlayer);
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // In image mode this returns true without calling the base class, so the error counts as
        // handled.
        return playerController.isImageMode() || super.onError(iMediaPlayer, what, extra);
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Same as onError: in image mode the info event is reported handled without reaching the
        // base class.
        return playerController.isImageMode() || super.onInfo(iMediaPlayer, what, extra);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (!playerController.isImageMode()) {
            super.onPrepared(iMediaPlayer);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            // A touch-down on the controller container toggles the controls. Every event still
            // goes to the base onTouch, and its result is returned.
            case R.id.controller_container:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onUiToggle();
                        break;
                    default:
                        break;
                }
                break;
        }
        return super.onTouch(v, event);
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        // This checks isVideoMode rather than the negation of isImageMode, so any mode that is not
        // video skips the base size handling.
        if (playerController.isVideoMode()) {
            super.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
        }
    }

    @Override
    public void exitFullscreen() {
        // Restores the container layout that enterFullscreen saved and switches the button icon
        // back.
        fullscreen = false;
        updateOrientation();
        mPlayerContainer.setLayoutParams(normalLayoutParams);
        mFullscreenButton.setImageResource(R.drawable.fullscreen_btn);
    }

    @Override
    public void enterFullscreen() {
        fullscreen = true;
        updateOrientation();
        // The normal layout is captured only on the first entry. Otherwise a second entry would
        // save the MATCH_PARENT params and exitFullscreen could never restore the original layout.
        if(normalLayoutParams == null){
            normalLayoutParams = (PercentFrameLayout.LayoutParams) mPlayerContainer.getLayoutParams();
        }
        PercentFrameLayout.LayoutParams layoutParams = new PercentFrameLayout.LayoutParams(PercentFrameLayout.LayoutParams.MATCH_PARENT, PercentFrameLayout.LayoutParams.MATCH_PARENT);
        mPlayerContainer.setLayoutParams(layoutParams);
        mFullscreenButton.setImageResource(R.drawable.fullscreen_back_btn);
    }

    @Override
    public void pause() {
        // The base pause is skipped in image mode, but the VR library is paused in both modes once
        // built.
        if (!playerController.isImageMode()) {
            super.pause();
        }
        if (vrManager != null) {
            vrManager.onPause(getContext());
        }
    }

    @Override
    public void resume() {
        // Mirrors pause: the base resume runs only outside image mode, and the library is resumed
        // whenever it exists.
        if (!playerController.isImageMode()) {
            super.resume();
        }
        if (vrManager != null) {
            vrManager.onResume(getContext());
        }
    }
}
