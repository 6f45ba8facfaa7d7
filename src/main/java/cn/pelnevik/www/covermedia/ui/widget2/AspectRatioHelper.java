/*
 * Keeps a view's width-to-height ratio fixed by taking one side from its measure spec and
 * computing the other. measure stores the pair and the getters read it back, so the getters only
 * mean something after a measure call. ratio is width divided by height.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.view.View;

/**
 * Measures a view with a fixed width / height ratio. The width comes from the width spec, and the
 * height from it; only when the width is unspecified does the height spec set the size.
 */
public class AspectRatioHelper {

    private final double ratio;

    private int measuredWidth;

    private int measuredHeight;

    public AspectRatioHelper(double ratio) {
        this.ratio = ratio;
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // If both specs are UNSPECIFIED, this falls to the else branch, so the width spec's size,
        // often 0, still drives the result.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                && View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            width = (int) (height * ratio);
        } else {
            // The int cast truncates: with ratio 1.5 and width 301, the height is (int) 200.67 =
            // 200.
            height = (int) (width / ratio);
        }
        measuredWidth = width;
        measuredHeight = height;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }
}
