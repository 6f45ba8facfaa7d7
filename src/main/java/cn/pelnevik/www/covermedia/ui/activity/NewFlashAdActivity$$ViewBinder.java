/*
 * Extends NewAdActivity's binding: after the parent binds toolBar and mWebView, it also fills
 * mToolBarLayout, and clears it after the parent's unbind.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class NewFlashAdActivity$$ViewBinder<T extends NewFlashAdActivity> extends NewAdActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Same my_toolbar id as the parent's toolBar, so both fields hold one view.
    view = finder.findRequiredView(source, R.id.my_toolbar, "field 'mToolBarLayout'");
    target.mToolBarLayout = finder.castView(view, R.id.my_toolbar, "field 'mToolBarLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mToolBarLayout = null;
  }
}
