/*
 * Finds the content text and the divider of one series news row by resource id, stores them in the
 * holder's fields, and clears both in unbind. The divider is a plain View, so it is assigned
 * without a cast.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class SeriesNewsAdapter$ViewHolder$$ViewBinder<T extends cn.pelnevik.www.covermedia.ui.adapter.SeriesNewsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.item_divider, "field 'divider'");
    target.divider = view;
  }

  @Override public void unbind(T target) {
    target.content = null;
    target.divider = null;
  }
}
