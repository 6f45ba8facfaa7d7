/*
 * Injects ItermsActivity's WebView from source by its id, failing if it is absent; unbind sets the
 * field back to null.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class ItermsActivity$$ViewBinder<T extends ItermsActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624070, "field 'mWebview'");
    target.mWebview = finder.castView(view, 2131624070, "field 'mWebview'");
  }

  @Override public void unbind(T target) {
    target.mWebview = null;
  }
}
