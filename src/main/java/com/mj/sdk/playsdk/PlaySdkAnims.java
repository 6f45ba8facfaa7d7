/*
 * Exposes the four slide animation ids of the package's R class as public constants, listed in
 * sorted name order.
 */
package com.mj.sdk.playsdk;

/** The play SDK's animations. */
public class PlaySdkAnims {
    public static final int mjsdk_slide_in = R.anim.mjsdk_slide_in;
    public static final int mjsdk_slide_in_right = R.anim.mjsdk_slide_in_right;
    public static final int mjsdk_slide_out = R.anim.mjsdk_slide_out;
    public static final int mjsdk_slide_out_right = R.anim.mjsdk_slide_out_right;
}
