// Stand-in for the unavailable panorama engine: the glasses catalogue, empty without the device SDK.
package com.jalvarix.core.util;

import android.content.Context;

import com.jalvarix.core.bean.GlassInfo;

import java.util.ArrayList;
import java.util.List;

public class GlassesManager {
    private static GlassesManager instance;
    private final List<GlassInfo> glasses = new ArrayList<>();

    public static synchronized GlassesManager getInstance(Context context) {
        if (instance == null) {
            instance = new GlassesManager();
        }
        return instance;
    }

    public List<GlassInfo> getGlasses() {
        return glasses;
    }
}
