/*
 * Measures children at their natural size, accepts the size its parent allows, and places each
 * child on a quarter circle centred on its own bottom-right corner, clamped to stay inside.
 */
package cn.pelnevik.www.covermedia.ui.widget.arclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out evenly on a quarter circle around the bottom-right corner, from the left
 * edge up to the top. The radius is two thirds of the shorter side.
 */
public class ArcLayout extends ViewGroup {

    public ArcLayout(Context context) {
        super(context);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unspecified specs let each child report the size it wants, which onLayout uses to centre
        // it on the arc.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int count = getChildCount();
        double radius = Math.min(width, height) * 2 / 3.0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each child sits mid-slice between 180 and 270 degrees: with 3 children the angles
            // are 195, 225 and 255.
            double angle = Math.toRadians(180 + 90 * (i + 0.5) / count);
            int cx = (int) (width + radius * Math.cos(angle));
            // Screen y grows downward, so the negative sine places the points above the corner.
            int cy = (int) (height + radius * Math.sin(angle));
            int left = Math.max(0, Math.min(width - child.getMeasuredWidth(), cx - child.getMeasuredWidth() / 2));
            int top = Math.max(0, Math.min(height - child.getMeasuredHeight(), cy - child.getMeasuredHeight() / 2));
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
