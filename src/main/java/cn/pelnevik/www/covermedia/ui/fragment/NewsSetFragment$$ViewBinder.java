/*
 * Copies the fragment's two bound views out of the inflated source into its fields, and nulls them
 * again on unbind. findRequiredView fails with the quoted field text if an id is missing, and
 * castView converts each view to its field's declared type.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

// Generated code from Butter Knife. Do not modify!
public class NewsSetFragment$$ViewBinder<T extends cn.pelnevik.www.covermedia.ui.fragment.NewsSetFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.superRecyclerView, "field 'superRecyclerView'");
    target.superRecyclerView = finder.castView(view, R.id.superRecyclerView, "field 'superRecyclerView'");
    view = finder.findRequiredView(source, R.id.my_toolbar, "field 'mMyToolBarLayout'");
    target.mMyToolBarLayout = finder.castView(view, R.id.my_toolbar, "field 'mMyToolBarLayout'");
  }

  /**
   * Clearing both fields is what lets the fragment's null checks tell that the views are gone.
   */
  @Override public void unbind(T target) {
    target.superRecyclerView = null;
    target.mMyToolBarLayout = null;
  }
}
