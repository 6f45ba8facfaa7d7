/*
 * Sizes the image view by handing both measure specs to an AspectRatioHelper created with 2.0,
 * then applying the width and height that helper reports.
 */
package cn.pelnevik.www.covermedia.ui.widget.imageshow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.pelnevik.www.covermedia.ui.widget2.AspectRatioHelper;

public class TwoToOneImageVIew extends ImageView {
    private AspectRatioHelper ratioHelper;

    public TwoToOneImageVIew(Context context) {
        super(context);
    }

    public TwoToOneImageVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoToOneImageVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Created lazily on the first measure, so every constructor ends up with the same helper
        // without setting it up.
        if (ratioHelper==null) {
            ratioHelper=new AspectRatioHelper(2.0);
        }
        ratioHelper.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(ratioHelper.getMeasuredWidth(), ratioHelper.getMeasuredHeight());
    }
}
