/*
 * Copies the title and submit views of one related-channel row into ViewHolder.mTitle and mSubmit,
 * failing if either id is absent, and nulls both on unbind. ViewHolder's constructor reaches this
 * through ButterKnife.bind.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class RelatedChanelAdapter$ViewHolder$$ViewBinder<T extends RelatedChanelAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mSubmit = null;
  }
}
