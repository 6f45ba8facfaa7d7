// Stand-in for the unavailable panorama engine: storage path lookup.
package com.jalvarix.base.storage;

import com.jalvarix.common.download.DownloadPaths;

public class ConfigStore {

    public static String getString(String name, String dir) {
        return DownloadPaths.getPath(name, dir);
    }
}
