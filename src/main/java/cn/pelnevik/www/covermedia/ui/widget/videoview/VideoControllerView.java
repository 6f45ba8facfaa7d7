/*
 * Builds the controller bar in code and drives it from a PlayerEventListener set by its owner.
 * show() makes the bar visible, refreshes it at once and schedules a hide after three seconds.
 * refresh() then reposts itself every second while the bar stays visible, and hide() cancels both
 * runnables. Touching the seek bar cancels the hide, so dragging keeps the bar on screen.
 * setAnchorView moves the bar into its host, and the dismiss listener decides whether the
 * full-screen button opens FullVideoActivity with the manager's current item or closes the
 * full-screen view.
 */
package cn.pelnevik.www.covermedia.ui.widget.videoview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.ui.activity.FullVideoActivity;
import cn.pelnevik.www.covermedia.ui.widget.media.video.NetworkUtils;

/**
 * Bar over the bottom of a CoverVideoView: play/pause, position, seek bar, duration and a full
 * screen button. Shown, it hides itself after three seconds. The full screen button opens
 * FullVideoActivity, or in full screen calls the dismiss listener.
 */
public class VideoControllerView extends FrameLayout {

    /**
     * Null until setMediaPlayer; the click handlers, the seek listener and refresh() all check it
     * and do nothing while it is null.
     */
    private PlayerEventListener player;
    /**
     * Null for the inline player; when set, the full-screen button closes instead of opening a new
     * screen.
     */
    private ControllerDismissListener dismissListener;
    private final ImageView pauseButton;
    private final TextView currentTime;
    private final TextView totalTime;
    private final SeekBar seekBar;
    private final TextView fullscreenButton;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public VideoControllerView(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // ARGB colour: black at alpha 0x99 of 0xFF, about 60% opaque.
        bar.setBackgroundColor(0x99000000);
        pauseButton = new ImageView(context);
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    // Toggles from the player's current state; show() then refreshes the icon and
                    // restarts the three-second hide timer.
                    if (player.isPlaying()) player.pause(); else player.start();
                }
                show();
            }
        });
        bar.addView(pauseButton);
        currentTime = addText(bar);
        seekBar = new SeekBar(context);
        // The seek bar works in thousandths of the duration, so its positions map evenly whatever
        // the video length.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    // Only user drags seek, not the setProgress calls from refresh(). The long
                    // cast matters: 3000000 ms times progress 1000 is 3e9, beyond int range. With
                    // long, progress 500 of that duration gives 1500000 ms.
                    player.seekTo((int) ((long) player.getDuration() * progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // The bar must stay up while dragging, so the pending hide is cancelled; show() in
                // onStopTrackingTouch arms it again.
                removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                show();
            }
        });
        // Zero width with weight 1 lets the seek bar take all the space the texts leave.
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        totalTime = addText(bar);
        fullscreenButton = addText(bar);
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inline, FullVideoActivity gets the manager's current item under KEY_DATA; it is
                // null unless setNews or setCurrentItem ran first.
                if (dismissListener != null) {
                    dismissListener.dismissView();
                } else {
                    Intent intent = new Intent(getContext(), FullVideoActivity.class);
                    intent.putExtra("KEY_DATA", MediaPlayerManager.getInstance().getCurrentItem());
                    getContext().startActivity(intent);
                }
            }
        });
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        // The bar starts hidden; show() is what makes it visible.
        setVisibility(GONE);
    }

    private TextView addText(LinearLayout bar) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        // 8 dp converted to pixels for the screen density, e.g. 16 px at density 2.0.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        bar.addView(textView);
        return textView;
    }

    public void setMediaPlayer(PlayerEventListener player) {
        this.player = player;
    }

    public void setDismissListener(ControllerDismissListener listener) {
        dismissListener = listener;
        // The button label follows whether a dismiss listener is set.
        fullscreenButton.setText(listener != null ? "退出全屏" : "全屏");
    }

    /** Puts the bar on top of the view's content. */
    public void setAnchorView(ViewGroup anchor) {
        // A view that already has a parent cannot be added elsewhere, so it is removed from any
        // old parent first; if it is already in the anchor, nothing moves.
        if (getParent() != anchor) {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            anchor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Reapplies the current listener so the button label matches it after the move.
        setDismissListener(dismissListener);
    }

    public void show() {
        setVisibility(VISIBLE);
        refresh();
        // Removing the pending hide first keeps only one queued, so every show() gives a full
        // three seconds from now.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 3000);
    }

    public void hide() {
        removeCallbacks(hideRunnable);
        removeCallbacks(refreshRunnable);
        setVisibility(GONE);
    }

    /** Updates the button, times and seek bar; repeats every second while shown. */
    public void refresh() {
        // Cancelled first, so calls from show(), clicks and the timer never stack more than one
        // pending refresh.
        removeCallbacks(refreshRunnable);
        if (player == null) {
            return;
        }
        int duration = player.getDuration();
        int position = player.getCurrentPosition();
        pauseButton.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
        // Example: position 45000 of duration 180000 gives 45000*1000/180000 = 250. A duration of
        // 0 before preparation shows 0 instead of dividing by zero.
        seekBar.setProgress(duration > 0 ? (int) ((long) position * 1000 / duration) : 0);
        // A buffer percentage of 0 to 100 is scaled to the 0 to 1000 range, so 40 becomes 400.
        seekBar.setSecondaryProgress(player.getBufferPercentage() * 10);
        currentTime.setText(NetworkUtils.formatTime(position));
        totalTime.setText(NetworkUtils.formatTime(duration));
        // Only a visible bar reschedules, so a refresh while hidden runs once.
        if (getVisibility() == VISIBLE) {
            postDelayed(refreshRunnable, 1000);
        }
    }

    /**
     * Hides the bar and zeroes its display for a new video; the player itself is not touched.
     */
    public void reset() {
        hide();
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        currentTime.setText(NetworkUtils.formatTime(0));
        totalTime.setText(NetworkUtils.formatTime(0));
    }
}
