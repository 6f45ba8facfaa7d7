/*
 * Image view that can play GIFs and takes its size from an AspectRatioHelper built with ratio
 * 1.778 on the first measure. onMeasure passes both measure specs to the helper and applies the
 * width and height it reports, instead of the superclass's measurement.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.util.AttributeSet;

import pl.droidsonroids.gif.GifImageView;

public class BigSingleImageView extends GifImageView{

    private AspectRatioHelper measurer;

    public BigSingleImageView(Context context) {
        super(context);
    }

    public BigSingleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigSingleImageView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measurer == null) {
            // Created lazily on the first measure and then reused, so it exists whichever
            // constructor ran.
            measurer = new AspectRatioHelper(1.778f);
        }
        measurer.measure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(measurer.getMeasuredWidth(), measurer.getMeasuredHeight());
    }
}
