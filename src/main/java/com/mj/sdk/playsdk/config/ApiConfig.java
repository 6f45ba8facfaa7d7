package com.mj.sdk.playsdk.config;

/** Server pages the play SDK opens. */
public class ApiConfig {
    // Glasses shop page shown by ShopWebActivity.
    public static String shopUrl = "http://mall.vrplayer.example/glasses";
}
