/*
 * Builds one view per series news item. Each row is inflated fresh at a fixed height taken from
 * vw_qianmin_height and shows only the title, with the divider hidden on the last row. Clicking a
 * row opens the item with the series-recommend route and no channels.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;

public class SeriesNewsAdapter<T> extends ViewBasedListAdapter {

    public SeriesNewsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i) {
        final NewsListItemEntity entity = (NewsListItemEntity) getItem(i);
        View convertView = LayoutInflater.from(context).inflate(R.layout.vw_series_news, null);

        // The width fills the parent while the height is a fixed dimension rather than wrapping
        // the title, so every row has the same height whatever the title length.
        convertView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.vw_qianmin_height)));

        ViewHolder viewHolder = new ViewHolder(convertView);
        viewHolder.bindData(context, entity, isLastItem(i), i);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsActions.openRecorded(context, entity, RecordManager.NewsDetailRoute.SERIES_RECOMMEND, new ChannelEntity[0]);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        @Bind(R.id.item_divider)
        View divider;

        @Bind(R.id.content)
        TextView content;
        View itemView;

        /**
         * Keeps the row view and binds the annotated fields from it; this must happen before
         * bindData reads content or divider.
         */
        public ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, this.itemView);
        }

        public void bindData(Context context, NewsListItemEntity entity, boolean isLast, int position){
            content.setText(entity.getNews_title());

            // 设置边线
            if (isLast) {
                // INVISIBLE keeps the divider's space so the last row matches the others. Because
                // the view is new each time, nothing needs resetting to VISIBLE.
                divider.setVisibility(View.INVISIBLE);
            }
        }
    }
}
