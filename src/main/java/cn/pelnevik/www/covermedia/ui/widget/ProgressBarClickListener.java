/*
 * Toggles the stop flag of CoverProgerssBar on each click, reading the bar's fields directly.
 */
package cn.pelnevik.www.covermedia.ui.widget;

import android.view.View;

/**
 * Each tap flips the bar between paused and running; the listener hears the new state first.
 */
class ProgressBarClickListener implements View.OnClickListener {

    private final CoverProgerssBar bar;

    ProgressBarClickListener(CoverProgerssBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        // From running (stop false) a tap computes true, so the listener hears onToggle(true)
        // before setIsStop(true) changes the bar.
        boolean stop = !bar.stop;
        if (bar.listener != null) {
            bar.listener.onToggle(stop);
        }
        bar.setIsStop(stop);
    }
}
