/*
 * Builds the bottom control bar of MJVideoPlayView: a play/pause button, a full-screen button and
 * a seek bar with current and total time labels. setParentView has to be called before any
 * callback that reads the parent (button icon updates, clicks, onPrepared, buffering), since each
 * one goes to that parent. onPrepared sizes the seek bar to the video duration and starts a
 * ProgressTimer with a 1000 interval. Clicks route play, pause and restart back to the parent and
 * report zoom actions through StatsReporter.
 */
package com.mj.sdk.playsdk.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mj.sdk.playsdk.PlaySdkDrawables;
import com.mj.sdk.playsdk.PlaySdkIds;
import com.mj.sdk.playsdk.PlaySdkLayouts;
import com.mj.sdk.playsdk.activity.VideoPlayActivity;
import com.mj.sdk.playsdk.config.PlayerConfig;
import com.mj.sdk.playsdk.util.StatsReporter;
import com.mj.sdk.playsdk.util.TimeFormatter;

import java.util.HashMap;

public class MJPlayBottomView extends RelativeLayout
        implements View.OnClickListener {
    private Button fullScreenButton;
    private LinearLayout fullScreenLayout;
    private TextView totalTimeText;
    /**
     * Its max is set to the parent's duration in onPrepared, so progress and secondary progress
     * use the same units as getDuration().
     */
    SeekBar progressBar;
    TextView currentTimeText;
    private Button startButton;
    MJVideoPlayView parentView;
    private Context context;
    /**
     * True while the button shows the play icon; onClick uses it to pick between starting and
     * pausing.
     */
    private boolean showPlayIcon = true;
    Handler progressHandler;
    /**
     * Not read or written within this file.
     */
    boolean seekPending = false;

    public MJPlayBottomView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MJPlayBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Sends one click event under PlayerConfig.clickEventId, with the three values as map entries.
     */
    private void reportClick(String clickType, String screenType,
                             String resType) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("clickType", clickType);
        map.put("screenType", screenType);
        map.put("resType", resType);
        StatsReporter.reportEvent(PlayerConfig.clickEventId, map);
    }

    private void initViews() {
        View view = LayoutInflater.from(this.context).inflate(
                PlaySdkLayouts.layout_mjsdk_playbottomview, null);
        this.startButton = ((Button) view.findViewById(PlaySdkIds.mStartBtn));
        this.fullScreenButton = ((Button) view.findViewById(PlaySdkIds.mFullScreen));
        this.fullScreenLayout = ((LinearLayout) view.findViewById(PlaySdkIds.mFullScreenLL));
        this.progressBar = ((SeekBar) view.findViewById(PlaySdkIds.mSpeedProgress));
        this.currentTimeText = ((TextView) view.findViewById(PlaySdkIds.mPlayTimer));
        this.totalTimeText = ((TextView) view.findViewById(PlaySdkIds.mAllPlayTimer));
        bindListeners();
        addView(view);
    }

    private void bindListeners() {
        this.startButton.setOnClickListener(this);
        this.fullScreenButton.setOnClickListener(this);
        this.progressHandler = new ProgressHandler(this);
        this.progressBar.setOnSeekBarChangeListener(new SeekListener(this));
    }

    /**
     * Parent status 0 shows the pause icon and 1 the play icon; any other status leaves the button
     * and flag unchanged.
     */
    public void updatePlayButton() {
        switch (this.parentView.getPlayStatus()) {
            case 0:
                this.showPlayIcon = false;
                this.startButton.setBackground(getResources().getDrawable(PlaySdkDrawables.mjsdk_button_pause_selector));
                break;
            case 1:
                this.showPlayIcon = true;
                this.startButton.setBackground(getResources().getDrawable(PlaySdkDrawables.mjsdk_button_play_selector));
                break;
            default:
                break;
        }
    }

    public void setControlsVisible(boolean visible) {
        if (visible) {
            this.fullScreenButton.setVisibility(View.VISIBLE);
            this.fullScreenLayout.setVisibility(View.VISIBLE);
        } else {
            this.fullScreenButton.setVisibility(View.INVISIBLE);
            this.fullScreenLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns progressEnabled off, so it stays off until endSeek or onPrepared turns it back on.
     */
    public void resetProgress() {
        this.progressEnabled = false;
        this.progressBar.setProgress(0);
        this.currentTimeText.setText(TimeFormatter.format(0L));
    }

    public void beginSeek() {
        this.isSeeking = true;
    }

    /**
     * Leaves isSeeking as it is; only onPrepared clears it.
     */
    public void endSeek() {
        this.progressEnabled = true;
    }

    /**
     * Clears both seek flags, then sizes the bar; the total label is prefixed with "/" so it reads
     * after the current time.
     */
    public void onPrepared() {
        this.isSeeking = false;
        this.progressEnabled = true;
        int total = this.parentView.getDuration();
        this.progressBar.setMax(total);
        this.totalTimeText.setText("/" + TimeFormatter.format(total));
        new ProgressTimer(this, 1000).start();
    }

    public void updateCurrentTime() {
        this.currentTimeText.setText(TimeFormatter.format(this.parentView.getCurrentPosition()));
    }

    @Override
    public void onClick(View view) {
        // While the play icon shows, a player in status 0 gets a fresh playVideo with the parent's
        // stored path and name, and any other status is restarted; the icon then flips to pause.
        int id = view.getId();
        if (id == PlaySdkIds.mStartBtn) {
            if (this.showPlayIcon) {
                if (this.parentView.playerView.getCurrentPlayStatus() == 0) {
                    this.parentView.playVideo(this.parentView.videoPath, this.parentView.resName);
                } else {
                    this.parentView.restartPlayer();
                }
                this.startButton.setBackground(getResources().getDrawable(PlaySdkDrawables.mjsdk_button_pause_selector));
                this.showPlayIcon = false;
            } else {
                this.parentView.pausePlayer();
                this.startButton.setBackground(getResources().getDrawable(PlaySdkDrawables.mjsdk_button_play_selector));
                this.showPlayIcon = true;
            }
        } else if (id == PlaySdkIds.mFullScreen) {
            // Half screen opens the full-screen activity; in full screen the context has to be a
            // VideoPlayActivity, which is finished; other statuses do nothing.
            if (this.parentView.getScreenStatus() == 0) {
                this.parentView.startFullScreenActivity();
                reportClick("zoom_out", "half", "video");
            } else if (this.parentView.getScreenStatus() == 1) {
                reportClick("zoom_out", "full", "video");
                ((VideoPlayActivity) this.context).finish();
            }
        }
    }

    public void setAllScreenBackground(boolean allScreen) {
        if (!allScreen) {
            this.fullScreenButton.setBackground(getResources().getDrawable(PlaySdkDrawables.mjsdk_fullscreen));
        } else {
            this.fullScreenButton.setBackground(getResources().getDrawable(PlaySdkDrawables.mjsdk_back));
        }
    }

    public void setParentView(MJVideoPlayView parentView) {
        this.parentView = parentView;
    }

    /**
     * Percent is applied to duration / 100 using integer division, e.g. duration 12,345 and
     * percent 50 give 123 * 50 = 6,150.
     */
    public void setSecondaryProgress(int percent) {
        int base = this.parentView.getDuration() / 100;
        int result = base * percent;
        this.progressBar.setSecondaryProgress(result);
    }

    /**
     * Both flags are set here but not read within this file.
     */
    boolean isSeeking = false;
    public boolean progressEnabled = true;
}
