/*
 * Mirrors the SDK's layout ids from the package's R class as public constants, usable wherever
 * setContentView or an inflater takes a layout id. The entries are sorted by name, which groups
 * the activity_ layouts ahead of the layout_ and view_ ones. Each value equals its R.layout field.
 */
package com.mj.sdk.playsdk;

/** The play SDK's layouts. */
public class PlaySdkLayouts {
    public static final int activity_mjsdk_glasses_select = R.layout.activity_mjsdk_glasses_select;
    public static final int activity_mjsdk_guide = R.layout.activity_mjsdk_guide;
    public static final int activity_mjsdk_image = R.layout.activity_mjsdk_image;
    public static final int activity_mjsdk_shop_web = R.layout.activity_mjsdk_shop_web;
    public static final int activity_mjsdk_video = R.layout.activity_mjsdk_video;
    public static final int layout_mjsdk_error_view = R.layout.layout_mjsdk_error_view;
    public static final int layout_mjsdk_imageview = R.layout.layout_mjsdk_imageview;
    public static final int layout_mjsdk_playbottomview = R.layout.layout_mjsdk_playbottomview;
    public static final int layout_mjsdk_playrightview = R.layout.layout_mjsdk_playrightview;
    public static final int layout_mjsdk_update_status = R.layout.layout_mjsdk_update_status;
    public static final int view_mjsdk_chooseglasses = R.layout.view_mjsdk_chooseglasses;
}
