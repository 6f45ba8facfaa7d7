/*
 * Finds the six child views of a related-video row by id and assigns them to the matching
 * RelatedVideosAdapter$ViewHolder fields, cast to TextView, ImageView or TagTextView; unbind
 * clears them again. Each lookup fails with the quoted field description when the id is missing
 * from the row.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;

import cn.pelnevik.www.covermedia.R;

public class RelatedVideosAdapter$ViewHolder$$ViewBinder<T extends RelatedVideosAdapter$ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final Finder finder, final T target, Object source) {
        target.textViewTitle = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.cc_item_title, "field \'textViewTitle\'"), R.id.cc_item_title, "field \'textViewTitle\'");
        // The cc_item_brief view fills textViewSource, so the field name and the id differ.
        target.textViewSource = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.cc_item_brief, "field \'textViewSource\'"), R.id.cc_item_brief, "field \'textViewSource\'");
        target.textViewTime = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.cc_item_time, "field \'textViewTime\'"), R.id.cc_item_time, "field \'textViewTime\'");
        // cc_read_count holds the formatted read count that the holder writes.
        target.textViewReadCount = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.cc_read_count, "field \'textViewReadCount\'"), R.id.cc_read_count, "field \'textViewReadCount\'");
        target.imageView = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.cc_item_image, "field \'imageView\'"), R.id.cc_item_image, "field \'imageView\'");
        // The tag field has the project's TagTextView type, so a plain TextView under cc_tag would
        // fail the cast.
        target.tag = (cn.pelnevik.www.covermedia.ui.widget.TagTextView) finder.castView((View) finder.findRequiredView(source, R.id.cc_tag, "field \'tag\'"), R.id.cc_tag, "field \'tag\'");
    }

    @Override
    public void unbind(T target) {
        target.textViewTitle = null;
        target.textViewSource = null;
        target.textViewTime = null;
        target.textViewReadCount = null;
        target.imageView = null;
        target.tag = null;
    }
}
