/*
 * Guide screen shown before double-screen playback. It counts down five seconds, then opens a
 * double-screen video or image screen with screen status 2 and finishes. The countdown is a chain
 * of one-shot TimerTasks: each one decrements countdown on the timer thread and posts the value to
 * handler, which updates the label on the main thread and calls tick to schedule the next step.
 * Opening the shop or the glasses picker cancels the pending task, and onResume restarts the count
 * from 5 when the user comes back. The path, resource name, gyroscope, report and start-time
 * extras are passed on to the player.
 */
package com.mj.sdk.playsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvarix.common.util.PreferenceUtil;
import com.mj.sdk.playsdk.PlaySdkIds;
import com.mj.sdk.playsdk.PlaySdkLayouts;
import com.mj.sdk.playsdk.config.PlayerConfig;
import com.mj.sdk.playsdk.util.NetworkStatus;
import com.mj.sdk.playsdk.util.StatsReporter;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MJGuideActivity extends Activity implements View.OnClickListener {
	private TextView buyButton;
	TextView countdownText;
	private TextView glassSelectButton;
	private TextView introduceText;
	private LinearLayout buyLineView;
	private LinearLayout buyLineLayout;

	private Timer timer = null;
	private TimerTask timerTask = null;
	/**
	 * Shared between the timer thread, which decrements it, and the main thread, which checks it
	 * in tick. It is set to 5 in onResume.
	 */
	int countdown;
	private int screenFrom = 0;

	private String videoPath;
	private String imagePath;
	private String resName = "";
	private boolean gyroscopeEnabled = true;
	// 视频播放打点所需字段
	private boolean vvReportEnabled = true;
	private long vvStartTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PlaySdkLayouts.activity_mjsdk_guide);
		initViews();
		readIntentExtras();
		bindClickListeners();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			screenFrom = intent.getIntExtra("intent_screen_from", 0);
			videoPath = intent.getStringExtra("intent_video_path");
			imagePath = intent.getStringExtra("intent_iamge_path");
			gyroscopeEnabled = intent.getBooleanExtra("intent_gyroscope_status", true);
			vvReportEnabled = intent.getBooleanExtra("intent_vv_report", true);
			resName = intent.getStringExtra("intent_res_name");
			vvStartTime = intent.getLongExtra("intent_vv_start_time", 0);
		}
	}

	private void initViews() {
		countdownText = (TextView) findViewById(PlaySdkIds.mComputeTime);
		buyButton = (TextView) findViewById(PlaySdkIds.mtv_buy_button);
		glassSelectButton = (TextView) findViewById(PlaySdkIds.mtv_glass_select);
		introduceText = (TextView) findViewById(PlaySdkIds.mtv_glass_introduce);
		buyLineLayout = (LinearLayout) findViewById(PlaySdkIds.mBuyLineLayout);
		buyLineView = (LinearLayout) findViewById(PlaySdkIds.mBuyLineView);

		// Only network status 1 shows the buy button and its two container rows; every other
		// status hides all three.
		if (1 == NetworkStatus.getInstance(getApplicationContext()).getStatus()) {
			buyLineLayout.setVisibility(View.VISIBLE);
			buyButton.setVisibility(View.VISIBLE);
			buyLineView.setVisibility(View.VISIBLE);
		} else {
			buyLineLayout.setVisibility(View.GONE);
			buyLineView.setVisibility(View.GONE);
			buyButton.setVisibility(View.GONE);
		}

		String glassName = PreferenceUtil.getInstance(getApplicationContext()).getString("GLASSES_NAME");
		// The current-selection label is only written when the stored glasses name is not the
		// empty string.
		if (!"".equals(glassName)) {
			introduceText.setText("当前选择：" + PreferenceUtil.getInstance(getApplicationContext()).getString("GLASSES_NAME"));
		}
	}

	private void bindClickListeners() {
		buyButton.setOnClickListener(this);
		glassSelectButton.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so it cannot be used to leave the countdown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == PlaySdkIds.mtv_buy_button) {
			// Cancelling the pending task stops the chain, because the next step is only scheduled
			// from handleMessage.
			if (timerTask != null) {
				timerTask.cancel();
			}
			// A null or empty video path counts as a picture for reporting.
			if (videoPath != null && !videoPath.equals("")) {
				reportClick("buyMojing", "video");
			} else {
				reportClick("buyMojing", "pic");
			}
			Intent shopIntent = new Intent(getApplicationContext(), ShopWebActivity.class);
			startActivity(shopIntent);
		} else if (id == PlaySdkIds.mtv_glass_select) {
			if (timerTask != null) {
				timerTask.cancel();
			}
			Intent intent = new Intent(getApplicationContext(), MJGlassesSelectActivity.class);
			if (videoPath != null && !videoPath.equals("")) {
				intent.putExtra("isVideo", true);
				reportClick("changeMojing", "video");
			} else {
				intent.putExtra("isVideo", false);
				reportClick("changeMojing", "pic");
			}
			startActivity(intent);
		}
	}

	/**
	 * The handler is created while the activity is constructed on the main thread, so its messages
	 * are handled there and may update views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int time = msg.what;
			countdownText.setText("" + time);

			if (!"".equals(PreferenceUtil.getInstance(getApplicationContext()).getString("GLASSES_NAME"))) {
				introduceText.setText("当前选择：" + PreferenceUtil.getInstance(getApplicationContext()).getString("GLASSES_NAME"));
			}

			tick();
		}
	};

	/**
	 * Trace from onResume: with countdown at 5, a task is scheduled. After 1 s it posts 5 and
	 * leaves 4; the handler shows 5 and calls tick again, and this repeats until the post of 1
	 * leaves 0. That tick cancels the timer, resets countdown to 5 and launches, about 5 s after
	 * resuming.
	 */
	final void tick() {
		if (countdown == 0) {
			timer.cancel();
			countdown = 5;
			if (videoPath != null && !videoPath.equals("")) {
				// With a video path, screenFrom 0 and 1 both open the double-screen video player.
				// Any other value launches nothing, and the screen stays open with the timer
				// stopped.
				if (screenFrom == 0) {
					startVideoDoublePlay();
				} else if (screenFrom == 1) {
					startVideoDoublePlay();
				}
			} else if (imagePath != null && !imagePath.equals("")) {
				startImageDoublePlay();
			} else {
				// With neither path set, a toast says double-screen playback cannot start and the
				// screen closes.
				Toast.makeText(getApplicationContext(), "您的播放地址为空，不能进入双屏播放", Toast.LENGTH_LONG).show();
				finish();
			}
		} else {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// 需要做的事:发送消息
					Message message = new Message();
					message.what = countdown--;
					handler.sendMessage(message);
				}
			};
			// A new Timer is created for each step, and the timer field keeps only the latest one,
			// which is the one tick, onPause and onDestroy cancel.
			timer = new Timer();
			timer.schedule(timerTask, 1000);
		}
	}

	private void startVideoDoublePlay() {
		Intent intent = new Intent(this, VideoPlayDoubleActivity.class);
		intent.putExtra("intent_video_path", videoPath);
		intent.putExtra("intent_screen_status", 2);
		// Screen status 2 makes VideoPlayActivity switch to double screen, and play status 0 makes
		// it start playback as soon as it reads the intent.
		intent.putExtra("intent_play_status", 0);
		intent.putExtra("intent_gyroscope_status", gyroscopeEnabled);
		intent.putExtra("intent_vv_report", vvReportEnabled);
		intent.putExtra("intent_res_name", resName);
		intent.putExtra("intent_vv_start_time", vvStartTime);
		startActivity(intent);
		// Finishing here removes the guide, so leaving the player does not return to it.
		finish();
	}

	private void startImageDoublePlay() {
		Intent intent = new Intent(this, ImagePlayLandscapeActivity.class);
		intent.putExtra("intent_iamge_path", imagePath);
		intent.putExtra("intent_res_name", resName);
		intent.putExtra("intent_gyroscope_status", gyroscopeEnabled);
		intent.putExtra("intent_screen_status", 2);
		intent.putExtra("intent_vv_report", vvReportEnabled);
		intent.putExtra("intent_vv_start_time", vvStartTime);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 上报数据
		if (videoPath != null && !videoPath.equals("")) {
			StatsReporter.onGuidePageStart(this, true);
		} else {
			StatsReporter.onGuidePageStart(this, false);
		}
		// Each resume restarts the full five-second count, including after returning from the shop
		// or the glasses picker.
		countdown = 5;
		countdownText.setText(countdown + "");

		String glOrGgName = "";
		if (!"".equals(PreferenceUtil.getInstance(getApplicationContext()).getString("GLASSES_NAME"))) {
			glOrGgName = PreferenceUtil.getInstance(getApplicationContext()).getString("GLASSES_NAME");
			introduceText.setText("当前选择：" + glOrGgName);
		}
		tick();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 上报数据
		if (videoPath != null && !videoPath.equals("")) {
			StatsReporter.onGuidePageEnd(this, true);
		} else {
			StatsReporter.onGuidePageEnd(this, false);
		}
		if (timerTask != null) {
			timerTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timerTask != null) {
			timerTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Builds the same event shape as the glasses picker: clickType, an empty screenType and
	 * resType.
	 */
	private void reportClick(String clickType, String resType) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("clickType", clickType);
		map.put("screenType", "");
		map.put("resType", resType);
		StatsReporter.reportEvent(PlayerConfig.reportContext, map);
	}
}
