// Stand-in for the unavailable panorama engine: the view holding the models; it keeps the display switches and forwards taps, but renders nothing.
package com.jalvarix.engine.view;

import android.content.Context;
import android.view.View;

import com.jalvarix.common.listener.OnGLClickListener;

import java.util.ArrayList;
import java.util.List;

public class GLRootView extends View {
    public boolean landscape;
    private final List<GLModel> models = new ArrayList<>();
    private boolean gyroscopeEnabled = true;
    private boolean doubleScreen;
    private boolean rendering = true;

    public GLRootView(Context context) {
        super(context);
    }

    public void addModel(GLModel model) {
        models.add(model);
    }

    public void resetView() {
        rendering = true;
        invalidate();
    }

    public void pauseRender() {
        rendering = false;
    }

    public void resumeRender() {
        rendering = true;
        invalidate();
    }

    public void releaseRender() {
        rendering = false;
        models.clear();
    }

    public boolean isGyroscopeEnabled() {
        return gyroscopeEnabled;
    }

    public void setGroyEnable(boolean enable) {
        gyroscopeEnabled = enable;
    }

    public void setDoubleScreen(boolean enable) {
        doubleScreen = enable;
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
