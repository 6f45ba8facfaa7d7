/*
 * Base decoration that puts a fixed gap above every item; subclasses reuse spacing and override
 * getItemOffsets to drop it for some positions.
 */
package cn.pelnevik.www.covermedia.ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.util.DensityUtil;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Always in pixels.
     */
    protected int spacing;

    public SpacingItemDecoration(Context context) {
        this.spacing = (int) context.getResources().getDimension(R.dimen.news_list_divider_vertical);
    }

    /**
     * Takes the gap in dp and converts it through DensityUtil, whereas the other constructor reads
     * a dimension resource already in pixels.
     */
    public SpacingItemDecoration(Context context, int spacing) {
        this.spacing = (int) DensityUtil.dpToPx(spacing, context);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = spacing;
    }
}
