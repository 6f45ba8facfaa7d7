/*
 * Subclasses decide what retry does by implementing onCancel; the other methods only rename the
 * base class's blank-progress calls and add no state.
 */
package cn.pelnevik.www.covermedia.ui.widget;

import android.content.Context;

import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;

/**
 * LoadingOverlay whose showLoading / hideLoading put up and take down the blank progress that
 * blocks the screen during a request. Retry on its empty views calls onCancel().
 */
public abstract class LoadingHelper extends LoadingOverlay {

    public LoadingHelper(Context context) {
        super(context);
    }

    public abstract void onCancel();

    @Override
    public void onRetry() {
        // Retry has no behaviour of its own here; subclasses get it only through onCancel.
        onCancel();
    }

    public void showLoading() {
        showBlankProgress();
    }

    public void hideLoading() {
        hideBlankProgress();
    }
}
