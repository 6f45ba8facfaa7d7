// Stand-in for the unavailable Baofeng Mojing SDK: its usage report, which sends nothing.
package com.baofeng.mojing;

public class MojingSDKReport {

    public static void openActivityDurationTrack(boolean open) {
    }
}
