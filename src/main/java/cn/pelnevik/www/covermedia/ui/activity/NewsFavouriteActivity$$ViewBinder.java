/*
 * Connects NewsFavouriteActivity's recycler and toolbar for ButterKnife. bind finds each required
 * view in source and casts it into superRecyclerView and myToolBarLayout. unbind sets both fields
 * back to null.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class NewsFavouriteActivity$$ViewBinder<T extends NewsFavouriteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.superRecyclerView, "field 'superRecyclerView'");
    target.superRecyclerView = finder.castView(view, R.id.superRecyclerView, "field 'superRecyclerView'");
    view = finder.findRequiredView(source, R.id.my_toolbar, "field 'myToolBarLayout'");
    target.myToolBarLayout = finder.castView(view, R.id.my_toolbar, "field 'myToolBarLayout'");
  }

  @Override public void unbind(T target) {
    target.superRecyclerView = null;
    target.myToolBarLayout = null;
  }
}
