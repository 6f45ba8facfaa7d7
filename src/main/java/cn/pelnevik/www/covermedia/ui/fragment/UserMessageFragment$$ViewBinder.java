/*
 * Binds the required recyclerView view to mSuperRecyclerView during bind, and nulls that field on
 * unbind so the fragment drops the view reference.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

public class UserMessageFragment$$ViewBinder<T extends UserMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mSuperRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mSuperRecyclerView'"), R.id.recyclerView, "field 'mSuperRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mSuperRecyclerView = null;
  }
}
