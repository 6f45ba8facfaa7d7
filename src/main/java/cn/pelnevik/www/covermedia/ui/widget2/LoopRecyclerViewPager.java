/*
 * RecyclerView that rescales its children by horizontal position on every scroll, reports the
 * centered item through RecyclerViewCenters, and moves a restored scroll anchor to a whole item.
 * needsCenter is shared by onScrolled and scrollToMiddle. The fling and trigger settings are only
 * stored here and exposed through getters and setters.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import cn.pelnevik.www.covermedia.ui.adapter.GuessFavouriteHorizontalAdapter;
import cn.pelnevik.www.covermedia.util.DensityUtil;
import cn.pelnevik.www.covermedia.util.RecyclerViewCenters;

import java.lang.reflect.Field;

public class LoopRecyclerViewPager extends RecyclerView {

    private float triggerOffset = .25f;

    private float flingFactor = .15f;

    private boolean singlePageFling = false;

    private boolean needsCenter = true;

    public LoopRecyclerViewPager(Context context) {
        this(context, null);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }

    private void scaleChildren() {
        int c = getChildCount();
        if(c > 0) {
            // centerRangeX is DensityUtil.dpToPx(159), and topLimitX is the left edge a centered
            // child of that width would have; with a 1080 px view and a range of 477, topLimitX is
            // 301.
            int centerRangeX = (int) DensityUtil.dpToPx(150 + 9.0f);
            int topLimitX = (getWidth() - centerRangeX) / 2;
            for(int i = 0; i < c; i++) {
                View child = getChildAt(i);
                float rate = 0;
                // A child whose left edge sits at topLimitX gets scale 1, falling linearly to 0.8
                // as the edge moves centerRangeX either way and staying 0.8 beyond; in the
                // example, left 62 and left 540 both give rate 0.5 and scale 0.9.
                if(child.getLeft() <= topLimitX) {
                    if(child.getLeft() >= topLimitX - centerRangeX) {
                        rate = 1.0f * (topLimitX - child.getLeft()) / centerRangeX;
                    } else rate = 1.0f;
                    child.setScaleY(1 - rate * 0.2f);
                    child.setScaleX(1 - rate * 0.2f);
                } else {
                    if(child.getLeft() <= getWidth() - topLimitX) {
                        rate = 1.0f * (getWidth() - topLimitX - child.getLeft()) / centerRangeX;
                    }
                    child.setScaleY(0.8f + rate * 0.2f);
                    child.setScaleX(0.8f + rate * 0.2f);
                }

            }

        }

    }

    private int getActualItemCountFromAdapter() {
        // Requires the adapter to be a GuessFavouriteHorizontalAdapter; any other adapter type
        // throws ClassCastException here.
        GuessFavouriteHorizontalAdapter adapter = (GuessFavouriteHorizontalAdapter) getAdapter();
        return adapter.getSize();
    }

    private int getItemCount() {
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }

    private int getMiddlePosition() {
        // More than two items puts the middle at index 1, otherwise 0; a missing adapter counts as
        // zero items.
        return getItemCount() > 2 ? 1 : 0;
    }

    public int getCurrentPosition() {
        int pos = 0;
        // A layout manager must be set; a negative centered position falls back to
        // getMiddlePosition.
        if(getLayoutManager().canScrollHorizontally())
            pos = RecyclerViewCenters.findCenteredHorizontalPosition(this);
        else pos = RecyclerViewCenters.findCenteredVerticalPosition(this);
        return pos < 0 ? getMiddlePosition() : pos;
    }

    public float getFlingFactor() {
        return flingFactor;
    }

    public float getTriggerOffset() {
        return triggerOffset;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scaleChildren();
        // Only the horizontal delta is checked, so vertical scrolling never sets needsCenter.
        if(Math.abs(dx) > 10)
            needsCenter = true;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Fix the RecyclerView's anchor offset to 0 ( = exactly on top )
        try {
            // Reaches into the saved state's mLayoutState object by reflection: a positive anchor
            // offset moves the anchor position back one, a negative one forward one, so position 5
            // with offset 40 restores as position 4 with offset 0. If a field is missing or state
            // is null, the Throwable is printed and the superclass restore still runs.
            Field f = state.getClass().getDeclaredField("mLayoutState");
            f.setAccessible(true);
            Object obj = f.get(state);
            Field f2 = obj.getClass().getDeclaredField("mAnchorOffset");
            Field f3 = obj.getClass().getDeclaredField("mAnchorPosition");
            f3.setAccessible(true);
            f2.setAccessible(true);
            if(f2.getInt(obj) > 0)
                f3.set(obj, f3.getInt(obj)-1);
            else if(f2.getInt(obj) < 0)
                f3.set(obj, f3.getInt(obj)+1);
            f2.setInt(obj, 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onRestoreInstanceState(state);
    }

    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    public void setSinglePageFling(boolean b) {
        this.singlePageFling = b;
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    /**
     * Only the first call after a large scroll uses scrollToPosition(). Later calls use smoothScrollToPosition() until onScrolled sees another
     * large scroll.
     */
    public void scrollToMiddle() {
        if(needsCenter) {
            scrollToPosition(getMiddlePosition());
            needsCenter = false;
        } else {
            smoothScrollToPosition(getMiddlePosition());
        }
    }

}
