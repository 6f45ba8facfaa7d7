/*
 * Finishes the activity behind MJVideoPlayView's context on any click. The cast throws
 * ClassCastException if that context is not an Activity.
 */
package com.mj.sdk.playsdk.view;

import android.app.Activity;
import android.view.View;

/** The double-screen back button closes the player activity. */
class BackButtonListener implements View.OnClickListener {
    private final MJVideoPlayView view;

    BackButtonListener(MJVideoPlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ((Activity) view.context).finish();
    }
}
