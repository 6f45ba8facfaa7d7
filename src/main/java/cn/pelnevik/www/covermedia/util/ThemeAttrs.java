/*
 * Reads values declared by the current theme for an attribute id, either the raw resolved data
 * such as a color or the resource id it points to.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

public class ThemeAttrs {

    /**
     * 获取主题中声明的attr对应的颜色值
     * @param context   上下文环境
     * @param id        attr id
     * @return 对应的颜色
     */
    public static int resolveThemeAttr(Context context, int id) {
        TypedValue typedValue = new TypedValue();
        // Passing true follows references to their final value; data then holds the color for
        // color attributes. An attribute the theme does not define leaves a default TypedValue.
        context.getTheme().resolveAttribute(id, typedValue, true);
        return typedValue.data;
    }

    /**
     * 获取主题中声明的attr对应的资源id
     * @param context   上下文环境
     * @param id        attr id
     * @return          对应的资源id
     */
    public static int getThemeResourceId(Context context, int id){
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { id });
        // 0 is returned when the attribute is not a resource reference; the array is recycled
        // before returning.
        int ret = a.getResourceId(0, 0);
        a.recycle();
        return ret;
    }
}
