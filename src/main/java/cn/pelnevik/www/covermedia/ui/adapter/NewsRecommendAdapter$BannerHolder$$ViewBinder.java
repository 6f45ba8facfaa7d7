/*
 * Looks up the view with id banner inside the source, casts it and stores it in
 * BannerHolder.banner. A missing id makes bind fail, and unbind clears the field so the holder no
 * longer keeps the view.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class NewsRecommendAdapter$BannerHolder$$ViewBinder<T extends NewsRecommendAdapter.BannerHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
  }

  @Override public void unbind(T target) {
    target.banner = null;
  }
}
