/*
 * Holds the views of one subject card for SubjectHorizontalAdapter. Each field is tied by its
 * @Bind id to a view in list_subject_item and filled by the matching ViewBinder, and the
 * constructor only hands itemView to BaseViewHolder.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.BigSingleImageView;
import cn.pelnevik.www.covermedia.ui.widget2.NewsInfoAtBottom;

class SubjectHorizontalAdapter$ViewHolder extends BaseViewHolder {

    @Bind(R.id.itemBg)
    LinearLayout itemBg;
    @Bind(R.id.subject_image)
    BigSingleImageView imageView;
    @Bind(R.id.subject_title)
    TextView textViewTitle;
    @Bind(R.id.subject_brief)
    TextView textViewBrief;
    @Bind(R.id.boxInfo)
    NewsInfoAtBottom boxInfo;
    /**
     * Click and touch target laid over the card; the adapter sets its background and listeners.
     */
    @Bind(R.id.viewEffect)
    View viewEffect;

    public SubjectHorizontalAdapter$ViewHolder(View itemView) {
        super(itemView);
    }
}
