/*
 * Connects CoverTypeActivity's three view fields to the views with ids my_toolbar, recyclerView
 * and empty_view, and clears them again. bind looks each view up as required and casts it to the
 * field's widget type, passing a field description that is reported when lookup or cast fails.
 * unbind sets all three fields to null, which is why the activity's callbacks null-check them.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.EmptyMessageView;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

public class CoverTypeActivity$$ViewBinder<T extends CoverTypeActivity> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_toolbar, "field 'mToolBarLayout'");
    target.mToolBarLayout = finder.<CoverToolBarLayout>castView(view, R.id.my_toolbar, "field 'mToolBarLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<SuperRecyclerView>castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.<EmptyMessageView>castView(view, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override 
  public void unbind(T target) {
    target.mToolBarLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
