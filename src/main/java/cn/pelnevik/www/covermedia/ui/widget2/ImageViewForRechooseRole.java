/*
 * GIF-capable image view that takes its measured width and height from an AspectRatioHelper
 * constructed with 3.35f, applied to the incoming measure specs.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.util.AttributeSet;

import pl.droidsonroids.gif.GifImageView;

public class ImageViewForRechooseRole extends GifImageView {
    private AspectRatioHelper aspectRatio;

    public ImageViewForRechooseRole(Context context) {
        super(context);
    }

    public ImageViewForRechooseRole(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewForRechooseRole(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Built lazily on the first measure pass; every later pass reuses the same helper
        // instance.
        if (aspectRatio == null) {
            aspectRatio = new AspectRatioHelper(3.35f);
        }
        aspectRatio.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(aspectRatio.getMeasuredWidth(), aspectRatio.getMeasuredHeight()); //该函数必须调用
    }
}
