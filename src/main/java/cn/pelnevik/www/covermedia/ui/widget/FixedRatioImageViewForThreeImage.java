/*
 * An animated-GIF image view whose size comes from an AspectRatioHelper built with ratio 1.375.
 * The helper is created on the first measure pass and then reused. The view takes exactly the
 * width and height the helper reports, without calling the superclass's own measuring.
 */
package cn.pelnevik.www.covermedia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import cn.pelnevik.www.covermedia.ui.widget2.AspectRatioHelper;

import pl.droidsonroids.gif.GifImageView;

public class FixedRatioImageViewForThreeImage extends GifImageView {
    public FixedRatioImageViewForThreeImage(Context context) {
        super(context);
    }

    public FixedRatioImageViewForThreeImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRatioImageViewForThreeImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private AspectRatioHelper ratio;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio == null)
            ratio = new AspectRatioHelper(1.375);
        ratio.measure(widthMeasureSpec, heightMeasureSpec);
        // Both dimensions come from the helper, so the requested specs have effect only through
        // it.
        setMeasuredDimension(ratio.getMeasuredWidth(), ratio.getMeasuredHeight());
    }
}
