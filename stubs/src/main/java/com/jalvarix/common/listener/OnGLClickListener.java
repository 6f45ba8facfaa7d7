// Stand-in for the unavailable panorama engine: tap on the panorama view.
package com.jalvarix.common.listener;

public interface OnGLClickListener {
    void onGLClick();
}
