/*
 * Fills a DailyReportActivity's views once its layout exists. bind finds the recycler view and the
 * toolbar by id, casts them into the target's fields, and puts a debounced click listener on the
 * back image that calls onBackClick. unbind clears only the two fields.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

public class DailyReportActivity$$ViewBinder<T extends DailyReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dailyReportRecyclerView, "field 'mSuperRecyclerView'");
    target.mSuperRecyclerView = (SuperRecyclerView) finder.castView(view, R.id.dailyReportRecyclerView, "field 'mSuperRecyclerView'");
    view = finder.findRequiredView(source, R.id.toolbarLayout, "field 'mToolBarLayout'");
    target.mToolBarLayout = (CoverToolBarLayout) finder.castView(view, R.id.toolbarLayout, "field 'mToolBarLayout'");
    // The back image is looked up only to attach its listener, which captures the target, so
    // unbind has no field to clear for it.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mSuperRecyclerView = null;
    target.mToolBarLayout = null;
  }
}
