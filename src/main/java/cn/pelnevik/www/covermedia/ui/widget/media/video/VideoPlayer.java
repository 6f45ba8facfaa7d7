/*
 * An abstract inline video view that plays a URL through one MediaPlayer shared by all instances.
 * The statics mediaPlayer and currentPlayer hold the playing view, so prepareVideo() first
 * releases whichever view owns them, then adds a fresh TextureView and starts async preparation.
 * onSurfaceTextureAvailable attaches the surface and onPrepared starts playback. Every state
 * change goes through setStateAndUi(), which runs the 300 ms progress ticker only while playing,
 * buffering or paused. Subclasses supply a layout with the ids looked up in init() and may
 * override the empty dialog hooks.
 */
package cn.pelnevik.www.covermedia.ui.widget.media.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;

/**
 * Inline video player on android.media.MediaPlayer, drawing into a TextureView put in
 * surface_container. Only one player plays at a time: starting one releases the other. States:
 * 0 normal, 1 preparing, 2 playing, 3 buffering, 5 paused, 6 completed, 7 error. In full screen,
 * a horizontal drag seeks and a vertical drag on the right half changes the volume.
 */
public abstract class VideoPlayer extends FrameLayout implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener {

    /**
     * Shared by every player; not null only while some view is loading or playing.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * The view owning mediaPlayer; isCurrentPlaying() requires both this match and a live player.
     */
    private static VideoPlayer currentPlayer;
    /**
     * Static, so the one listener given to setBuriedPoint serves every player.
     */
    private static BuriedPointListener buriedPoint;

    /**
     * -1 matches no branch in onClick, so taps do nothing until setUp() sets 0.
     */
    protected int currentState = -1;
    protected String currentUrl;
    protected Object[] currentObjects;
    protected boolean isFullscreen;
    /**
     * Set in onPrepared; getDuration() returns 0 until then.
     */
    protected boolean hasStarted;
    protected boolean showSmallPlayIcon;
    protected boolean allowMobileNetwork;
    /**
     * While true, the ticker leaves the seek bar alone and ACTION_UP applies seekTimePosition.
     */
    protected boolean changingPosition;
    protected boolean changingVolume;
    protected int playPosition = -1;
    protected int seekTimePosition;

    protected ImageView startButton;
    protected SeekBar progressBar;
    protected TextView currentTimeTextView;
    protected TextView totalTimeTextView;
    protected TextView textViewErrorDesc;
    protected TextView mWatcherNumTextView;
    protected View topContainer;
    protected View bottomContainer;
    protected View maskContainer;
    protected View middleContainer;
    protected ViewGroup surfaceContainer;

