/*
 * Each id is cast to the type of its field, so in the layout sub_item_bg must be a LinearLayout,
 * is_subscribed, topic_name and topic_desc TextViews, and item_bg and item_author_bg ImageViews; a
 * missing id or another type throws. Unbind nulls all six fields.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class SubscribedTopicListRecyclerAdapter$ViewHolder$$ViewBinder<T extends SubscribedTopicListRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.itemBg = finder.castView((View)finder.findRequiredView(source, R.id.sub_item_bg, "field 'itemBg'"), R.id.sub_item_bg, "field 'itemBg'");
        target.imageViewMain = finder.castView((View)finder.findRequiredView(source, R.id.item_bg, "field 'imageViewMain'"), R.id.item_bg, "field 'imageViewMain'");
        target.textViewTitle = finder.castView((View)finder.findRequiredView(source, R.id.topic_name, "field 'textViewTitle'"), R.id.topic_name, "field 'textViewTitle'");
        // The subscribe control is a TextView; the adapter sets its text, colour and background.
        target.imageViewSubscribe = finder.castView((View)finder.findRequiredView(source, R.id.is_subscribed, "field 'imageViewSubscribe'"), R.id.is_subscribed, "field 'imageViewSubscribe'");
        target.textViewBrief = finder.castView((View)finder.findRequiredView(source, R.id.topic_desc, "field 'textViewBrief'"), R.id.topic_desc, "field 'textViewBrief'");
        target.imageViewAuthor = finder.castView((View)finder.findRequiredView(source, R.id.item_author_bg, "field 'imageViewAuthor'"), R.id.item_author_bg, "field 'imageViewAuthor'");
    }

    @Override
    public void unbind(T target) {
        target.itemBg = null;
        target.imageViewMain = null;
        target.textViewTitle = null;
        target.imageViewSubscribe = null;
        target.textViewBrief = null;
        target.imageViewAuthor = null;
    }
}
