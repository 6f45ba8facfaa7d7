/*
 * Gives search result rows a top gap taken from the news_list_divider_vertical dimension, except
 * items of kind 105 that are not first in the list, which sit with no gap.
 */
package cn.pelnevik.www.covermedia.ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.adapter.NewSearchResultAdapter;

public class SearchResultItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SearchResultItemDecoration(Context context) {
        this.spacing = (int) context.getResources().getDimension(R.dimen.news_list_divider_vertical);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        try {
            if (parent.getAdapter() instanceof NewSearchResultAdapter) {
                NewSearchResultAdapter adapter = (NewSearchResultAdapter)parent.getAdapter();
                NewsListItemEntity itemEntity = (NewsListItemEntity)adapter.getData().get(parent.getChildAdapterPosition(view));
                // Example: kinds [1, 105, 105] get spacing, 0, 0; if the first item is kind 105 it
                // keeps the spacing. A view without an adapter position makes the lookup throw,
                // and the catch falls back to the spacing.
                if (itemEntity.getKind() == 105 && parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = 0;
                    return;
                }
            }
        } catch (Exception e) {

        }
        outRect.top = spacing;
    }
}
