/*
 * Adds the shared top spacing above list items but lets the NewsCoverAdapter's
 * ItemDecorationFilter turn it off for chosen positions.
 */
package cn.pelnevik.www.covermedia.ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.pelnevik.www.covermedia.ui.adapter.NewsCoverAdapter;

public class NewsCoverItemDecoration extends SpacingItemDecoration {
    private NewsCoverAdapter.ItemDecorationFilter filter;

    public NewsCoverItemDecoration(Context context, NewsCoverAdapter.ItemDecorationFilter filter) {
        super(context);
        this.filter = filter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only NewsCoverAdapter lists consult the filter; any other adapter, or an exception
        // thrown by the check, ends with the normal spacing.
        try {
            if (parent.getAdapter() instanceof NewsCoverAdapter) {
                int pos = parent.getChildAdapterPosition(view);
                if (!filter.shouldDecorate(pos)) {
                    outRect.top = 0;
                    return;
                }
            }
        } catch (Exception e) {

        }
        outRect.top = spacing;
    }
}
