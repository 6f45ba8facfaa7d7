/*
 * Builds one view per related-video item on request, using the list_item_normal row at full width
 * and the video_item_height dimension. The row is filled through RelatedVideosAdapter$ViewHolder
 * and opens the news item on click.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;

public class RelatedVideosAdapter<T> extends ViewBasedListAdapter<T> {

    @Override
    public View getView(int position) {
        // Items are cast to NewsListItemEntity whatever T is, so the list must hold that type.
        final NewsListItemEntity item = (NewsListItemEntity) getItem(position);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.video_item_height));
        // A new row is inflated on every call; no view is reused.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_normal, null);
        view.setLayoutParams(params);
        ButterKnife.bind(this, view);

        RelatedVideosAdapter$ViewHolder vh = new RelatedVideosAdapter$ViewHolder(view);
        vh.bindData((NewsListItemEntity) item);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsActions.open(context,item);
            }
        });

        return view;
    }

    protected RelatedVideosAdapter() {
        super(null);
    }

}
