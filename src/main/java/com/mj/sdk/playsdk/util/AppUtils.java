/*
 * Checks whether a package is installed and whether its apk already sits in a folder, and starts
 * the system installer for that apk. The apk path is always dir plus name + ".apk", in both the
 * check and the install.
 */
package com.mj.sdk.playsdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/** Checks for the VR app and its downloaded package. */
public class AppUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only the NameNotFoundException thrown for an unknown package counts as not
            // installed. Any other exception propagates to the caller.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when dir holds name + ".apk". */
    public static boolean isApkDownloaded(String name, String dir) {
        return new File(dir, name + ".apk").exists();
    }

    public static void installApk(Context context, String name, String dir) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context, such as a service or the application context,
        // start the installer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(dir, name + ".apk")),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
