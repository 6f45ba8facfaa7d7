/*
 * Builds one view per timeline entry for a view-based list: getView inflates a fresh row, fills in
 * time, title and brief, colours the content by night mode, and after the first layout stretches
 * the timeline view to the row's height.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.annotation.TargetApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsDetail;
import cn.pelnevik.www.covermedia.util.DateUtil;
import cn.pelnevik.www.covermedia.util.NightModeUtil;

public class TimeLineAdapter extends ViewBasedListAdapter {
    @Override
    public View getView(int position) {
        NewsDetail.TimeLine line = (NewsDetail.TimeLine) getItem(position);
        // A missing item yields no view; otherwise a new row is inflated on every call, with no
        // parent and no reuse.
        if (line == null) return null;
        final View itemView = LayoutInflater.from(context).inflate(R.layout.vw_timelinew, null);
        final ViewHolder holder = new ViewHolder(itemView);
        holder.mContent.setText(line.brief);
        holder.mTitle.setText(line.title);
        holder.mTime.setText(DateUtil.formatTimeAgo(line.time));

        holder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (NightModeUtil.isNightMode(context)) {
            holder.mContent.setBackgroundColor(context.getResources().getColor(R.color.g0_night));
        } else {
            holder.mContent.setBackgroundColor(context.getResources().getColor(R.color.g0_day));
        }

        // 布局完成后让时间轴的高度与条目一致
        itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // @TargetApi only silences the API 16 check for removeOnGlobalLayoutListener. The tag
            // is set just before the test, so it is never null: the listener removes itself on the
            // first layout and sets the timeline's minimum height to the row's height at that
            // moment.
            @TargetApi(16)
            @Override
            public void onGlobalLayout() {
                itemView.setTag(true);
                if (itemView.getTag() != null) {
                    itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    holder.mTimeline.setMinimumHeight(itemView.getHeight());
                }
            }
        });
        return itemView;
    }

    protected TimeLineAdapter() {
        super(null);
    }

    static class ViewHolder {
        @Bind(R.id.time)
        TextView mTime;
        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.content)
        TextView mContent;
        @Bind(R.id.timeline)
        View mTimeline;

        /**
         * ButterKnife.bind fills the four fields from view and throws if any id is missing.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
