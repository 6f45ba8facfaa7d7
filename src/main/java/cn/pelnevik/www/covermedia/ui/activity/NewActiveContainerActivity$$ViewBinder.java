/*
 * Binds the views of NewAdActivity first, then adds the custom toolbar, whose id is toolbar, as
 * mToolBarLayout. unbind clears it after the parent's fields.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class NewActiveContainerActivity$$ViewBinder<T extends NewActiveContainerActivity> extends NewAdActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Calling the parent binder first fills the inherited view fields before this subclass adds
    // its own.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBarLayout'");
    target.mToolBarLayout = finder.castView(view, R.id.toolbar, "field 'mToolBarLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mToolBarLayout = null;
  }
}
