/*
 * Converts dp values to pixels from the screen's densityDpi, using either the application's
 * resources or a given Context.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.Context;

import cn.pelnevik.www.covermedia.FMApplication;

/**
 * 屏幕密度相关
 */
public class DensityUtil {

    /**
     * dp转px
     * @param dp dp
     * @return px
     */
    public static float dpToPx(float dp) {
        float density = FMApplication.getInstance().getResources().getDisplayMetrics().densityDpi;
        // dpi / 160 is the scale factor; the extra 0.5 makes a later int cast round, e.g. 10 dp at
        // 480 dpi gives 30.5, which truncates to 30.
        float px = dp * density / 160 + 0.5f;
        return px;
    }


    /**
     * dp转px
     * @param dp dp
     * @return px
     */
    public static float dpToPx(float dp, Context mContext) {
        // Same formula as the other overload, but it reads the display metrics of the given
        // Context instead of the application's.
        float density = mContext.getResources().getDisplayMetrics().densityDpi;
        float px = dp * density / 160 + 0.5f;
        return px;
    }

}
