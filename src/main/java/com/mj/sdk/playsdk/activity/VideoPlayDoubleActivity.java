/*
 * Video player for double-screen sessions that sets PlayerConfig.doubleScreen back to false after
 * the parent's teardown.
 */
package com.mj.sdk.playsdk.activity;

import com.mj.sdk.playsdk.config.PlayerConfig;

public class VideoPlayDoubleActivity extends VideoPlayActivity {
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 双屏默认为false
		PlayerConfig.doubleScreen = false;
	}
}
