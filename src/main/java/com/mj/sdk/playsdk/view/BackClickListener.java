/*
 * Finishes the activity behind MJImagePlayView's context on any click, and the cast requires that
 * context to be an Activity.
 */
package com.mj.sdk.playsdk.view;

import android.app.Activity;
import android.view.View;

/** The double-screen back button closes the image activity. */
class BackClickListener implements View.OnClickListener {
    private final MJImagePlayView view;

    BackClickListener(MJImagePlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ((Activity) view.context).finish();
    }
}
