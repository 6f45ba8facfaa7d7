// Stand-in for the unavailable MD360Player4Android library: lens distortion settings.
package com.asha.vrlib.model;

public class BarrelDistortionConfig {
    private boolean defaultEnabled;
    private float scale = 1.0f;

    public BarrelDistortionConfig setDefaultEnabled(boolean defaultEnabled) {
        this.defaultEnabled = defaultEnabled;
        return this;
    }

    public BarrelDistortionConfig setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public boolean isDefaultEnabled() {
        return defaultEnabled;
    }
}
