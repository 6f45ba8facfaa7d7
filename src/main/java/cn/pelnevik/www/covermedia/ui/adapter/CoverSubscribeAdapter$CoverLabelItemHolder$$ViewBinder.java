/*
 * Connects a CoverSubscribeAdapter.CoverLabelItemHolder to its item view through ButterKnife. bind
 * finds the label-name and 'more' text views by id, stores them in the holder, and sends clicks on
 * both the 'more' text and the arrow image to onMoreCoverClick. unbind clears the stored views.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class CoverSubscribeAdapter$CoverLabelItemHolder$$ViewBinder<T extends CoverSubscribeAdapter.CoverLabelItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mTypeName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.txt_type_name, "field 'mTypeName'"), R.id.txt_type_name, "field 'mTypeName'");
        // One lookup serves both the field and the click listener, so if the id is absent the
        // message names both uses.
        View view = (View)finder.findRequiredView(source, R.id.txt_type_more, "field \'mTypeMore\' and method \'onMoreCoverClick\'");
        target.mTypeMore = (TextView)finder.castView(view, R.id.txt_type_more, "field \'mTypeMore\'");
        // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is
        // still being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMoreCoverClick();
            }
        });
        ((View)finder.findRequiredView(source, R.id.img_more_arrow, "method \'onMoreCoverClick\'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMoreCoverClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay attached to the views.
        target.mTypeName = null;
        target.mTypeMore = null;
    }
}
