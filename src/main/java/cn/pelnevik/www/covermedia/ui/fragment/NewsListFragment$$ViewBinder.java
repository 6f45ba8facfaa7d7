/*
 * Binds the fragment's superRecyclerView field to the view with id superRecyclerView and fails if
 * that view is missing. Unbinding sets the field back to null, so later callbacks find null.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

public class NewsListFragment$$ViewBinder<T extends NewsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.superRecyclerView, "field 'superRecyclerView'");
    target.superRecyclerView = (SuperRecyclerView) finder.castView(view, R.id.superRecyclerView, "field 'superRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.superRecyclerView = null;
  }
}
