// Stand-in for the unavailable panorama engine: one VR glasses model.
package com.jalvarix.core.bean;

public class GlassInfo {
    private String name;

    public String getName() {
        return name;
    }
}
