/*
 * Hosts a full-size GLRootView that renders a sphere model, loaded from qiu.obj, and textures it
 * with the bitmap passed to setImageBitmap. The constructor builds both the view and the model, so
 * glView and renderer are set before any public method can run. The other methods pass display,
 * gyroscope, click and render-lifecycle requests on to the GL view.
 */
package com.jalvarix.playersdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.baofeng.mojing.MojingSDK;
import com.baofeng.mojing.MojingSDKReport;
import com.jalvarix.common.listener.OnGLClickListener;
import com.jalvarix.engine.view.GLRootView;
import com.jalvarix.engine.view.SphereImageModel;

public class PanoramImagePlayerView extends RelativeLayout {
	private Context context;
	private GLRootView glView;
	private SphereImageModel renderer;

	public PanoramImagePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		// The Mojing SDK is initialised with this view's context before the GL view exists, and
		// its activity duration tracking is switched off.
		MojingSDK.Init(this.context);
		MojingSDKReport.openActivityDurationTrack(false);
		this.glView = new GLRootView(context);
		RelativeLayout.LayoutParams layoutParams = 
			new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.glView.setLayoutParams(layoutParams);
		renderer = new SphereImageModel(context);
		this.renderer.bindRootView(glView);
		this.renderer.loadObjFile("qiu.obj");
		// The model is scaled to 0.8, turned 180 degrees about the z axis and shifted 6 units
		// along x. If any of these steps or addModel throws, the trace is printed and the GL view
		// is still added, possibly without the model.
		try {
			this.renderer.setScale(0.80f);
			this.renderer.rotate(180.0f, 0.0f, 0.0f, 1.0f);
			this.renderer.translate(0.0f + 6, 0.0f, 0.0f);
			this.glView.addModel(renderer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.addView(glView);
	}
	
	public void resume() {
		glView.resetView();
	}
	
	public void pause() {
		if (glView != null) {
			glView.pauseRender();
		}
	}
	
	public void onDestroyView() {
		if (glView != null) {
			glView.resumeRender();
		}
	}
	
	public void release() {
		if (glView != null) {
			glView.releaseRender();
		}
	}
	
	public boolean isGyroscopeEnabled() {
		if (glView != null) {
			return glView.isGyroscopeEnabled();
		}
		return false;
	}
	
	/**
	 * Overrides View.getRootView, so callers get the GL view instead of the top of the view
	 * hierarchy.
	 */
	@Override
	public GLRootView getRootView() {
		return glView;
	}
	
	public void setDoubleScreen(boolean enable) {
		glView.setDoubleScreen(enable);
	}
	
	public void setGyroscopeEnable(boolean enable) {
		if (glView != null) {
			glView.setGroyEnable(enable);
		}
	}
	
	public void setImageBitmap(Bitmap bitmap) {
		if (renderer != null) {
			renderer.setBitmap(bitmap);
		}
	}
	
	public void setOnGLClickListener(OnGLClickListener listener) {
		glView.setOnGLClickListener(listener);
	}
}
