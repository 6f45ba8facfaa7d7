/*
 * Video player screen that configures an MJVideoPlayView from the launching intent, starts
 * playback when asked, and returns the playback position and state in its result. The play status
 * and screen status extras decide what onResume restarts, and finish packs the result for the
 * caller. A light sensor listener is registered only while the activity is resumed.
 */
package com.mj.sdk.playsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Window;

import com.mj.sdk.playsdk.PlaySdkIds;
import com.mj.sdk.playsdk.PlaySdkLayouts;
import com.mj.sdk.playsdk.config.PlayerConfig;
import com.mj.sdk.playsdk.view.MJVideoPlayView;

public class VideoPlayActivity extends Activity implements SensorEventListener {
	private MJVideoPlayView playView;
	// 用于光线检测
	private SensorManager sensorManager;
	private float lastSensorX = 0;

	/**
	 * Copied from the intent and returned, together with the end time, in the result of a
	 * double-screen session.
	 */
	private long vvStartTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(PlaySdkLayouts.activity_mjsdk_video);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		initViews();
		readIntent();
	}

	private void initViews() {
		playView = (MJVideoPlayView) findViewById(PlaySdkIds.view_mjplayview);
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			int currentPosition = intent.getIntExtra("intent_current_position", 0);
			String videoPath = intent.getStringExtra("intent_video_path");
			String resName = intent.getStringExtra("intent_res_name");
			boolean sensorStatus = intent.getBooleanExtra("intent_gyroscope_status", true);
			int playStatus = intent.getIntExtra("intent_play_status", 0);
			int screenStatus = intent.getIntExtra("intent_screen_status", 1);
			boolean isReportVV = intent.getBooleanExtra("intent_vv_report", true);
			// 全屏半屏点击横竖屏的标志(默认为0，1为点击横竖屏)
			int isHalfToFull = intent.getIntExtra("intent_is_half_to_full", 0);
			// 双屏播放开始播放的时间点
			vvStartTime = intent.getLongExtra("intent_vv_start_time", 0);

			// Play status is applied only in single-screen mode; double screen skips
			// setPlayStatus.
			if (screenStatus == 2) {
				playView.setDoubleScreen(true);
			} else {
				playView.setDoubleScreen(false);
				// 设置播放状态
				playView.setPlayStatus(playStatus);
			}

			// 是否启启动陀螺仪
			playView.setGyroscopeEnable(sensorStatus);
			// 设置屏幕模式
			playView.setScreenStatus(screenStatus);
			// 设置路径
			playView.setVideoSource(videoPath, resName);
			// 设置播放进度
			playView.setCurrentPosition(currentPosition);
			// 设置是否能视频播放打点（默认上报）
			playView.setCanVVReport(isReportVV);
			// 如果是半屏播放点击横竖屏的时候设置底部视图的可见性
			if (screenStatus == 1 && isHalfToFull == 1) {
				playView.setBottomPanelEnabled(true);
			} else {
				playView.setBottomPanelEnabled(false);
			}

			// 如果是播放状态则开始播放
			if (playStatus == 0) {
				playView.playVideo(videoPath, resName);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the player when the view's play status is 0 or the screen is double, then
		// resumes it in every case. The gyroscope flag from PlayerConfig then replaces the one
		// read from the intent.
		if (playView.getPlayStatus() == 0 || playView.getScreenStatus() == 2) {
			playView.restartPlayer();
		}
		playView.resumePlayer();
		playView.setGyroscopeEnable(PlayerConfig.gyroscopeEnabled);
		// 开启光线传感器监听
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), 
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		playView.pausePlayerAndReport();
		sensorManager.unregisterListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		playView.destroyPlayer();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[SensorManager.DATA_X];

		// Uses the same downward-crossing test as the image screen: a reading below 2 right after
		// one at 2 or more. The first reading never triggers, because lastSensorX starts at 0.
		if (lastSensorX >= 2 && x < 2) {
			// 光线变暗
			if (playView != null) {
				playView.startPlayer();
			}
		}
		lastSensorX = x;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
	
	@Override
	public void finish() {
		// Because finish is overridden, the result is set however the screen is closed. setResult
		// must come before super.finish for the caller to receive it.
		Intent intent = new Intent();
		// 全屏播放的时候才设置当前播放的位置
		if (playView.getCurrentPosition() < playView.getDuration() && playView.bottomView.progressEnabled
				&& playView.getScreenStatus() != 2) {
			intent.putExtra("intent_current_position", playView.getCurrentPosition());
		} else {
			intent.putExtra("intent_current_position", 0);
		}
		// 如果双屏播放模式则设置为全部播放结束
		if (playView.getScreenStatus() == 2) {
			intent.putExtra("intent_play_status", 1);
			intent.putExtra("intent_vv_start_time", vvStartTime);
			intent.putExtra("intent_vv_end_time", System.currentTimeMillis());
		} else {
			intent.putExtra("intent_play_status", playView.getPlayStatus());
		}
		// Example: in single screen at 30000 of 60000 with the progress bar enabled, the result
		// carries position 30000 and the view's play status. At 60000, or in double screen, the
		// position is 0, and double screen always reports play status 1 with start and end times.
		// Result code 10 is fixed.
		setResult(10, intent);

		super.finish();
	}
}
