/*
 * Both public methods build the launch intent of the com.baofeng.mj package. They put the file
 * path under a key chosen by the kind of media and the resource name under intent_res_name, then
 * start the app in a new task. Callers must handle ActivityNotFoundException.
 */
package com.mj.sdk.playsdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/** Opens a video or image in the installed VR app (com.baofeng.mj). */
public class IntentLauncher {

    public static void launchVideo(Context context, String path, String name) {
        launch(context, "intent_video_path", path, name);
    }

    public static void launchImage(Context context, String path, String name) {
        launch(context, "intent_iamge_path", path, name);
    }

    /** Throws ActivityNotFoundException when the app cannot be started. */
    private static void launch(Context context, String pathKey, String path, String name) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.baofeng.mj");
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity. That case becomes ActivityNotFoundException, the same exception startActivity
        // throws, so callers catch a single type.
        if (intent == null) {
            throw new ActivityNotFoundException("com.baofeng.mj");
        }
        // NEW_TASK is needed when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(pathKey, path);
        intent.putExtra("intent_res_name", name);
        context.startActivity(intent);
    }
}
