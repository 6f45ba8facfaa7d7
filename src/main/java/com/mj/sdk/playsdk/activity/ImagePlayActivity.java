/*
 * Full-screen image viewer that reads its settings from the launching intent, configures an
 * MJImagePlayView from them and loads the image. The view follows the activity lifecycle through
 * onRefresh, onPause and onStop. A light sensor listener, registered only while the activity is
 * resumed, watches for a drop in ambient light.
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
import com.mj.sdk.playsdk.view.MJImagePlayView;

public class ImagePlayActivity extends Activity implements SensorEventListener {
	private MJImagePlayView imageView;
	// 用于光线检测
	private SensorManager sensorManager;
	private float lastSensorX = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(PlaySdkLayouts.activity_mjsdk_image);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		initViews();
		readIntent();
	}

	private void initViews() {
		imageView = (MJImagePlayView) findViewById(PlaySdkIds.view_mjimageview);
	}

	private void readIntent() {
		Intent intent = getIntent();
		// Without extras nothing is configured or loaded. Screen status defaults to 1 and only 2
		// selects double screen. The path key is spelled intent_iamge_path, which is the same key
		// MJGuideActivity sends.
		if (intent != null && intent.getExtras() != null) {
			String imagePath = intent.getStringExtra("intent_iamge_path");
			int screenStatus = intent.getIntExtra("intent_screen_status", 1);
			String resName = intent.getStringExtra("intent_res_name");

			// 陀螺仪
			boolean sensorStatus = intent.getBooleanExtra("intent_gyroscope_status", true);
			// 是否上报数据
			boolean isReportVV = intent.getBooleanExtra("intent_vv_report", true);
			// 全屏半屏点击横竖屏的标志(默认为0，1为点击横竖屏)
			int isHalfToFull = intent.getIntExtra("intent_is_half_to_full", 0);

			if (screenStatus == 2) {
				imageView.setDoubleScreen(true);
			} else {
				imageView.setDoubleScreen(false);
			}
			// 设置资源地址
			imageView.setPath(imagePath, resName);
			// 是否启启动陀螺仪
			imageView.setGyroscopeEnable(sensorStatus);
			// 设置屏幕模式
			imageView.setScreenStatus(screenStatus);
			// 设置是否能视频播放打点（默认上报）
			imageView.setCanVVReport(isReportVV);
			// 如果是半屏播放点击横竖屏的时候设置初始视图的可见性
			if (screenStatus == 1 && isHalfToFull == 1) {
				imageView.setFullScreenVisible(true);
			} else {
				imageView.setFullScreenVisible(false);
			}

			// 加载图片
			imageView.loadImage(imagePath, resName);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageView.onRefresh();
		// onResume runs right after onCreate, so this global setting replaces the gyroscope flag
		// read from the intent, and it is applied again on every return.
		imageView.setGyroscopeEnable(PlayerConfig.gyroscopeEnabled);
		// 开启光线传感器监听
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT),
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		imageView.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageView.onStop();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[SensorManager.DATA_X];
		// Acts only on a downward crossing, meaning a reading below 2 right after one at 2 or
		// more. For example, 5 then 1.5 triggers but 1.5 then 1 does not, and because lastSensorX
		// starts at 0 the first reading never triggers.
		if (lastSensorX >= 2 && x < 2) {
			// 光线变暗
			if (imageView != null) {
				imageView.onDestroy();
			}
		}
		lastSensorX = x;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
