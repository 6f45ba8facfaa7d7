/*
 * Binds the single time text view of a date-header row by its view ID and clears that field on
 * unbind. findRequiredView throws if the layout lacks the ID.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class NewsFlashAdapter$TimeViewHolder$$ViewBinder<T extends NewsFlashAdapter$TimeViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, 2131624231, "field 'textViewTime'");
        target.textViewTime = (TextView) finder.castView(view, 2131624231, "field 'textViewTime'");
    }

    @Override
    public void unbind(T target) {
        target.textViewTime = null;
    }
}
