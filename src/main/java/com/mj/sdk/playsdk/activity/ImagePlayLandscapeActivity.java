package com.mj.sdk.playsdk.activity;

/** Double-screen image viewing; the manifest holds it in landscape. */
public class ImagePlayLandscapeActivity extends ImagePlayActivity {
}
