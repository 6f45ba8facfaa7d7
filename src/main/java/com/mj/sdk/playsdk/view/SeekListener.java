/*
 * Connects seek bar touches to MJPlayBottomView. While dragging, it stops progress updates and
 * shows the dragged time. On release, it seeks the parent view to the bar's value and then calls
 * endSeek.
 */
package com.mj.sdk.playsdk.view;

import android.widget.SeekBar;

import com.mj.sdk.playsdk.util.TimeFormatter;

/** Dragging the seek bar shows the chosen time and seeks on release. */
class SeekListener implements SeekBar.OnSeekBarChangeListener {
    private final MJPlayBottomView view;

    SeekListener(MJPlayBottomView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Calls to setProgress from ProgressHandler are skipped here; that path updates the time
        // text itself.
        if (fromUser) {
            view.currentTimeText.setText(TimeFormatter.format(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        view.beginSeek();
        view.progressEnabled = false;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        view.parentView.seekTo(seekBar.getProgress());
        view.endSeek();
    }
}
