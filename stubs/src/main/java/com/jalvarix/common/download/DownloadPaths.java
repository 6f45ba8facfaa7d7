// Stand-in for the unavailable panorama engine: where its downloads are stored.
package com.jalvarix.common.download;

import android.os.Environment;

import java.io.File;

public class DownloadPaths {

    /** Path of name inside the SDK folder dir, created if missing; an empty name gives the folder. */
    public static String getPath(String name, String dir) {
        File folder = new File(Environment.getExternalStorageDirectory(), "jalvarix/" + dir);
        folder.mkdirs();
        return name.isEmpty() ? folder.getPath() : new File(folder, name).getPath();
    }
}
