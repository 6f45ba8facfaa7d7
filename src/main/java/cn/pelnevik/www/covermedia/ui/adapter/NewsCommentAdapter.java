/*
 * Adds two kinds of extra row to the inherited comment list. When there are no comments, a single
 * placeholder row is shown; tapping it calls the DismissListener. When mComments.first_size is at
 * least 5, a trailing more row is added; tapping it opens CommentActivity with mNewsId. Other rows
 * use a layout chosen by isFirstComment and are filled by the inherited bindView. View types 0 to
 * 3 follow these four cases in the same order as getView.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.activity.CommentActivity;
import cn.pelnevik.www.covermedia.util.NightModeUtil;

public class NewsCommentAdapter extends CommentAdapter {

    /**
     * Set through setListener; while it is null, taps on the placeholder do nothing.
     */
    protected DismissListener listener2;

    public NewsCommentAdapter(Context context) {
        super(context);
    }

    public void setListener(DismissListener listener) {
        listener2 = listener;
    }

    public boolean isMoreItem(int position) {
        // Matches getCount: for example, 6 comments with first_size 5 give 7 rows, and position 6
        // is the more row.
        return position == getCount() - 1 && mComments.first_size >= 5;
    }

    @Override
    public int getCount() {
        // A null or empty list still yields one row, for the placeholder.
        if (mComments == null || mComments.size() == 0) {
            return 1;
        } else if (mComments.first_size < 5) {
            return mComments.size();
        } else {
            return mComments.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // Rows expose no item object and share ID 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The empty check comes first because isMoreItem reads mComments.first_size and would fail
        // on a null list.
        if (mComments == null || mComments.size() == 0) {
            return 0;
        } else if (isMoreItem(position)) {
            return 1;
        } else if (mComments.get(position).isFirstComment()) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The placeholder and more rows never get a tag, so they are inflated afresh each time and
        // returned before any binding.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            if (mComments == null || mComments.size() == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.vw_coment_emput, null);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener2 != null) {
                            listener2.dismiss();
                        }
                    }
                });
                return convertView;
            } else if (isMoreItem(position)) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.vw_item_news_comment_more, null);
                // The same more_pading_top dimension is used for both top and bottom padding.
                convertView.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.more_pading_top), 0,
                        mContext.getResources().getDimensionPixelSize(R.dimen.more_pading_top));
                TextView textView = (TextView) convertView.findViewById(R.id.content);
                // The text colour is fixed from night mode when the row is inflated.
                if (NightModeUtil.isNightMode(mContext)) {
                    textView.setTextColor(mContext.getResources().getColor(R.color.b2_night));
                } else {
                    textView.setTextColor(mContext.getResources().getColor(R.color.b2_day));
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, CommentActivity.class);
                        intent.putExtra("NEWS_ID", mNewsId);
                        mContext.startActivity(intent);
                    }
                });
                return convertView;
            }
            ViewHolder viewHolder;
            // SubViewHolder is stored in a ViewHolder variable, so it is a subtype and passes the
            // tag check when reused.
            if (mComments.get(position).isFirstComment()) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.vw_item_news_comment, null);
                viewHolder = new ViewHolder(convertView);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.vw_sub_item_news_comment, null);
                viewHolder = new SubViewHolder(convertView);
            }
            convertView.setTag(viewHolder);
        }
        // Fresh and reused comment rows are both filled by the inherited bindView.
        bindView(position, convertView);
        return convertView;
    }
}
