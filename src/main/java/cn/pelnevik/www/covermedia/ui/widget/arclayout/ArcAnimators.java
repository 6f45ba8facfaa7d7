/*
 * Static factories that pair a View property with a start and an end float, ready to combine in an
 * ObjectAnimator.ofPropertyValuesHolder call.
 */
package cn.pelnevik.www.covermedia.ui.widget.arclayout;

import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Property holders for the fly-in / fly-out animations of ArcLayout items.
 */
public class ArcAnimators {

    public static PropertyValuesHolder rotation(float from, float to) {
        // The values are in degrees, as View.ROTATION expects.
        return PropertyValuesHolder.ofFloat(View.ROTATION, from, to);
    }

    public static PropertyValuesHolder translationX(float from, float to) {
        return PropertyValuesHolder.ofFloat(View.TRANSLATION_X, from, to);
    }

    public static PropertyValuesHolder translationY(float from, float to) {
        return PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, from, to);
    }
}
