/*
 * Reacts to sensor rotation while the live screen is landscape, sharing orientation and
 * lastOrientation with the fragment and with PortraitOrientationListener; when the device turns
 * upright it disables itself and enables the portrait listener, so only one of the two listens at
 * a time.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * While in landscape, follows a turn to the other landscape side, and turning the device upright
 * brings the screen back to portrait and the portrait listener back on.
 */
class LandscapeOrientationListener extends OrientationEventListener {

    private final TextLiveBroadcastFragment fragment;
    private final Activity activity;

    LandscapeOrientationListener(TextLiveBroadcastFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int rotation) {
        // OrientationEventListener reports ORIENTATION_UNKNOWN when the device lies flat, and that
        // reading has no angle to map.
        if (rotation == ORIENTATION_UNKNOWN) {
            return;
        }
        fragment.orientation = fragment.mapRotationToOrientation(rotation);
        // Skipping repeats keeps setRequestedOrientation from running on every sensor tick, and
        // reverse portrait is never requested.
        if (fragment.orientation == fragment.lastOrientation
                || fragment.orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            return;
        }
        fragment.lastOrientation = fragment.orientation;
        activity.setRequestedOrientation(fragment.orientation);
        if (!fragment.isLandscape()) {
            disable();
            fragment.portraitOrientationListener.enable();
        }
    }
}
