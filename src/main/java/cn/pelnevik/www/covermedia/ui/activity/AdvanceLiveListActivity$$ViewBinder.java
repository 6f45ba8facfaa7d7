/*
 * Finds the view with id list in the source and stores it in the activity's mSuperRecyclerView
 * field; the finder reports that field name if the view is missing. unbind clears the field again.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

public class AdvanceLiveListActivity$$ViewBinder<T extends AdvanceLiveListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mSuperRecyclerView'");
    target.mSuperRecyclerView = finder.castView(view, R.id.list, "field 'mSuperRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mSuperRecyclerView = null;
  }
}
