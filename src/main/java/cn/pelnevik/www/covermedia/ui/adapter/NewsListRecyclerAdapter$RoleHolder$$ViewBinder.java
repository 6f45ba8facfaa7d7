/*
 * Binds the background and effect views of the role row. Both are plain Views, so no cast is
 * needed, and unbind nulls both.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.pelnevik.www.covermedia.R;

public class NewsListRecyclerAdapter$RoleHolder$$ViewBinder<T extends NewsListRecyclerAdapter.RoleHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_bg, "field 'itemBg'");
    target.itemBg = view;
    // viewEffect receives the row's click listener in RoleHolder's constructor, which posts a
    // ReChooseRoleEvent.
    view = finder.findRequiredView(source, R.id.view_effect, "field 'viewEffect'");
    target.viewEffect = view;
  }

  @Override
  public void unbind(T target) {
    target.itemBg = null;
    target.viewEffect = null;
  }
}
