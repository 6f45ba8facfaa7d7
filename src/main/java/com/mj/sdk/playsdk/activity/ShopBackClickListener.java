/*
 * Click listener that finishes the ShopWebActivity it was given, whichever view is clicked. It
 * holds that activity for as long as the listener lives.
 */
package com.mj.sdk.playsdk.activity;

import android.view.View;

/** The shop title's back button closes the shop. */
class ShopBackClickListener implements View.OnClickListener {
    private final ShopWebActivity activity;

    ShopBackClickListener(ShopWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
