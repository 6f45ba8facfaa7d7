// Stand-in for the unavailable panorama engine: the view the models are added to; it keeps the gyroscope switch and forwards taps, but renders nothing.
package com.jalvarix.engine.view;

import android.content.Context;
import android.view.View;

import com.jalvarix.common.listener.OnGLClickListener;

public class GLRootView extends View {
    public boolean landscape;
    private boolean gyroscopeEnabled = true;

    public GLRootView(Context context) {
        super(context);
    }

    public void addModel(GLModel model) {
    }

    public void resetView() {
        invalidate();
    }

    public void pauseRender() {
    }

    public void resumeRender() {
        invalidate();
    }

    public void releaseRender() {
    }

    public boolean isGyroscopeEnabled() {
        return gyroscopeEnabled;
    }

    public void setGroyEnable(boolean enable) {
        gyroscopeEnabled = enable;
    }

    public void setDoubleScreen(boolean enable) {
        invalidate();
    }

    public void setOnGLClickListener(final OnGLClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGLClick();
            }
        });
    }

    public void setRenderCallback(RenderCallback callback) {
    }
}
