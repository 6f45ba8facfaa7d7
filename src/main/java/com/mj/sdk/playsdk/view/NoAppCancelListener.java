/*
 * Dismisses the dialog it is attached to when cancel is clicked, and does nothing else.
 */
package com.mj.sdk.playsdk.view;

import android.content.DialogInterface;

/** Cancel button of the VR app dialog. */
class NoAppCancelListener implements DialogInterface.OnClickListener {
    NoAppCancelListener(MJPlayRightView view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
