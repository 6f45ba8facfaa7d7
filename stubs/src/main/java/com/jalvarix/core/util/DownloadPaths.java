// Stand-in for the unavailable panorama engine: file paths of its downloads.
package com.jalvarix.core.util;

public class DownloadPaths {

    public static String getFilePath(String name, String dir) {
        return com.jalvarix.common.download.DownloadPaths.getPath(name, dir);
    }
}
