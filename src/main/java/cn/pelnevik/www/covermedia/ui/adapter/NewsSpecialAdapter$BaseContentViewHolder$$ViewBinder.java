/*
 * Copies the views of an inflated list item into the six text and container fields of a base
 * content holder, and clears those fields again on unbind. The image and video binders extend it,
 * so they get these six fields before adding their own.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.pelnevik.www.covermedia.R;

/**
 * NewsSpecialAdapter$BaseContentViewHolder$$ViewBinder
 */
public class NewsSpecialAdapter$BaseContentViewHolder$$ViewBinder<T extends NewsSpecialAdapter$BaseContentViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        // Each field is filled in two steps: the view is looked up by id in source, failing with
        // the quoted field name when it is absent, and is then cast to the field's declared type.
        // A layout used with this holder must therefore contain all six ids.
        view = finder.findRequiredView(source, R.id.title_text, "field 'textViewTitle'");
        target.textViewTitle = finder.castView(view, R.id.title_text, "field 'textViewTitle'");
        view = finder.findRequiredView(source, R.id.tag_text_info, "field 'tagTextView'");
        target.tagTextView = finder.castView(view, R.id.tag_text_info, "field 'tagTextView'");
        view = finder.findRequiredView(source, R.id.source_text, "field 'textViewSource'");
        target.textViewSource = finder.castView(view, R.id.source_text, "field 'textViewSource'");
        view = finder.findRequiredView(source, R.id.visit_times_text, "field 'textViewReadCount'");
        target.textViewReadCount = finder.castView(view, R.id.visit_times_text, "field 'textViewReadCount'");
        view = finder.findRequiredView(source, R.id.time_text, "field 'textViewTime'");
        target.textViewTime = finder.castView(view, R.id.time_text, "field 'textViewTime'");
        view = finder.findRequiredView(source, R.id.bottom_boxview, "field 'boxContainer'");
        target.boxContainer = finder.castView(view, R.id.bottom_boxview, "field 'boxContainer'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field stops the holder from keeping references to views that are no
        // longer bound; the subclass binders call this before clearing their own fields.
        target.textViewTitle = null;
        target.tagTextView = null;
        target.textViewSource = null;
        target.textViewReadCount = null;
        target.textViewTime = null;
        target.boxContainer = null;
    }
}
