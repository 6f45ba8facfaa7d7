/*
 * An ImageView whose measured size comes entirely from an AspectRatioHelper built with 0.9;
 * onMeasure never calls the superclass, so the helper's width and height become the final size.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按0.9的固定比例测量尺寸的ImageView
 */
public class FixedRatioImageViewForNewsBox extends ImageView {

    private AspectRatioHelper aspectHelper;

    public FixedRatioImageViewForNewsBox(Context context) {
        super(context);
    }

    public FixedRatioImageViewForNewsBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRatioImageViewForNewsBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Created on the first measure pass rather than in the constructors, so all three
        // constructors share it.
        if (aspectHelper == null) {
            aspectHelper = new AspectRatioHelper(0.9f);
        }
        aspectHelper.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(aspectHelper.getMeasuredWidth(), aspectHelper.getMeasuredHeight());
    }
}
