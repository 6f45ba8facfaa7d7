/*
 * Extends the base video player with a standard control overlay. It looks up its extra views in
 * init, maps each player state to a set of visibilities in setStateAndUi, and switches between
 * paired layouts when the user taps the video. A shared Timer hides the controls 2.5 seconds after
 * playback starts, after a blank tap, or after a scrub ends. Drag gestures show lazily built
 * volume and seek dialogs. A static listener receives thumbnail and blank-tap click events, and
 * setUp reads a title and optional extras from its varargs.
 */
package cn.pelnevik.www.covermedia.ui.widget.media.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelnevik.www.covermedia.R;

import java.util.Timer;
import java.util.TimerTask;

public class CoverVideoPlayer extends VideoPlayer {
    public ProgressBar bottomProgressBar;
    public ProgressBar loadingProgressBar;
    public TextView titleTextView;
    public ImageView backButton;
    public ImageView thumbImageView;
    protected LinearLayout topLayout;
    protected Dialog progressDialog;
    protected Dialog volumeDialog;
    protected ProgressBar durationProgressBar;
    protected ProgressBar volumeProgressBar;
    protected ImageView durationTipImage;
    protected TextView dialogCurrentTime;
    protected TextView dialogDurationTime;
    protected DismissControlTask dismissControlTask;
    /**
     * Static, so every player instance shares one pending timer. Starting or cancelling it from
     * one player also cancels a dismissal scheduled by another.
     */
    protected static Timer dismissTimer;
    /**
     * Also static. It is set through setBuriedPointStandard and handed to the base class again by
     * init for each new player.
     */
    protected static BuriedPointListener buriedPointListener;

    public CoverVideoPlayer(Context context) {
        super(context);
    }

    public CoverVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reports the thumbnail click to the listener, starts preparation, then schedules the controls
     * to hide.
     */
    private void confirmPlay() {
        if (buriedPointListener != null) {
            buriedPointListener.onClickStartThumb(currentUrl, currentObjects);
        }

        prepareVideo();
        startDismissTimer();
    }

