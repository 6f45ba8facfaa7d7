/*
 * Connects NewsDetailActivity's pager to its field for ButterKnife: bind finds the required
 * container view in source and casts it into mContainer, and unbind sets that field back to null.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class NewsDetailActivity$$ViewBinder<T extends NewsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
  }

  @Override public void unbind(T target) {
    target.mContainer = null;
  }
}
