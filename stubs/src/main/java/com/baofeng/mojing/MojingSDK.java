// Stand-in for the unavailable Baofeng Mojing SDK: initialisation only records that it ran.
package com.baofeng.mojing;

import android.content.Context;

public class MojingSDK {
    private static boolean initialized;

    public static boolean Init(Context context) {
        initialized = true;
        return initialized;
    }
}
