/*
 * ScrollView whose interception of touches can be vetoed by an InteractEvent. When one is set and
 * its canIntercept returns false, the scroll view does not take the gesture from its children.
 * Otherwise it intercepts as a normal ScrollView would.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ChannelScrollView extends ScrollView {


    /**
     * Null means default ScrollView behaviour.
     */
    private InteractEvent interactEvent;

    public ChannelScrollView(Context context) {
        super(context);

    }

    public ChannelScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InteractEvent getInteractEvent() {
        return interactEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Let children keep the touch when the listener forbids intercepting
        if (interactEvent != null && !interactEvent.canIntercept()) {
            // canIntercept is asked on every intercept check, so its answer can change partway
            // through a gesture.
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public void setInteractEvent(InteractEvent interactEvent) {
        this.interactEvent = interactEvent;
    }

    /**
     * Implementers return false while a child must keep receiving the touch stream.
     */
    public interface InteractEvent {
        public boolean canIntercept();
    }
}
