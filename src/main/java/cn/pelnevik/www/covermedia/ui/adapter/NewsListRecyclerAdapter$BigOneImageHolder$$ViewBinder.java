/*
 * Extends the content-row binder with the large image and the live label, running the base binding
 * first so the title, background, info box and effect views are filled as well.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;

import cn.pelnevik.www.covermedia.R;

public class NewsListRecyclerAdapter$BigOneImageHolder$$ViewBinder<T extends NewsListRecyclerAdapter.BigOneImageHolder> extends NewsListRecyclerAdapter$BaseContentViewHolder$$ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.label_live, "field 'imageViewLive'");
    target.imageViewLive = finder.castView(view, R.id.label_live, "field 'imageViewLive'");
  }

  @Override
  public void unbind(T target) {
    // The base fields are cleared by super; this class clears only the two views it added.
    super.unbind(target);
    target.imageView = null;
    target.imageViewLive = null;
  }
}
