/*
 * Mirrors two string ids of the package's R class as public constants.
 */
package com.mj.sdk.playsdk;

/** The play SDK's strings. */
public class PlaySdkStrings {
    public static final int app_name = R.string.app_name;
    public static final int mjsdk_need_mj_app = R.string.mjsdk_need_mj_app;
}