    /**
     * In each handled state, the current visibility of bottomContainer picks one of two layouts,
     * so repeated taps alternate between them. Example: in state 5 with the bottom bar showing,
     * showProgressUi hides the controls and leaves only the thin progress bar, and the next tap
     * calls showPlayingUi. States not listed change nothing here.
     */
    private void toggleControls() {
        if (currentState == 1) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                hideAllUi();
            } else {
                showNormalUi();
            }
        } else if (currentState == 2) {

            if (bottomContainer.getVisibility() == View.VISIBLE) {
                showBufferingUi();
            } else {
                showPausedUi();
                maskContainer.setVisibility(View.VISIBLE);
            }
        } else if (currentState == 5) {

            if (bottomContainer.getVisibility() == View.VISIBLE) {
                showProgressUi();
            } else {
                showPlayingUi();
            }
        } else if (currentState == 6) {

            if (bottomContainer.getVisibility() == View.VISIBLE) {
                showErrorUi();
            } else {
                showCompletedUi();
            }
        } else if (currentState == 3) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                showDimmedUi();
            } else {
                showDraggingUi();
            }
        }

        // Whatever layout was chosen, a visible middle container keeps the mask shown beneath it.
        if (middleContainer.getVisibility() == View.VISIBLE) {
            maskContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showInitialUi() {
        maskContainer.setVisibility(View.VISIBLE);
        topContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(INVISIBLE);
        startButton.setVisibility(View.VISIBLE);
        middleContainer.setVisibility(INVISIBLE);
        thumbImageView.setVisibility(View.VISIBLE);
        bottomProgressBar.setVisibility(INVISIBLE);
        updateStartButtonImage();
    }

    /**
     * This layout shows loadingProgressBar. Among the layouts here, only the non-live branch of
     * the Wi-Fi layout hides it again.
     */
    private void showNormalUi() {
        topContainer.setVisibility(View.VISIBLE);
        maskContainer.setVisibility(VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
        startButton.setVisibility(INVISIBLE);
        middleContainer.setVisibility(View.VISIBLE);
        thumbImageView.setVisibility(INVISIBLE);
        bottomProgressBar.setVisibility(INVISIBLE);
        loadingProgressBar.setVisibility(VISIBLE);
    }

    private void hideAllUi() {
        maskContainer.setVisibility(View.GONE);
        topContainer.setVisibility(INVISIBLE);
        bottomContainer.setVisibility(INVISIBLE);
        startButton.setVisibility(INVISIBLE);
        thumbImageView.setVisibility(INVISIBLE);
        bottomProgressBar.setVisibility(INVISIBLE);
    }

    private void showPausedUi() {
        maskContainer.setVisibility(GONE);
        topContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
        middleContainer.setVisibility(INVISIBLE);
        thumbImageView.setVisibility(INVISIBLE);
        bottomProgressBar.setVisibility(INVISIBLE);
        updateStartButtonImage();
    }

    private void showBufferingUi() {
        hideControls();
        maskContainer.setVisibility(View.GONE);
        middleContainer.setVisibility(INVISIBLE);
        // The thin bottom bar is shown only for non-live content, the same rule the dragging,
        // dimmed and error layouts follow.
        if (!isLive()) {
            bottomProgressBar.setVisibility(VISIBLE);
        } else {
            bottomProgressBar.setVisibility(INVISIBLE);
        }
    }

    private void showPlayingUi() {
        maskContainer.setVisibility(View.VISIBLE);
        topContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
        middleContainer.setVisibility(INVISIBLE);
        thumbImageView.setVisibility(INVISIBLE);
        bottomProgressBar.setVisibility(INVISIBLE);
        updateStartButtonImage();
    }

    /**
     * hideControls hides the bottom bar along with everything else, and it is then shown again,
     * leaving it as the only visible control.
     */
    private void showProgressUi() {
        hideControls();
        bottomProgressBar.setVisibility(View.VISIBLE);
    }

    private void showDraggingUi() {
        topContainer.setVisibility(VISIBLE);
        maskContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(VISIBLE);
        startButton.setVisibility(INVISIBLE);
        middleContainer.setVisibility(VISIBLE);
        thumbImageView.setVisibility(INVISIBLE);
        if (!isLive()) {
            bottomProgressBar.setVisibility(VISIBLE);
        } else {
            bottomProgressBar.setVisibility(INVISIBLE);
        }
    }

    private void showDimmedUi() {
        topContainer.setVisibility(INVISIBLE);
        maskContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(INVISIBLE);
        startButton.setVisibility(INVISIBLE);
        middleContainer.setVisibility(VISIBLE);
        thumbImageView.setVisibility(INVISIBLE);
        if (!isLive()) {
            bottomProgressBar.setVisibility(VISIBLE);
        } else {
            bottomProgressBar.setVisibility(INVISIBLE);
        }
        updateStartButtonImage();
    }

    private void hideControls() {
        maskContainer.setVisibility(View.GONE);
        topContainer.setVisibility(INVISIBLE);
        bottomContainer.setVisibility(INVISIBLE);
        startButton.setVisibility(INVISIBLE);
        middleContainer.setVisibility(INVISIBLE);
        thumbImageView.setVisibility(INVISIBLE);
        bottomProgressBar.setVisibility(INVISIBLE);
    }

    private void showCompletedUi() {
        maskContainer.setVisibility(View.VISIBLE);
        topContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
        middleContainer.setVisibility(INVISIBLE);
        thumbImageView.setVisibility(View.VISIBLE);
        bottomProgressBar.setVisibility(INVISIBLE);
        updateStartButtonImage();
    }

    private void showErrorUi() {
        maskContainer.setVisibility(GONE);
        topContainer.setVisibility(INVISIBLE);
        bottomContainer.setVisibility(INVISIBLE);
        startButton.setVisibility(VISIBLE);
        middleContainer.setVisibility(INVISIBLE);
        thumbImageView.setVisibility(VISIBLE);
        if (!isLive()) {
            bottomProgressBar.setVisibility(VISIBLE);
        } else {
            bottomProgressBar.setVisibility(INVISIBLE);
        }
        updateStartButtonImage();
    }

    /**
     * Non-live, non-replay content gets only the start button over the mask. Live or replay
     * content keeps the top and bottom bars and the middle container.
     */
    private void showWifiUi() {
        maskContainer.setVisibility(View.VISIBLE);
        if (!isLive() && !isReplay()) {
            topContainer.setVisibility(INVISIBLE);
            bottomContainer.setVisibility(INVISIBLE);
            startButton.setVisibility(View.VISIBLE);
            loadingProgressBar.setVisibility(INVISIBLE);
            updateStartButtonImage();
        } else {
            topContainer.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
            startButton.setVisibility(INVISIBLE);
            middleContainer.setVisibility(View.VISIBLE);
        }
        thumbImageView.setVisibility(INVISIBLE);
        bottomProgressBar.setVisibility(INVISIBLE);
    }

    /**
     * State 2 shows the pause icon and state 7 the error icon. Any other state shows a play icon,
     * which is small when showSmallPlayIcon is set; setUp clears that flag.
     */
    private void updateStartButtonImage() {
        if (currentState == 2) {
            startButton.setImageResource(R.mipmap.ic_media_pause);
        } else if (currentState == 7) {
            startButton.setImageResource(R.mipmap.ic_media_error_normal);
        } else if (showSmallPlayIcon) {
            startButton.setImageResource(R.mipmap.ic_media_play_small);
        } else {
            startButton.setImageResource(R.mipmap.ic_media_play);
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so a fresh Timer and task are made each
     * time after the old ones are cancelled, leaving at most one dismissal pending on the shared
     * timer. The task fires once, after 2500 ms, on the timer's own thread.
     */
    private void startDismissTimer() {
        cancelDismissTimer();
        dismissTimer = new Timer();
        dismissControlTask = new DismissControlTask();
        dismissTimer.schedule(dismissControlTask, 2500);
    }

    private void cancelDismissTimer() {
        if (dismissTimer != null) {
            dismissTimer.cancel();
        }
        if (dismissControlTask != null) {
            dismissControlTask.cancel();
        }

    }

    /**
     * Stores the listener here and in the base class. Players created later also receive it,
     * through init.
     */
    public static void setBuriedPointStandard(BuriedPointListener buriedPoint) {
        buriedPointListener = buriedPoint;
        setBuriedPoint(buriedPoint);
    }

    @Override
    protected void showVolumeDialog(float dragDistanceY, int currentVolume) {
        // The dialog is built once and reused. Later calls only show it if it is hidden and set
        // the bar to currentVolume.
        super.showVolumeDialog(dragDistanceY, currentVolume);
        if (volumeDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(
                    R.layout.media_volume_dialog, null);
            volumeProgressBar = ((ProgressBar) localView
                    .findViewById(R.id.volume_progressbar));
            volumeDialog = new Dialog(getContext(), R.style.jc_style_dialog_progress);
            volumeDialog.setContentView(localView);
            // These flags keep the dialog from taking focus or touches, so the drag gesture keeps
            // reaching the player underneath.
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            volumeDialog.getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            volumeDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = volumeDialog
                    .getWindow().getAttributes();
            // Placed at the vertical centre of the left edge, shifted right by the volume margin
            // dimension.
            localLayoutParams.gravity = Gravity.CENTER | Gravity.LEFT;
            localLayoutParams.x = getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.jc_volume_dialog_margin_left);
            volumeDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!volumeDialog.isShowing()) {
            volumeDialog.show();
        }
        volumeProgressBar.setProgress(currentVolume);
    }

    @Override
    protected void showProgressDialog(float moveDistanceX, String totalTimeStr, int totalTimeDuration, String totalDurationStr, int totalDurationDuration) {
        // Built once like the volume dialog, but anchored at the top centre below a margin. It
        // also holds current and total time texts and a direction icon.
        super.showProgressDialog(moveDistanceX, totalTimeStr, totalTimeDuration, totalDurationStr, totalDurationDuration);
        if (progressDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(
                    R.layout.media_progress_dialog, null);
            durationProgressBar = ((ProgressBar) localView
                    .findViewById(R.id.duration_progressbar));
            dialogCurrentTime = ((TextView) localView
                    .findViewById(R.id.tv_current));
            dialogDurationTime = ((TextView) localView
                    .findViewById(R.id.tv_duration));
            durationTipImage = ((ImageView) localView
                    .findViewById(R.id.duration_image_tip));

            progressDialog = new Dialog(getContext(),
                    R.style.jc_style_dialog_progress);
            progressDialog.setContentView(localView);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            progressDialog.getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = progressDialog
                    .getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            localLayoutParams.y = getResources()
                    .getDimensionPixelOffset(R.dimen.jc_progress_dialog_margin_top);
            progressDialog.getWindow().setAttributes(localLayoutParams);

        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        dialogCurrentTime.setText(totalTimeStr);
        dialogDurationTime.setText(getContext().getString(R.string.video_time_place, totalDurationStr));
        // Integer percentage of the seek target over the total. Example: 30000 of 120000 gives 25.
        // A zero totalDurationDuration makes this division throw.
        durationProgressBar.setProgress(totalTimeDuration * 100
                / totalDurationDuration);

        // A zero distance counts as backward.
        if (moveDistanceX > 0) {
            durationTipImage
                    .setBackgroundResource(R.mipmap.ic_media_forward);
        } else {
            durationTipImage
                    .setBackgroundResource(R.mipmap.ic_media_backward);
        }
    }

    @Override
    protected void setProgressAndTime(int percent, int secProgress,
                                int currentTime, int totalTime) {
        super.setProgressAndTime(percent, secProgress, currentTime, totalTime);
        // A zero percent or secondary value leaves the bottom bar unchanged. resetProgressAndTime
        // is where the bar is set back to 0.
        if (percent != 0)
            bottomProgressBar.setProgress(percent);
        if (secProgress != 0)
            bottomProgressBar.setSecondaryProgress(secProgress);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        topLayout = (LinearLayout) findViewById(R.id.layout_top);
        bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        titleTextView = (TextView) findViewById(R.id.video_title);
        backButton = (ImageView) findViewById(R.id.video_back);
        thumbImageView = (ImageView) findViewById(R.id.thumb);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading);
        // The selected state is what lets a TextView with marquee ellipsizing scroll its text.
        titleTextView.setSelected(true);
        // Thumbnail and back-button clicks are routed to onClick below.
        thumbImageView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Hands the static listener to the base class, so a listener set before this player
        // existed still applies.
        setBuriedPoint(buriedPointListener);
    }

    @Override
    public boolean setUp(String url, Object... objects) {
        // Cleared before the early returns, so even a rejected setUp resets the play icon and the
        // start flag.
        showSmallPlayIcon = false;
        hasStarted = false;
        // objects[0] is the title, so an empty array is rejected before the base class sees the
        // URL.
        if (objects.length == 0) {
            return false;
        }
        if (!super.setUp(url, objects)) {
            return false;
        }
        titleTextView.setText(objects[0].toString());
        // Optional extras are objects[2], a Boolean portrait flag defaulting to isFullscreen;
        // objects[3], an Integer play position defaulting to -1; and objects[4], a String watcher
        // count. Values of other types make the casts throw ClassCastException.
        boolean portrait = isFullscreen;
        playPosition = -1;

        if (objects.length > 2) {
            portrait = (boolean) objects[2];
        }
        if (objects.length > 3) {
            playPosition = (int) objects[3];
        }

        if (!isFullscreen && !portrait) {
            backButton.setVisibility(GONE);
        }
        if (portrait) {
            titleTextView.setVisibility(GONE);
        }

        // Runs after the portrait check, so live and replay content shows the title again even in
        // portrait. Live content also hides the seek bar and the current time.
        if (!isLive() && !isReplay()) {
            mWatcherNumTextView.setVisibility(GONE);
        } else {
            if (isLive()) {
                titleTextView.setVisibility(VISIBLE);
                progressBar.setVisibility(INVISIBLE);
                currentTimeTextView.setVisibility(INVISIBLE);
                textViewErrorDesc.setVisibility(VISIBLE);
            } else if (isReplay()) {
                titleTextView.setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                currentTimeTextView.setVisibility(VISIBLE);
            }
        }

        if (objects.length > 4) {
            String watcherNum = (String) objects[4];
            setWatcherNum(getContext().getString(R.string.text_watch_num, watcherNum));
        }
        return true;
    }

    @Override
    public void showWifiDialog() {
        super.showWifiDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        // Confirming plays at once and sets allowMobileNetwork, which onClick checks so later
        // thumbnail taps skip this dialog. Cancelling only dismisses.
        builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                confirmPlay();
                allowMobileNetwork = true;
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Live content always reports 0.
     */
    public int getCurrentPosition() {
        if (isLive()) {
            return 0;
        }
        return getCurrentPositionWhenPlaying();
    }

    @Override
    public int getLayoutId() {
        return R.layout.media_layout_standard;
    }

    /**
     * After the base reset, both the primary and secondary progress of the bottom bar go back to
     * 0.
     */
    @Override
    protected void resetProgressAndTime() {
        super.resetProgressAndTime();
        bottomProgressBar.setProgress(0);
        bottomProgressBar.setSecondaryProgress(0);

    }

    /**
     * Dismissed only if it was ever built. The dialog object is kept for reuse.
     */
    @Override
    protected void dismissProgressDialog() {
        super.dismissProgressDialog();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void dismissVolumeDialog() {
        super.dismissVolumeDialog();
        if (volumeDialog != null) {
            volumeDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // An empty URL only shows a toast. In state 0, the Wi-Fi prompt appears unless the URL
        // starts with "file", Wi-Fi is connected, or mobile data was already allowed. In state 6,
        // the tap toggles the controls instead.
        if (i == R.id.thumb) {
            if (TextUtils.isEmpty(currentUrl)) {
                Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            if (currentState == 0) {
                if (!currentUrl.startsWith("file") && !NetworkUtils.isWifiConnected(getContext()) && !allowMobileNetwork) {
                    showWifiDialog();
                } else {
                    confirmPlay();
                }
            } else if (currentState == 6) {
                toggleControls();
            }
        } else if (i == R.id.surface_container) {
            // Blank taps are reported only while playing, split by fullscreen mode. Every tap
            // restarts the hide timer.
            if (buriedPointListener != null && isCurrentPlaying()) {
                if (isFullscreen) {
                    buriedPointListener.onClickBlankFullscreen(currentUrl, currentObjects);
                } else {
                    buriedPointListener.onClickBlank(currentUrl, currentObjects);
                }

            }
            startDismissTimer();
        } else if (i == R.id.video_back) {
            // Outside fullscreen, the back button finishes the Activity, so the context must be an
            // Activity.
            if (!isFullscreen) {
                ((Activity) getContext()).finish();
            } else {
                backFromFullscreen();
            }

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    startDismissTimer();
                    if (changingPosition) {
                        int duration = getDuration();
                        // The divisor falls back to 1 when the duration is 0. Example: seeking to
                        // 45000 of 90000 sets the bar to 50.
                        int progress = seekTimePosition * 100 / (duration == 0 ? 1 : duration);
                        bottomProgressBar.setProgress(progress);
                    }
                    // A plain tap toggles the controls. Taps that end a seek or volume drag, or
                    // land while the middle container shows, do not.
                    if (!changingPosition && !changingVolume && middleContainer.getVisibility() != VISIBLE) {
                        toggleControls();
                    }
                    break;
            }
        } else if (id == R.id.progress) {
            switch (event.getAction()) {
                // Holding the seek bar cancels the hide timer and releasing it restarts the timer,
                // so the controls stay up while scrubbing.
                case MotionEvent.ACTION_DOWN:
                    cancelDismissTimer();
                    break;
                case MotionEvent.ACTION_UP:
                    startDismissTimer();
                    break;
            }
        }
        // Every event still goes to the base class, whose result is returned.
        return super.onTouch(v, event);
    }

    @Override
    protected void setStateAndUi(int state) {
        // The base class runs first, and the switch then reads currentState as it stands
        // afterwards. States with no case, such as 4, leave the layout as it was.
        super.setStateAndUi(state);
        switch (currentState) {
            case 0:
                showInitialUi();
                break;
            case 1:
                showNormalUi();
                break;
            case 5:
                showPlayingUi();
                cancelDismissTimer();
                break;
            case 2:
                showPausedUi();
                startDismissTimer();
                break;
            case 6:
                showCompletedUi();
                cancelDismissTimer();
                // Reaching this state also fills the bottom bar to 100.
                bottomProgressBar.setProgress(100);
                break;
            case 7:

                // Live content in state 7 keeps its current layout.
                if (!isLive()) {
                    showWifiUi();
                }
                break;
            case 3:
                showDraggingUi();
                break;

        }

    }

    /**
     * Hides the controls once the dismiss timer fires, unless the player is idle, failed or finished.
     */
    protected class DismissControlTask extends TimerTask {

        /**
         * Runs on the Timer's thread, so the view changes are posted to the UI thread. Without an
         * Activity context nothing is hidden, and states 0, 7 and 6 keep their layout.
         */
        @Override
        public void run() {
            if (currentState != 0
                    && currentState != 7
                    && currentState != 6) {
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bottomContainer.setVisibility(INVISIBLE);
                            topContainer.setVisibility(INVISIBLE);
                            bottomProgressBar.setVisibility(VISIBLE);
                            startButton.setVisibility(INVISIBLE);
                            maskContainer.setVisibility(GONE);
                        }
                    });
                }
            }
        }
    }
}
