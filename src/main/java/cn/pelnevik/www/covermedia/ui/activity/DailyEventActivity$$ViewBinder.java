/*
 * Connects DailyEventActivity's mViewPager and mMyToolBarLayout fields to the views with ids
 * viewPager and layout_title_bar. bind finds each as a required view and casts it to
 * CoverViewPager or CoverToolBarLayout, with the field description reported when either step
 * fails; unbind resets both fields to null.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.CoverViewPager;

public class DailyEventActivity$$ViewBinder<T extends DailyEventActivity> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.<CoverViewPager>castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.layout_title_bar, "field 'mMyToolBarLayout'");
    target.mMyToolBarLayout = finder.<CoverToolBarLayout>castView(view, R.id.layout_title_bar, "field 'mMyToolBarLayout'");
  }

  @Override 
  public void unbind(T target) {
    target.mViewPager = null;
    target.mMyToolBarLayout = null;
  }
}
