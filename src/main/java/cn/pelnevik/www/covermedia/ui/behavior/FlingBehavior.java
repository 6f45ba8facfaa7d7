/*
 * Adjusts how an AppBarLayout reacts to nested flings from a scrolling child. onNestedPreScroll
 * records the direction of the latest drag, and onNestedFling forces the fling's sign to match it.
 * For upward flings it unwraps a SwipeRefreshLayout to its first child. If that child is a
 * RecyclerView that is not showing its first item, the fling is reported as consumed before it is
 * passed to the standard behavior.
 */
package cn.pelnevik.www.covermedia.ui.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class FlingBehavior extends AppBarLayout.Behavior {

    /**
     * True when the latest pre-scroll had a positive dy; it is read by the next onNestedFling.
     */
    private boolean scrollingDown;

    public FlingBehavior() {

    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        scrollingDown = dy > 0;
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, float velocityX, float velocityY, boolean consumed) {
        // make the fling direction follow the last scroll direction
        if ((velocityY > 0 && !scrollingDown) || (velocityY < 0 && scrollingDown)) {
            // Example: a velocityY of 800 arriving after a drag with negative dy becomes -800.
            velocityY = velocityY * -1;
        }
        View scrollView = target;
        // Only upward flings look inside the refresh wrapper, so the RecyclerView check below can
        // see the list.
        if (target instanceof SwipeRefreshLayout && velocityY < 0) {
            scrollView = ((SwipeRefreshLayout) target).getChildAt(0);
        }
        if (scrollView instanceof RecyclerView  && velocityY < 0) {
            RecyclerView recycler = (RecyclerView) scrollView;
            View child = recycler.getChildAt(0);
            // Consumed is true when the first visible child is past adapter position 0, so the
            // standard behavior is told the list took the fling while it is not scrolled to its
            // top.
            consumed = recycler.getChildAdapterPosition(child) > 0;
        }
        return super.onNestedFling(coordinatorLayout, abl, scrollView, velocityX, velocityY, consumed);
    }

}
