// Stand-in for the unavailable panorama engine: its play statistics, which send nothing.
package com.jalvarix.core.stats;

public class PlayStats {
    public static void endSession() {
    }
}
