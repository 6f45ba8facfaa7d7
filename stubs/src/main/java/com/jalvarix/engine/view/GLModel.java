// Stand-in for the unavailable panorama engine: a model placed in a GLRootView; nothing is drawn, so its transforms are not kept.
package com.jalvarix.engine.view;

public class GLModel {
    protected GLRootView rootView;

    public void bindRootView(GLRootView rootView) {
        this.rootView = rootView;
    }

    public void setScale(float scale) {
    }

    public void rotate(float angle, float x, float y, float z) {
    }

    public void translate(float x, float y, float z) {
    }
}
