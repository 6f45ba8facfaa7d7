/*
 * On a finger down, shows the controller once the view has media ready and consumes the event;
 * otherwise the touch is left to other handlers.
 */
package cn.pelnevik.www.covermedia.ui.widget.videoview;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on a video that has media shows its controller.
 */
class TouchListener implements View.OnTouchListener {

    private final CoverVideoView view;

    TouchListener(CoverVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && view.mediaReady) {
            view.showController();
            return true;
        }
        return false;
    }
}
