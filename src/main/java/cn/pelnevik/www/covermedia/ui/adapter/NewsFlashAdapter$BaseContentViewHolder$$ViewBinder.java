/*
 * Wires the six views of a news-flash content row to the fields of a BaseContentViewHolder and
 * later clears them. ButterKnife calls bind with the row's root as source. Each required lookup by
 * view ID throws if that ID is absent, so every content layout served by this holder must carry
 * all six IDs. Subclass binders call super.bind first and then add their own views, and unbind
 * follows the same order.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class NewsFlashAdapter$BaseContentViewHolder$$ViewBinder<T extends NewsFlashAdapter$BaseContentViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, 2131624229, "field 'boxContainer'");
        target.boxContainer = finder.castView(view, 2131624229, "field 'boxContainer'");
        view = (View) finder.findRequiredView(source, 2131624231, "field 'textViewTime'");
        target.textViewTime = finder.castView(view, 2131624231, "field 'textViewTime'");
        view = (View) finder.findRequiredView(source, 2131624232, "field 'textViewPosition'");
        target.textViewPosition = finder.castView(view, 2131624232, "field 'textViewPosition'");
        view = (View) finder.findRequiredView(source, 2131624174, "field 'textViewTitle'");
        target.textViewTitle = finder.castView(view, 2131624174, "field 'textViewTitle'");
        view = (View) finder.findRequiredView(source, 2131624233, "field 'textViewBrief'");
        target.textViewBrief = finder.castView(view, 2131624233, "field 'textViewBrief'");
        // viewLabel is declared as a plain View, so the found view is assigned without a cast.
        view = (View) finder.findRequiredView(source, 2131624230, "field 'viewLabel'");
        target.viewLabel = view;
    }

    @Override
    public void unbind(T target) {
        target.boxContainer = null;
        target.textViewTime = null;
        target.textViewPosition = null;
        target.textViewTitle = null;
        target.textViewBrief = null;
        target.viewLabel = null;
    }
}
