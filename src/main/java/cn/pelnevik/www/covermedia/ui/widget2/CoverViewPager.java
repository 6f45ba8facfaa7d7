/*
 * A ViewPager whose swiping stays off until setCanScroll(true) is called. While scrollEnabled is
 * false, both touch hooks return false, so the pager neither intercepts nor consumes touches and
 * its children receive them.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 封装一个用来控制viewpager是否可以滚动的方法
 */
public class CoverViewPager extends ViewPager {

    /**
     * False by default, so a new pager cannot be swiped. setCurrentItem is not overridden and
     * still changes pages.
     */
    private boolean scrollEnabled=false;

    public CoverViewPager(Context context){
        super(context);
    }

    public CoverViewPager(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setCanScroll(boolean yes) {
        scrollEnabled=yes;
    }
}
