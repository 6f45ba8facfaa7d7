/*
 * ViewPager that catches IllegalArgumentException from the support ViewPager's touch handling,
 * prints the stack trace, and reports false instead of crashing.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPager extends android.support.v4.view.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * On a caught exception it returns false, so the pager does not intercept that event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean isOk = false;
        try {
            isOk = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException  e) {
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * On a caught exception it returns false, marking the event as not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isOk = false;
        try {
            isOk = super.onTouchEvent(event);
        } catch (IllegalArgumentException  e) {
            e.printStackTrace();
        }
        return isOk;
    }
}
