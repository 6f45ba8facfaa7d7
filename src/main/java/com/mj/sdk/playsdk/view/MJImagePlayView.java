/*
 * Embeds a panorama image player with a title bar, a right-hand control column, an error view and
 * a back button, and switches which of them show by screen status and network state. loadImage
 * checks the path and name, shows the progress layout and hands a callback to ImageLoader. The
 * host's lifecycle calls (onResume, onPause, onStop, onDestroy) drive the panorama view and the
 * play statistics. Static fields in PlayerConfig carry the gyroscope choice and the guide-screen
 * start time across activities. A Timer and the countdown field hide the visible control again
 * after it is shown.
 */
package com.mj.sdk.playsdk.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalvarix.common.download.DownloadPaths;
import com.jalvarix.playersdk.widget.PanoramImagePlayerView;
import com.mj.sdk.playsdk.PlaySdkAnims;
import com.mj.sdk.playsdk.PlaySdkIds;
import com.mj.sdk.playsdk.PlaySdkLayouts;
import com.mj.sdk.playsdk.activity.ImagePlayActivity;
import com.mj.sdk.playsdk.activity.MJGuideActivity;
import com.mj.sdk.playsdk.config.PlayerConfig;
import com.mj.sdk.playsdk.util.AppUtils;
import com.mj.sdk.playsdk.util.ImageLoader;
import com.mj.sdk.playsdk.util.NetworkStatus;
import com.mj.sdk.playsdk.util.StatsReporter;

import java.util.Timer;
import java.util.TimerTask;

public class MJImagePlayView extends RelativeLayout {

	/**
	 * Besides 0 and 1, status 2 selects the back-button-only layout, forces the gyroscope on and
	 * is reported as "double" in play statistics.
	 */
	int screenStatus = 0;// 0:正常 1:全屏
	/**
	 * True while the auto-hiding control is hidden; that control is the back button in status 2
	 * and the right view otherwise, and both toggle methods flip this flag.
	 */
	boolean hidden = false;

	Context context;
	protected String imagePath;
	protected String resName;
	boolean canVVReport = true;
	/**
	 * Zero means there is no play session to report; loadImage and onStop check it before
	 * reporting reason "7".
	 */
	long startTime = 0;
	boolean wasPlaying = false;
	/**
	 * Milliseconds spent in the guide screen, added up in onResume and subtracted from the
	 * reported play time; cleared after each "7" report.
	 */
	private long pausedDuration = 0;
	private MJPlayTittleView titleView;
	private MJPlayRightView rightView;
	private MJErrorView errorView;
	private Button backButton;
	LinearLayout progressLayout;

	Handler handler = new ImagePlayHandler(this);

	protected Timer timer;
	TimerTask timerTask;
	/**
	 * Set back to 3 whenever a control is shown; scheduleHide hides the control once this reaches
	 * 0.
	 */
	protected int countdown = 3;

	/**
	 * Only reason "7" carries a duration: whole seconds since startTime minus whole paused
	 * seconds, e.g. 10,000 ms elapsed and 3,500 ms paused gives 10 - 3 = 7; every other reason
	 * reports 0.
	 */
	private void reportPlay(String reason) {
		long costTime = 0;
		if (reason.equals("7")) {
			costTime = (System.currentTimeMillis() - startTime) / 1000 - pausedDuration / 1000;
			pausedDuration = 0;
		}
		StatsReporter.reportPlay(resName, imagePath, reason, costTime + "", "0",
				screenStatus == 2 ? "double" : "single", "pic");
	}

	PanoramImagePlayerView panoramaView;

	public MJImagePlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public MJImagePlayView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Turns the shared gyroscope flag on, then inflates the layout; setIsVideo(false) runs before
	 * setParentView because MJPlayRightView uses that flag to decide which parent type to cast to.
	 */
	private void init() {
		PlayerConfig.gyroscopeEnabled = true;
		View view = LayoutInflater.from(context).inflate(PlaySdkLayouts.layout_mjsdk_imageview, null);
		panoramaView = (PanoramImagePlayerView) view.findViewById(PlaySdkIds.view_picview);
		titleView = (MJPlayTittleView) view.findViewById(PlaySdkIds.mMJPlayTittleView);
		rightView = (MJPlayRightView) view.findViewById(PlaySdkIds.mMJPlayRightView);
		errorView = (MJErrorView) view.findViewById(PlaySdkIds.mImageErrorView);
		backButton = (Button) view.findViewById(PlaySdkIds.button_back);
		progressLayout = (LinearLayout) view.findViewById(PlaySdkIds.mMJProgressBarLay);

		rightView.setIsVideo(false);
		errorView.setIsVideo(false);
		titleView.setVideo(false);
		rightView.setParentView(this);
		errorView.setParentView(this);
		titleView.setParentView(this);
		bindListeners();
		addView(view);
	}

