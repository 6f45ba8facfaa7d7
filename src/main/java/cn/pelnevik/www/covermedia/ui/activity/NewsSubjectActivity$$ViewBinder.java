/*
 * Connects NewsSubjectActivity to its layout. bind finds the recycler view
 * (R.id.superRecyclerView) and the title bar (R.id.title_bar) in source, casts them into the
 * target's fields, and sends clicks on R.id.img_back to target.back(). unbind clears the two
 * fields again.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

public class NewsSubjectActivity$$ViewBinder<T extends NewsSubjectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mySuperRecyclerView = (SuperRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.superRecyclerView, "field 'mySuperRecyclerView'"), R.id.superRecyclerView, "field 'mySuperRecyclerView'");
    target.mToolBarLayout = (CoverToolBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mToolBarLayout'"), R.id.title_bar, "field 'mToolBarLayout'");
    // findRequiredView throws if the view is missing, so the layout must contain img_back.
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession.
    finder.<View>findRequiredView(source, R.id.img_back, "method 'back'").setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.back();
          }
        });
  }

  @Override
  public void unbind(T target) {
    target.mySuperRecyclerView = null;
    target.mToolBarLayout = null;
  }
}
