// Stand-in for the unavailable Baofeng Mojing SDK: there is no device to set up, so initialisation succeeds at once.
package com.baofeng.mojing;

import android.content.Context;

public class MojingSDK {

    public static boolean Init(Context context) {
        return true;
    }
}