	/**
	 * Title bar shows only when getWifiState() returns 1 and the status is 0 or 1; in status 2 or
	 * on any other network state it is gone.
	 */
	final void showNormalLayout() {
		errorView.setViewVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		panoramaView.setVisibility(View.VISIBLE);
		if (1 == NetworkStatus.getInstance(context).getWifiState()) {
			if (screenStatus == 0 || screenStatus == 1) {
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
			}
		} else {
			titleView.setVisibility(View.GONE);
		}
		rightView.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike the normal layout, the title is left untouched in status 2, so it keeps whatever
	 * visibility it had.
	 */
	final void showErrorLayout() {
		progressLayout.setVisibility(View.GONE);
		panoramaView.setVisibility(View.INVISIBLE);
		if (screenStatus == 0 || screenStatus == 1) {
			titleView.setVisibility(View.VISIBLE);
		}
		rightView.setVisibility(View.INVISIBLE);
		backButton.setVisibility(View.INVISIBLE);
		errorView.setViewVisibility(View.INVISIBLE);
		errorView.setVisibility(View.VISIBLE);
	}

	private void bindListeners() {
		panoramaView.setOnGLClickListener(new PanoramaClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
	}

	/**
	 * Hides the image and every control and shows only the error view, with its inner content set
	 * through setViewVisibility.
	 */
	final void showLoadingLayout() {
		progressLayout.setVisibility(View.GONE);
		panoramaView.setVisibility(View.INVISIBLE);
		titleView.setVisibility(View.INVISIBLE);
		rightView.setVisibility(View.INVISIBLE);
		backButton.setVisibility(View.INVISIBLE);
		errorView.setViewVisibility(1);
		errorView.setVisibility(View.VISIBLE);
	}

	private void showBackOnlyLayout() {
		titleView.setVisibility(View.GONE);
		rightView.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Full-screen variant: the title bar (when shown) includes its back button, and the right view
	 * switches to its full-screen background.
	 */
	private void showAllScreenLayout() {
		updateTitleForStatus();
		rightView.setVisibility(View.VISIBLE);
		rightView.setAllScreenBackground(true);
		backButton.setVisibility(View.GONE);
	}

	/**
	 * 根据状态改变控制栏的显示
	 */
	private void updateTitleForStatus() {
		if (1 == NetworkStatus.getInstance(context).getWifiState()
				&& (screenStatus == 0 || screenStatus == 1)) {
			titleView.setVisibility(View.VISIBLE);
			titleView.showBackButton();
		} else {
			titleView.setVisibility(View.GONE);
		}
	}

	/**
	 * Half-screen variant of showAllScreenLayout: same title rule, but the title's back button is
	 * hidden and the right view uses its normal background.
	 */
	private void showHalfScreenLayout() {
		if (1 == NetworkStatus.getInstance(context).getWifiState()
				&& (screenStatus == 0 || screenStatus == 1)) {
			titleView.setVisibility(View.VISIBLE);
			titleView.hideBackButton();
		} else {
			titleView.setVisibility(View.GONE);
		}
		rightView.setVisibility(View.VISIBLE);
		rightView.setAllScreenBackground(false);
		backButton.setVisibility(View.GONE);
	}

	/**
	 * Hiding cancels and drops the pending timer so the control doesn't toggle again; showing
	 * resets countdown and starts a new timer through resetHideTimer.
	 */
	final void toggleRightView() {
		if (!hidden) {
			hidden = true;
			Animation rightShowAnim = AnimationUtils.loadAnimation(context, PlaySdkAnims.mjsdk_slide_out_right);
			rightView.startAnimation(rightShowAnim);
			rightView.setVisibility(View.INVISIBLE);
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		} else {
			countdown = 3;
			hidden = false;
			Animation rightShowAnim = AnimationUtils.loadAnimation(context, PlaySdkAnims.mjsdk_slide_in_right);
			rightView.startAnimation(rightShowAnim);
			rightView.setVisibility(View.VISIBLE);
			resetHideTimer();
		}
	}

	final void toggleBackButton() {
		if (!hidden) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			hidden = true;
			Animation backShowAnim = AnimationUtils.loadAnimation(context, PlaySdkAnims.mjsdk_slide_out);
			backButton.startAnimation(backShowAnim);
			backButton.setVisibility(View.GONE);
		} else {
			countdown = 3;
			hidden = false;
			Animation backShowAnim = AnimationUtils.loadAnimation(context, PlaySdkAnims.mjsdk_slide_in);
			backButton.startAnimation(backShowAnim);
			backButton.setVisibility(View.VISIBLE);
			resetHideTimer();
		}
	}

	/**
	 * When countdown is 0, the control is hidden; otherwise a fresh Timer runs HideTimerTask once
	 * after 1000 ms, so each call arms a single one-second tick.
	 */
	final void scheduleHide() {
		if (countdown == 0) {
			timer.cancel();
			countdown = 3;
			// Forcing hidden to false makes the following toggle always take its hide branch.
			hidden = false;
			if (screenStatus == 2) {
				toggleBackButton();
			} else {
				toggleRightView();
			}
		} else {
			timerTask = new HideTimerTask(this);
			timer = new Timer();
			timer.schedule(timerTask, 1000);
		}
	}

	public void resetHideTimer() {
		scheduleHide();
	}

	/**
	 * Starts the guide activity with the current image, gyroscope state, source screen and name,
	 * and play reporting off.
	 */
	protected void openGuide(int from) {
		Intent intent = new Intent(context, MJGuideActivity.class);
		intent.putExtra("intent_iamge_path", imagePath);
		intent.putExtra("intent_gyroscope_status", isGyroscopeEnabled());
		intent.putExtra("intent_screen_from", from);
		intent.putExtra("intent_res_name", resName);
		intent.putExtra("intent_vv_report", false);
		context.startActivity(intent);
		// In full screen with reporting on, no guide time is recorded; otherwise onResume later
		// adds the time spent in the guide to pausedDuration.
		if (canVVReport && screenStatus == 1) {
			PlayerConfig.guideStartTime = 0;
		} else {
			PlayerConfig.guideStartTime = System.currentTimeMillis();
		}

		// In status 1 the context has to be an ImagePlayActivity, which is finished here.
		if (screenStatus == 1) {
			((ImagePlayActivity) context).finish();
		}
	}

	/**
	 * Null or empty arguments keep the previous values without any message, unlike loadImage.
	 */
	public void setPath(String path, String name) {
		if (null != path && !path.equals("")) {
			this.imagePath = path;
		}
		if (null != name && !name.equals("")) {
			resName = name;
		}
	}

	public void setFullScreenVisible(boolean visible) {
		rightView.setFullScreenVisible(visible);
	}

	protected void startImagePlayActivity() {
		Intent intent = new Intent(context, ImagePlayActivity.class);
		intent.putExtra("intent_iamge_path", imagePath);
		intent.putExtra("intent_gyroscope_status", isGyroscopeEnabled());
		intent.putExtra("intent_screen_status", 1);
		intent.putExtra("intent_res_name", resName);
		intent.putExtra("intent_vv_report", false);
		intent.putExtra("intent_is_half_to_full", 1);
		context.startActivity(intent);
	}

	/**
	 * Reports the previous session first, then checks the path and name; on a bad value it clears
	 * wasPlaying, shows a toast and returns without loading.
	 */
	public void loadImage(String path, String name) {
		if (canVVReport && startTime != 0 && wasPlaying) {
			reportPlay("7");
			startTime = 0;
		}

		if (null != path && !path.equals("")) {
			imagePath = path;
		} else {
			wasPlaying = false;
			Toast.makeText(context, "图片地址为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (null != name && !name.equals("")) {
			resName = name;
		} else {
			wasPlaying = false;
			Toast.makeText(context, "图片名字为空", Toast.LENGTH_SHORT).show();
			return;
		}
		progressLayout.setVisibility(View.VISIBLE);
		ImageLoader.getInstance(context).load(new LoadImageCallback(this));
	}

	public void onDestroy() {
		panoramaView.release();
	}

	/**
	 * If the guide was opened, the time since then is added to pausedDuration, e.g. a guide opened
	 * 5,000 ms before resume adds 5,000; guideStartTime is cleared so it is counted only once.
	 */
	public void onResume() {
		if (PlayerConfig.guideStartTime != 0) {
			long startTimeBefore = PlayerConfig.guideStartTime;
			PlayerConfig.guideStartTime = 0;
			pausedDuration = pausedDuration + (System.currentTimeMillis() - startTimeBefore);
		}
		// The panorama view's onDestroyView() is the call that resumes its GL rendering.
		panoramaView.onDestroyView();
		// Re-applies the stored gyroscope choice, which another screen may have changed.
		setGyroscopeEnable(PlayerConfig.gyroscopeEnabled);
		// Button text follows the companion app state: installed, package already downloaded to
		// the download path, or neither.
		if (AppUtils.isAppInstalled(context, "com.baofeng.mj")) {
			titleView.setInstallButtonText("立即打开");
		} else {
			if (AppUtils.isApkDownloaded("mjvrdev", DownloadPaths
					.getPath("", "down"))) {
				titleView.setInstallButtonText("立即安装");
			} else {
				titleView.setInstallButtonText("立即下载");
			}
		}
		StatsReporter.reportResume(context, screenStatus);
	}

	/**
	 * Like onResume, but it leaves guide time and gyroscope alone, and it only updates the title
	 * bar when getNetworkState() returns 1.
	 */
	public void onRefresh() {
		panoramaView.onDestroyView();
		if (1 == NetworkStatus.getInstance(context).getNetworkState()) {
			if (1 == NetworkStatus.getInstance(context).getWifiState()
					&& (screenStatus == 0 || screenStatus == 1)) {
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
			}
		}
		if (AppUtils.isAppInstalled(context, "com.baofeng.mj")) {
			// 已安装
			titleView.setInstallButtonText("立即打开");
		} else {
			if (AppUtils.isApkDownloaded("mjvrdev", DownloadPaths.getPath("", "down"))) {
				// 已下载
				titleView.setInstallButtonText("立即安装");
			} else {
				titleView.setInstallButtonText("立即下载");
			}
		}
		StatsReporter.reportResume(context, screenStatus);
	}

	public void onPause() {
		panoramaView.pause();
		StatsReporter.reportPause(context, screenStatus);
	}

	public void onStop() {
		panoramaView.release();
		// In status 2 a session that was playing is reported even with reporting off or startTime
		// at zero.
		if ((canVVReport && wasPlaying && startTime != 0) || (screenStatus == 2 && wasPlaying)) {
			reportPlay("7");
		}
		// Cancels both the timer and its task so no hide tick fires after the view has stopped.
		if (timer != null) {
			timer.cancel();
		}
		if (timerTask != null) {
			timerTask.cancel();
		}

		// In half screen any guide start time is dropped, so the next onResume adds nothing to
		// pausedDuration.
		if (screenStatus == 0) {
			PlayerConfig.guideStartTime = 0;
		}
	}

	public int getScreenStatus() {
		return screenStatus;
	}

	public boolean isGyroscopeEnabled() {
		return panoramaView.isGyroscopeEnabled();
	}

	public void setCanVVReport(boolean canVVReport) {
		this.canVVReport = canVVReport;
	}

	public void setDoubleScreen(boolean enable) {
		panoramaView.setDoubleScreen(enable);
	}

	/**
	 * Only statuses 0 and 1 store the choice in PlayerConfig; other statuses force the gyroscope
	 * on without changing the stored choice. The icon is refreshed in every case.
	 */
	public void setGyroscopeEnable(boolean enable) {
		if (screenStatus == 0 || screenStatus == 1) {
			PlayerConfig.gyroscopeEnabled = enable;
			panoramaView.setGyroscopeEnable(enable);
		} else {
			panoramaView.setGyroscopeEnable(true);
		}
		rightView.updateGyroscopeIcon();
	}

	/**
	 * Stores the status first because the layout methods read screenStatus; any value other than 1
	 * or 2 gets the half-screen layout.
	 */
	public void setScreenStatus(int status) {
		screenStatus = status;
		if (status == 2) {
			showBackOnlyLayout();
		} else if (status == 1) {
			showAllScreenLayout();
		} else {
			showHalfScreenLayout();
		}
	}
}
