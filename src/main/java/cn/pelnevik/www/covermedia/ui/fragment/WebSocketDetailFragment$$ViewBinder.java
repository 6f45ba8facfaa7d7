/*
 * Connects a WebSocketDetailFragment's subscribe view and bottom bar to the views with ids
 * subscribe_view and bottom_bar: bind finds each required view in the source and casts it into its
 * field, and unbind nulls both fields so the fragment stops holding them.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class WebSocketDetailFragment$$ViewBinder<T extends WebSocketDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.subscribe_view, "field 'mSubscribeView'");
    target.mSubscribeView = finder.castView(view, R.id.subscribe_view, "field 'mSubscribeView'");
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBar'");
    target.mBottomBar = finder.castView(view, R.id.bottom_bar, "field 'mBottomBar'");
  }

  @Override
  public void unbind(T target) {
    target.mSubscribeView = null;
    target.mBottomBar = null;
  }
}
