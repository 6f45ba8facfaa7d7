// Stand-in for the analytics SDK (served, but its old bytecode fails verification under Robolectric): sends nothing; reported errors go to the log.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, Throwable error) {
        android.util.Log.e("MobclickAgent", "error reported", error);
    }
}
