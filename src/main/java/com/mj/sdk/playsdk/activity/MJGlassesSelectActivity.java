/*
 * Screen with a start button that records a glasses-selection confirmation and then closes,
 * returning to whichever activity opened it. The isVideo extra, true when absent, tags three
 * reports as video or picture: the page start sent in onResume, the page end sent in onPause and
 * the confirm event.
 */
package com.mj.sdk.playsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mj.sdk.playsdk.PlaySdkIds;
import com.mj.sdk.playsdk.PlaySdkLayouts;
import com.mj.sdk.playsdk.config.PlayerConfig;
import com.mj.sdk.playsdk.util.StatsReporter;

import java.util.HashMap;

public class MJGlassesSelectActivity extends Activity implements View.OnClickListener {
	private TextView startButton;
	// 上报所需字段
	private boolean isVideo = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PlaySdkLayouts.activity_mjsdk_glasses_select);

		startButton = (TextView) findViewById(PlaySdkIds.tv_start_check);
		startButton.setOnClickListener(this);

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			isVideo = intent.getBooleanExtra("isVideo", true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Start and end reports use the same isVideo flag, so each visit is paired under one
		// resource type.
		if (isVideo) {
			StatsReporter.onGlassesSelectPageEnd(this, true);
		} else {
			StatsReporter.onGlassesSelectPageEnd(this, false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isVideo) {
			StatsReporter.onGlassesSelectPageStart(this, true);
		} else {
			StatsReporter.onGlassesSelectPageStart(this, false);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == PlaySdkIds.tv_start_check) {
			// go back to container activity.
			reportSelection();
			finish();
		}
	}

	private void reportSelection() {
		if (isVideo) {
			// Both branches build the same event, clickType changeMojing_confirm with an empty
			// screenType, and differ only in resType video or pic. Either way it is sent with the
			// shared PlayerConfig.reportContext.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("clickType", "changeMojing_confirm");
			map.put("screenType", "");
			map.put("resType", "video");
			StatsReporter.reportEvent(PlayerConfig.reportContext, map);
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("clickType", "changeMojing_confirm");
			map.put("screenType", "");
			map.put("resType", "pic");
			StatsReporter.reportEvent(PlayerConfig.reportContext, map);
		}
	}
}
