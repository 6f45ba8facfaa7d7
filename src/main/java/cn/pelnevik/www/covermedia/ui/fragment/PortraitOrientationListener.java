/*
 * Counterpart of LandscapeOrientationListener: it maps sensor angles through the fragment, and on
 * the first reading that maps to a new landscape orientation it rotates the activity, disables
 * itself and enables the landscape listener.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.app.Activity;
import android.view.OrientationEventListener;

/**
 * While upright, turning the device to landscape turns the live screen with it; the landscape
 * listener then watches for the way back.
 */
class PortraitOrientationListener extends OrientationEventListener {

    private final TextLiveBroadcastFragment fragment;
    private final Activity activity;

    PortraitOrientationListener(TextLiveBroadcastFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int rotation) {
        // Readings taken while the device lies flat carry no angle and are dropped.
        if (rotation == ORIENTATION_UNKNOWN) {
            return;
        }
        fragment.orientation = fragment.mapRotationToOrientation(rotation);
        if (fragment.isLandscape() && fragment.orientation != fragment.lastOrientation) {
            fragment.lastOrientation = fragment.orientation;
            activity.setRequestedOrientation(fragment.orientation);
            disable();
            fragment.landscapeOrientationListener.enable();
        }
    }
}
