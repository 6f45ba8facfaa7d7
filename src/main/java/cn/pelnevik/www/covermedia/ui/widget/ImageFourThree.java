/*
 * GIF-capable image view whose measured size comes from a fixed width-to-height ratio of 1.33
 * handled by AspectRatioHelper, not from its own content. onMeasure creates the helper on first
 * use. It then lets the helper turn the incoming measure specs into the width and height passed to
 * setMeasuredDimension.
 */
package cn.pelnevik.www.covermedia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import cn.pelnevik.www.covermedia.ui.widget2.AspectRatioHelper;

import pl.droidsonroids.gif.GifImageView;

/**
 * 顾名思义，3:4
 */
public class ImageFourThree extends GifImageView {


    public ImageFourThree(Context context) {
        super(context);
    }

    public ImageFourThree(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageFourThree(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Created lazily on the first measure pass and reused for every later one.
     */
    private AspectRatioHelper aspectRatioHelper;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(aspectRatioHelper==null){
            aspectRatioHelper=new AspectRatioHelper(1.33f);
        }
        aspectRatioHelper.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(aspectRatioHelper.getMeasuredWidth(), aspectRatioHelper.getMeasuredHeight());
    }
}