    private TextureView textureView;
    /**
     * Latest value from onBufferingUpdate, shown as the seek bar's secondary progress.
     */
    private int bufferPercent;
    /**
     * The touch-down point, plus the position and volume captured when a drag is recognised, so
     * movement applies relative to them.
     */
    private float downX, downY;
    private int downPosition, downVolume;
    private AudioManager audioManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs on the main looper and reposts itself every 300 ms; setStateAndUi removes it before
     * reposting, so at most one chain is queued.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int duration = getDuration();
            int position = getCurrentPositionWhenPlaying();
            // Percent of the duration, with 0 replaced by 1 to avoid dividing by zero. Example:
            // 45000 ms of 180000 ms gives 25.
            setProgressAndTime(position * 100 / (duration == 0 ? 1 : duration), bufferPercent, position, duration);
            handler.postDelayed(this, 300);
        }
    };

    public VideoPlayer(Context context) {
        super(context);
        init(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public abstract int getLayoutId();

    protected void init(Context context, AttributeSet attrs) {
        // All findViewById casts below assume the subclass layout has these ids.
        View.inflate(context, getLayoutId(), this);
        startButton = (ImageView) findViewById(R.id.start);
        progressBar = (SeekBar) findViewById(R.id.progress);
        currentTimeTextView = (TextView) findViewById(R.id.current);
        totalTimeTextView = (TextView) findViewById(R.id.total);
        textViewErrorDesc = (TextView) findViewById(R.id.error_desc);
        mWatcherNumTextView = (TextView) findViewById(R.id.watcher_num);
        topContainer = findViewById(R.id.layout_top);
        bottomContainer = findViewById(R.id.layout_bottom);
        maskContainer = findViewById(R.id.mask);
        middleContainer = findViewById(R.id.layout_middle);
        surfaceContainer = (ViewGroup) findViewById(R.id.surface_container);
        startButton.setOnClickListener(this);
        surfaceContainer.setOnClickListener(this);
        surfaceContainer.setOnTouchListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        progressBar.setOnTouchListener(this);
        // Used by the fullscreen volume drag.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** objects[0] is the title, objects[1] the news id. False if this video is already playing here. */
    public boolean setUp(String url, Object... objects) {
        // Same view, live player and same URL leaves playback untouched and reports false.
        if (currentPlayer == this && mediaPlayer != null && TextUtils.equals(url, currentUrl)) {
            return false;
        }
        // A new URL on the view that owns the player stops that playback first; playback in other
        // views is left alone.
        if (currentPlayer == this) {
            releaseAllVideos();
        }
        currentUrl = url;
        currentObjects = objects;
        // State 0 also clears the progress bar and both times.
        setStateAndUi(0);
        return true;
    }

    protected void setStateAndUi(int state) {
        currentState = state;
        // Removing first means that leaving a playing state stops the ticker, and moving between
        // 2, 3 and 5 never leaves two chains running.
        handler.removeCallbacks(progressUpdater);
        switch (state) {
            case 2:
            case 3:
            case 5:
                handler.post(progressUpdater);
                break;
            case 0:
            case 7:
                resetProgressAndTime();
                break;
        }
    }

    /** Releases any other player and starts loading this one's video. */
    protected void prepareVideo() {
        // Releasing first keeps at most one MediaPlayer across all views, including this view's
        // previous one.
        releaseAllVideos();
        currentPlayer = this;
        bufferPercent = 0;
        // A new TextureView per run; its surface reaches mediaPlayer only when
        // onSurfaceTextureAvailable fires.
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        surfaceContainer.addView(textureView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setKeepScreenOn(true);
        setStateAndUi(1);
        // Created after currentPlayer is set, so the surface callback sees this view as owner.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        try {
            mediaPlayer.setDataSource(currentUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failing setDataSource or prepareAsync takes the same path as a player error: the
            // player is released and the state becomes 7.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /** Stops the playing video, if any, and puts its view back to the cover. */
    public static void releaseAllVideos() {
        // The player is released before the view is reset.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (currentPlayer != null) {
            // currentPlayer is cleared first, so the old view no longer counts as current while it
            // resets.
            VideoPlayer player = currentPlayer;
            currentPlayer = null;
            player.removeTexture();
            player.setStateAndUi(0);
        }
    }

    public static void releaseVideo() {
        releaseAllVideos();
    }

    public static void setBuriedPoint(BuriedPointListener listener) {
        buriedPoint = listener;
    }

    /**
     * Detaching the TextureView ends its surface; keep-screen-on is cleared even when no texture
     * exists.
     */
    private void removeTexture() {
        if (textureView != null) {
            surfaceContainer.removeView(textureView);
            textureView = null;
        }
        setKeepScreenOn(false);
    }

    public boolean isCurrentPlaying() {
        return currentPlayer == this && mediaPlayer != null;
    }

    public int getCurrentPositionWhenPlaying() {
        // Only states 2, 3 and 5 query the player; in other states it may be unprepared or
        // released.
        if (isCurrentPlaying() && (currentState == 2 || currentState == 3 || currentState == 5)) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        return isCurrentPlaying() && hasStarted ? mediaPlayer.getDuration() : 0;
    }

    /** rtmp streams are live. */
    public boolean isLive() {
        // isLive() turns off the horizontal drag seek in onTouch.
        return currentUrl != null && currentUrl.startsWith("rtmp");
    }

    /** HLS streams are replays of a live. */
    public boolean isReplay() {
        return currentUrl != null && currentUrl.contains(".m3u8");
    }

    public void setWatcherNum(String watcherNum) {
        mWatcherNumTextView.setText(watcherNum);
        mWatcherNumTextView.setVisibility(VISIBLE);
    }

    /**
     * Orientation and the fullscreen flag change only when the context is an Activity;
     * isFullscreen false disables the gestures in onTouch.
     */
    public void backFromFullscreen() {
        isFullscreen = false;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The dialog hooks are empty here, so no Wi-Fi prompt, seek or volume feedback appears unless
     * a subclass overrides them.
     */
    protected void showWifiDialog() {
    }

    protected void showVolumeDialog(float dragDistanceY, int currentVolume) {
    }

    protected void showProgressDialog(float moveDistanceX, String seekTime, int seekTimePosition,
                                      String totalTime, int totalTimeDuration) {
    }

    protected void dismissProgressDialog() {
    }

    protected void dismissVolumeDialog() {
    }

    protected void setProgressAndTime(int percent, int secProgress, int currentTime, int totalTime) {
        // Skipped during a fullscreen seek drag and when percent is 0, so an unknown duration
        // never pulls the bar back; resetProgressAndTime() is what sets it to 0.
        if (!changingPosition && percent != 0) progressBar.setProgress(percent);
        if (secProgress != 0) progressBar.setSecondaryProgress(secProgress);
        currentTimeTextView.setText(NetworkUtils.formatTime(currentTime));
        totalTimeTextView.setText(NetworkUtils.formatTime(totalTime));
    }

    protected void resetProgressAndTime() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeTextView.setText(NetworkUtils.formatTime(0));
        totalTimeTextView.setText(NetworkUtils.formatTime(0));
    }

    @Override
    public void onClick(View v) {
        // Only the start button acts; clicks on the surface container also arrive here and return.
        if (v.getId() != R.id.start || TextUtils.isEmpty(currentUrl)) {
            return;
        }
        if (currentState == 0 || currentState == 7) {
            // Local file URLs and Wi-Fi go ahead; on any other network the dialog hook runs unless
            // allowMobileNetwork is set.
            if (!currentUrl.startsWith("file") && !NetworkUtils.isWifiConnected(getContext()) && !allowMobileNetwork) {
                showWifiDialog();
                return;
            }
            if (buriedPoint != null) {
                buriedPoint.onClickStartThumb(currentUrl, currentObjects);
            }
            prepareVideo();
        } else if (currentState == 2 && isCurrentPlaying()) {
            mediaPlayer.pause();
            setStateAndUi(5);
        } else if (currentState == 5 && isCurrentPlaying()) {
            mediaPlayer.start();
            setStateAndUi(2);
        } else if (currentState == 6) {
            prepareVideo();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Gestures apply only in full screen while this view plays; always returning false lets
        // the click listener still fire.
        if (v.getId() != R.id.surface_container || !isFullscreen || !isCurrentPlaying()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                changingPosition = false;
                changingVolume = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - downX;
                float deltaY = y - downY;
                // A drag counts once either axis passes 80 px. Horizontal wins unless the stream
                // is live, and volume needs the touch to start on the right half.
                if (!changingPosition && !changingVolume && (Math.abs(deltaX) > 80 || Math.abs(deltaY) > 80)) {
                    if (Math.abs(deltaX) > 80 && !isLive()) {
                        changingPosition = true;
                        downPosition = getCurrentPositionWhenPlaying();
                    } else if (Math.abs(deltaY) > 80 && downX > getWidth() / 2) {
                        changingVolume = true;
                        downVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    }
                }
                int duration = getDuration();
                if (changingPosition) {
                    // The view's full width spans the whole duration. Example: 1000 px wide,
                    // 200000 ms long, a 250 px drag from 60000 ms gives 110000 ms, clamped to
                    // 0..duration.
                    seekTimePosition = Math.max(0, Math.min(duration, (int) (downPosition + deltaX * duration / getWidth())));
                    showProgressDialog(deltaX, NetworkUtils.formatTime(seekTimePosition), seekTimePosition,
                            NetworkUtils.formatTime(duration), duration == 0 ? 1 : duration);
                }
                if (changingVolume) {
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Dragging up raises the volume; the view's height spans three times the max.
                    // Example: max 15, height 1000, 100 px up gives 4.5, truncated to +4.
                    int volume = downVolume + (int) (-deltaY * 3 * max / getHeight());
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
                    // Percent of max volume, read back after the clamped set.
                    showVolumeDialog(-deltaY, (int) (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f / max));
                }
                break;
            case MotionEvent.ACTION_UP:
                dismissProgressDialog();
                dismissVolumeDialog();
                if (changingPosition) {
                    // The seek is applied once on release, not during the drag.
                    mediaPlayer.seekTo(seekTimePosition);
                }
                changingPosition = false;
                break;
        }
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks by percent only while playing or paused. Example: progress 40 of 180000 ms seeks
        // to 72000 ms.
        if (isCurrentPlaying() && (currentState == 2 || currentState == 5)) {
            mediaPlayer.seekTo(seekBar.getProgress() * getDuration() / 100);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        hasStarted = true;
        mp.start();
        setStateAndUi(2);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The state changes first, which stops the ticker before the player is released.
        setStateAndUi(6);
        mediaPlayer.release();
        mediaPlayer = null;
        currentPlayer = null;
        removeTexture();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Only the owning view releases the shared player; a view that does not own it still shows
        // the error state.
        if (currentPlayer == this) {
            mediaPlayer.release();
            mediaPlayer = null;
            currentPlayer = null;
            removeTexture();
        }
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        setStateAndUi(7);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering info only moves between playing and buffering; in other states it is ignored,
        // and false leaves it unhandled.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && currentState == 2) {
            setStateAndUi(3);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && currentState == 3) {
            setStateAndUi(2);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A surface arriving for a view that no longer owns the player is ignored.
        if (currentPlayer == this && mediaPlayer != null) {
            mediaPlayer.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // True lets the TextureView release its SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
