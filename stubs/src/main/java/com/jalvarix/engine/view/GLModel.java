// Stand-in for the unavailable panorama engine: a model placed in a GLRootView.
package com.jalvarix.engine.view;

import android.opengl.Matrix;

public class GLModel {
    protected GLRootView rootView;
    protected final float[] modelMatrix = new float[16];

    public GLModel() {
        Matrix.setIdentityM(modelMatrix, 0);
    }

    public void bindRootView(GLRootView rootView) {
        this.rootView = rootView;
    }

    public void setScale(float scale) {
        Matrix.scaleM(modelMatrix, 0, scale, scale, scale);
    }

    public void rotate(float angle, float x, float y, float z) {
        Matrix.rotateM(modelMatrix, 0, angle, x, y, z);
    }

    public void translate(float x, float y, float z) {
        Matrix.translateM(modelMatrix, 0, x, y, z);
    }
}
