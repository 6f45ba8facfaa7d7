package com.mj.sdk.playsdk.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/** Double-screen image viewing, held in landscape. */
public class ImagePlayLandscapeActivity extends ImagePlayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
    }
}
