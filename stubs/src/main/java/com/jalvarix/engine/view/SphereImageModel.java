// Stand-in for the unavailable panorama engine: a sphere showing a bitmap; nothing is drawn.
package com.jalvarix.engine.view;

import android.content.Context;
import android.graphics.Bitmap;

public class SphereImageModel extends GLModel {

    public SphereImageModel(Context context) {
    }

    public void loadObjFile(String name) {
    }

    public void setBitmap(Bitmap bitmap) {
        if (rootView != null) {
            rootView.invalidate();
        }
    }
}
