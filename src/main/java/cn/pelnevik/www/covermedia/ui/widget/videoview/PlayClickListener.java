/*
 * Forwards a click on the play button to the target view's onPlay; the binder argument is not
 * kept.
 */
package cn.pelnevik.www.covermedia.ui.widget.videoview;

import android.view.View;

/**
 * The play button's click, bound by CoverVideoView$$ViewBinder.
 */
class PlayClickListener implements View.OnClickListener {

    private final CoverVideoView target;

    PlayClickListener(CoverVideoView$$ViewBinder<?> binder, CoverVideoView target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onPlay();
    }
}
