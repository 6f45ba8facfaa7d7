// Stand-in for the unavailable MD360Player4Android library: lens distortion settings; nothing renders, so none are kept.
package com.asha.vrlib.model;

public class BarrelDistortionConfig {

    public BarrelDistortionConfig setDefaultEnabled(boolean defaultEnabled) {
        return this;
    }

    public BarrelDistortionConfig setScale(float scale) {
        return this;
    }
}
