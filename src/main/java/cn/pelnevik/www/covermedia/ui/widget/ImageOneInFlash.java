/*
 * An animated-GIF image view sized by an AspectRatioHelper with ratio 2.0, created on the first
 * measure pass and then reused. Its reported width and height become the measured size directly,
 * without calling the superclass measurement.
 */
package cn.pelnevik.www.covermedia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import cn.pelnevik.www.covermedia.ui.widget2.AspectRatioHelper;

import pl.droidsonroids.gif.GifImageView;

public class ImageOneInFlash extends GifImageView {

    public ImageOneInFlash(Context context) {
        super(context);
    }

    public ImageOneInFlash(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageOneInFlash(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private AspectRatioHelper ratio;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio == null)
            ratio = new AspectRatioHelper(2.0);
        ratio.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(ratio.getMeasuredWidth(), ratio.getMeasuredHeight());
    }
}
