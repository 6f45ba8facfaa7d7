/*
 * Mirrors eight drawable ids of the package's R class as public static constants, sorted by name.
 * Each constant holds the same int as its R field, so the two can be used interchangeably wherever
 * a drawable resource id is taken.
 */
package com.mj.sdk.playsdk;

/** The play SDK's drawables. */
public class PlaySdkDrawables {
    public static final int mjsdk_back = R.drawable.mjsdk_back;
    public static final int mjsdk_button_gyroscope_selector = R.drawable.mjsdk_button_gyroscope_selector;
    public static final int mjsdk_button_gyroscopeclose_selector = R.drawable.mjsdk_button_gyroscopeclose_selector;
    public static final int mjsdk_button_pause_selector = R.drawable.mjsdk_button_pause_selector;
    public static final int mjsdk_button_play_selector = R.drawable.mjsdk_button_play_selector;
    public static final int mjsdk_button_zoom_in_selector = R.drawable.mjsdk_button_zoom_in_selector;
    public static final int mjsdk_fullscreen = R.drawable.mjsdk_fullscreen;
    public static final int mjsdk_half_streen_in_selector = R.drawable.mjsdk_half_streen_in_selector;
}
