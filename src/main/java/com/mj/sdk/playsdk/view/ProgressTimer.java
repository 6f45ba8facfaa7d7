/*
 * Self-rescheduling Runnable on progressHandler. start drops every pending callback and message on
 * that handler before posting, so only one loop runs. Each run then sends message 0 and posts
 * itself again interval ms later.
 */
package com.mj.sdk.playsdk.view;

/**
 * Asks the bottom view's handler for a progress update every interval ms. It replaces an earlier
 * timer and stops once the player is released (position -1) or the view leaves the window.
 */
class ProgressTimer implements Runnable {
    private final MJPlayBottomView view;
    private final int interval;

    ProgressTimer(MJPlayBottomView view, int interval) {
        this.view = view;
        this.interval = interval;
    }

    void start() {
        view.progressHandler.removeCallbacksAndMessages(null);
        view.progressHandler.postDelayed(this, interval);
    }

    @Override
    public void run() {
        // Returning without posting again ends the loop for good; only a new start resumes it.
        if (view.parentView.getCurrentPosition() < 0 || !view.isAttachedToWindow()) {
            return;
        }
        view.progressHandler.sendEmptyMessage(0);
        view.progressHandler.postDelayed(this, interval);
    }
}
