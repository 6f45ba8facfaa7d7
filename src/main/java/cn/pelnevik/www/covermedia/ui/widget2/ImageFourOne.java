/*
 * GIF-capable image view whose measured width and height are whatever an AspectRatioHelper built
 * with the value 4 computes from the incoming measure specs.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.util.AttributeSet;

import pl.droidsonroids.gif.GifImageView;

public class ImageFourOne extends GifImageView {
    private AspectRatioHelper aspectRatio;

    public ImageFourOne(Context context) {
        super(context);
    }

    public ImageFourOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageFourOne(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper is created lazily on the first measure pass and reused for every later pass.
        if (aspectRatio == null) {
            aspectRatio = new AspectRatioHelper(4);
        }
        aspectRatio.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(aspectRatio.getMeasuredWidth(), aspectRatio.getMeasuredHeight()); //该函数必须调用
    }
}
