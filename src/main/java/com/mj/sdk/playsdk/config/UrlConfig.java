package com.mj.sdk.playsdk.config;

/** Download addresses of the play SDK. */
public class UrlConfig {
    // The VR app package; its file name matches the "mjvrdev" name AppUtils looks for.
    public static String appDownloadUrl = "http://download.vrplayer.example/app/mjvrdev.apk";
}
