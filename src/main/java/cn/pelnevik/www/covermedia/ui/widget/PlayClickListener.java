/*
 * Click listener that calls play on the CoverVrVideoView it was created for; the same target gets
 * every click for as long as the listener lives.
 */
package cn.pelnevik.www.covermedia.ui.widget;

import android.view.View;

/**
 * The play button's click, bound by CoverVrVideoView$$ViewBinder.
 */
class PlayClickListener implements View.OnClickListener {

    private final CoverVrVideoView target;

    PlayClickListener(CoverVrVideoView$$ViewBinder<?> binder, CoverVrVideoView target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.play();
    }
}
