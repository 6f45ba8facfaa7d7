/*
 * Finds which laid-out RecyclerView child spans the list's horizontal or vertical center, using
 * on-screen coordinates of the list and each child. The find methods test children in layout order
 * with the matching isCentered method and return the first match's adapter position.
 */
package cn.pelnevik.www.covermedia.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewCenters {

    /**
     * Only currently attached children are examined, in child index order, so with overlapping
     * spans the lowest index wins.
     */
    public static int findCenteredHorizontalPosition(RecyclerView mRecyclerView) {
        int childCount = mRecyclerView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View child = mRecyclerView.getChildAt(i);
                if (isHorizontallyCentered(mRecyclerView, child)) {
                    return mRecyclerView.getChildAdapterPosition(child);
                }
            }
            // When no child spans the center, the child count is returned instead of an adapter
            // position; with no children that count is 0.
            return childCount;
        } else {
            return childCount;
        }
    }

    /**
     * The center is the list's left screen edge plus half its width. For example, a list at x 0
     * with width 1080 has center 540, and a child at 400 with width 200 spans 400 to 600, so it
     * counts.
     */
    public static boolean isHorizontallyCentered(RecyclerView mRecyclerView, View child) {
        boolean result = false;
        int childCount = mRecyclerView.getChildCount();

        int[] parLoc = new int[2];
        int[] chdLoc = new int[2];

        mRecyclerView.getLocationOnScreen(parLoc);
        int parCenterX = parLoc[0] + mRecyclerView.getWidth()/2;

        if (childCount > 0) {
            child.getLocationOnScreen(chdLoc);
            // Both bounds are inclusive, so a child whose edge lies exactly on the center counts
            // as centered.
            if (chdLoc[0] <= parCenterX && (chdLoc[0] + child.getWidth()) >= parCenterX) {
                result = true;
            }
        }
        return result;
    }

    public static int findCenteredVerticalPosition(RecyclerView mRecyclerView) {
        int childCount = mRecyclerView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View child = mRecyclerView.getChildAt(i);
                if (isVerticallyCentered(mRecyclerView, child)) {
                    return mRecyclerView.getChildAdapterPosition(child);
                }
            }
            return childCount;
        } else {
            return childCount;
        }
    }

    public static boolean isVerticallyCentered(RecyclerView mRecyclerView, View child) {
        boolean result = false;
        int childCount = mRecyclerView.getChildCount();

        int[] parLoc = new int[2];
        int[] chdLoc = new int[2];

        mRecyclerView.getLocationOnScreen(parLoc);
        int parCenterY = parLoc[1] + mRecyclerView.getHeight()/2;

        if (childCount > 0) {
            child.getLocationOnScreen(chdLoc);
            // Same inclusive test as the horizontal case, using screen y and heights.
            if (chdLoc[1] <= parCenterY && (chdLoc[1] + child.getHeight()) >= parCenterY) {
                result = true;
            }
        }
        return result;
    }

}
