/*
 * Connects the two bound fields of NewsHistoryActivity to their views: bind looks up each required
 * view by id in the source and casts it into the target's field, and unbind sets both fields back
 * to null so the activity stops holding the views.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

public class NewsHistoryActivity$$ViewBinder<T extends NewsHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the source has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.superRecyclerView, "field 'superRecyclerView'");
    target.superRecyclerView = finder.castView(view, R.id.superRecyclerView, "field 'superRecyclerView'");
    view = finder.findRequiredView(source, R.id.my_toolbar, "field 'myToolBarLayout'");
    target.myToolBarLayout = finder.castView(view, R.id.my_toolbar, "field 'myToolBarLayout'");
  }

  @Override
  public void unbind(T target) {
    target.superRecyclerView = null;
    target.myToolBarLayout = null;
  }
}
