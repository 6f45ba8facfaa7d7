/*
 * Adds the image and its crop overlay to the shared content-row binding, calling the base binder
 * first and clearing its own two fields after the base ones on unbind.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;

import cn.pelnevik.www.covermedia.R;

public class NewsListRecyclerAdapter$OneImageHolder$$ViewBinder<T extends NewsListRecyclerAdapter.OneImageHolder> extends NewsListRecyclerAdapter$BaseContentViewHolder$$ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    // imageView_crop must be an ImageViewCrop, because OneImageHolder.bindData passes it the
    // alternating crop mode through setSharp.
    view = finder.findRequiredView(source, R.id.imageView_crop, "field 'imageViewCrop'");
    target.imageViewCrop = finder.castView(view, R.id.imageView_crop, "field 'imageViewCrop'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.imageView = null;
    target.imageViewCrop = null;
  }
}
