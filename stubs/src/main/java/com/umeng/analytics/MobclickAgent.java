// Stand-in for the analytics SDK (served, but its old bytecode fails verification under Robolectric): counts page sessions and logs reported errors.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static int resumed;

    public static void onResume(Context context) {
        resumed++;
    }

    public static void onPause(Context context) {
        resumed--;
    }

    public static void reportError(Context context, Throwable error) {
        android.util.Log.e("MobclickAgent", "error reported", error);
    }
}
