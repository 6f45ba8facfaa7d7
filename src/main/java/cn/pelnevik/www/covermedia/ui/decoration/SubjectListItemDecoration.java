/*
 * Removes the top gap above the first item of a SubjectListRecyclerAdapter list and keeps the
 * inherited spacing above every other item.
 */
package cn.pelnevik.www.covermedia.ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.pelnevik.www.covermedia.ui.adapter.SubjectListRecyclerAdapter;

public class SubjectListItemDecoration extends SpacingItemDecoration {
    public SubjectListItemDecoration(Context context) {
        super(context);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        try {
            if (parent.getAdapter() instanceof SubjectListRecyclerAdapter) {
                int pos = parent.getChildAdapterPosition(view);
                // Example: positions 0, 1, 2 get offsets 0, spacing, spacing; other adapters, or
                // an exception thrown by the check, give spacing to all.
                if (pos == 0) {
                    outRect.top = 0;
                    return;
                }
            }
        } catch (Exception e) {

        }
        outRect.top = spacing;
    }
}
