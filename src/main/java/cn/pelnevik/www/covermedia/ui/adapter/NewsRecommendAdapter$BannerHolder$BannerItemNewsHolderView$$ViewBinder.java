/*
 * Wires the four views of one banner page into a BannerItemNewsHolderView: container,
 * imageInBanner, textViewTitle and bannerLabelView. Each lookup is required, so a page layout
 * without any of the ids makes bind fail with an exception naming that field. unbind nulls all
 * four so the holder stops referencing the page views.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class NewsRecommendAdapter$BannerHolder$BannerItemNewsHolderView$$ViewBinder<T extends NewsRecommendAdapter.BannerHolder.BannerItemNewsHolderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    // The layout id imageView and the field name imageInBanner differ; the quoted string only
    // labels the field in error messages.
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageInBanner'");
    target.imageInBanner = finder.castView(view, R.id.imageView, "field 'imageInBanner'");
    view = finder.findRequiredView(source, R.id.textView_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textView_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.imageView_label, "field 'bannerLabelView'");
    target.bannerLabelView = finder.castView(view, R.id.imageView_label, "field 'bannerLabelView'");
  }

  @Override public void unbind(T target) {
    target.container = null;
    target.imageInBanner = null;
    target.textViewTitle = null;
    target.bannerLabelView = null;
  }
}
