/*
 * Each task is built for one view. run decrements that view's countdown on the timer thread and
 * then messages the view's handler, which does the follow-up on the handler's own thread. The
 * video field is checked first, so the image branch runs only for tasks built with the image
 * constructor.
 */
package com.mj.sdk.playsdk.view;

import java.util.TimerTask;

/** One auto-hide tick: counts down on the timer thread and lets the view's handler go on. */
class HideTimerTask extends TimerTask {
    private MJImagePlayView imageView;
    private MJVideoPlayView videoView;

    HideTimerTask(MJImagePlayView view) {
        imageView = view;
    }

    HideTimerTask(MJVideoPlayView view) {
        videoView = view;
    }

    @Override
    public void run() {
        if (videoView != null) {
            videoView.hideCountdown--;
            videoView.handler.sendEmptyMessage(MessageHandler.MSG_HIDE_TICK);
        } else {
            imageView.countdown--;
            imageView.handler.sendEmptyMessage(0);
        }
    }
}
