/*
 * Looks up each of the seven views of one related-news row by resource id and stores it in the
 * matching field of the holder, then clears those same fields again in unbind. bind has to run
 * before any of the holder's fields are read. A missing id makes findRequiredView fail with the
 * quoted field description. castView converts the found view to the field's declared type.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class RelatedNewsAdapter$ViewHolder$$ViewBinder<T extends cn.pelnevik.www.covermedia.ui.adapter.RelatedNewsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textView_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.rl, "field 'boxInfo'");
    target.boxInfo = finder.castView(view, R.id.rl, "field 'boxInfo'");
    view = finder.findRequiredView(source, R.id.view_effect, "field 'viewEffect'");
    // viewEffect and divider are declared as plain View, so the found view is assigned without a
    // cast.
    target.viewEffect = view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.imageView_crop, "field 'imageViewCrop'");
    target.imageViewCrop = finder.castView(view, R.id.imageView_crop, "field 'imageViewCrop'");
    view = finder.findRequiredView(source, R.id.imageView_video, "field 'videoTag'");
    target.videoTag = finder.castView(view, R.id.imageView_video, "field 'videoTag'");
    view = finder.findRequiredView(source, R.id.item_divider, "field 'divider'");
    target.divider = view;
  }

  @Override public void unbind(T target) {
    target.textViewTitle = null;
    target.boxInfo = null;
    target.viewEffect = null;
    target.imageView = null;
    target.imageViewCrop = null;
    target.videoTag = null;
    target.divider = null;
  }
}
