/*
 * Hosts a full-size GLRootView that renders a sphere model playing video, and keeps playback
 * controls separate from render controls. The constructor wires the model to the view with
 * auto-play on, so playback can begin once setVideoPath supplies a source. start, pause, seekTo
 * and the position getters go to the model, while pauseGl, startGl and stopGl only drive
 * rendering. After release the model reference is null, so the guarded player methods do nothing
 * or return -1.
 */
package com.jalvarix.playersdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.baofeng.mojing.MojingSDK;
import com.baofeng.mojing.MojingSDKReport;
import com.jalvarix.common.listener.OnGLClickListener;
import com.jalvarix.common.listener.PlayerListener;
import com.jalvarix.engine.media.SphereVideoModel;
import com.jalvarix.engine.player.PlayerCallback;
import com.jalvarix.engine.view.GLRootView;
import com.jalvarix.engine.view.RenderCallback;

public class PanoramVideoPlayerView extends RelativeLayout {
	private Context context;
	private GLRootView glView;
	private SphereVideoModel player;
	// Player Callback.
	private PlayerCallback playerCallback = new VideoPlayerCallback(this);
	// Player Listener.
	PlayerListener playerListener;
	
	public PanoramVideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		MojingSDK.Init(this.context);
		MojingSDKReport.openActivityDurationTrack(false);
		glView = new GLRootView(context);
		RelativeLayout.LayoutParams layoutParams = 
			new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT);
		glView.setLayoutParams(layoutParams);
		player = new SphereVideoModel(this.context, glView);
		// Uses the same placement as the image view: scale 0.8, then 180 degrees about z, then 6
		// units along x.
		player.setScale(0.80f);
		player.rotate(180.0f, 0.0f, 0.0f, 1.0f);
		player.translate(0.0f + 6, 0.0f, 0.0f);
		// playerCallback was built by its field initialiser before this constructor body ran, so
		// the model receives a ready callback.
		player.setPlayerCallback(playerCallback);
		player.setAutoPlay(true);
		player.bindRootView(glView);
		glView.addModel(player);
		
		this.addView(glView);
	}
	
	/** 设置视频地址 */
	public void setVideoPath(String path) {
		player.setVideoPath(path);
	}

	public void resume() {
		glView.resetView();
	}
	
	public void seekTo(int position) {
		if (player != null) {
			player.seekTo(position);
		}
	}
	
	public void start() {
		// The isPlaying checks turn repeated start or pause calls into no-ops instead of sending
		// them to the model again.
		if (player != null && !player.isPlaying()) {
			player.start();
		}
	}
	
	public void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}
	
	public void release() {
		if (player != null) {
			player.release();
			// Dropping the reference makes later guarded calls skip the released model;
			// getCurrentPosition and getDuration then return -1.
			player = null;
		}
	}
	
	public void pauseGl() {
		if (glView != null) {
			glView.pauseRender();
		}
	}
	
	public void startGl() {
		if (glView != null) {
			glView.resumeRender();
		}
	}
	
	public void stopGl() {
		if (glView != null) {
			glView.releaseRender();
		}
	}
	
	/** 获取当前播放状态 */
	public int getCurrentPlayStatus() {
		return player.getPlayStatus();
	}
	
	/** 当前播放进度 */
	public int getCurrentPosition() {
		if (player != null) {
			return player.getCurrentPosition();
		}
		return -1;
	}
	
	/** 视频时长 */
	public int getDuration() {
		if (player != null) {
			return player.getDuration();
		}
		return -1;
	}
	
	public boolean isDoubleScreen() {
		if (glView != null) {
			return glView.isGyroscopeEnabled();
		}
		return false;
	}
	
	public void setDoubleScreen(boolean enable) {
		glView.setDoubleScreen(enable);;
	}
	
	public void setGyroscopeEnable(boolean enable) {
		if (glView != null) {
			glView.setGroyEnable(enable);
		}
	}
	
	public void setLandscape(boolean isLandscape) {
		// Writes the GL view's public landscape field directly rather than going through a method.
		glView.landscape = isLandscape;
	}
	
	public void setOnGLClickListener(OnGLClickListener listener) {
		glView.setOnGLClickListener(listener);
	}
	
	public void setPlayerListener(PlayerListener listener) {
		// The listener is only stored here; this class does not pass it to the model.
		this.playerListener = listener;
	}
	
	public void setRenderCallback(RenderCallback callback) {
		glView.setRenderCallback(callback);
	}
}
