/*
 * Connects the header holder to its layout: four required views (background image, loading view,
 * cover image and hint layout) are found in the source, cast to their field types and stored. Each
 * field stays null until this bind has run, and the holder's own bind dereferences all of them.
 * unbind nulls the same four fields, so the holder stops referencing the views. A missing id
 * raises an error that quotes the field-name string given with each lookup.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class DailyReportAdapter$DailyHeadHolder$$ViewBinder<T extends DailyReportAdapter.DailyHeadHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_head_bg, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.img_head_bg, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.img_loading, "field 'imgLoading'");
    target.imgLoading = finder.castView(view, R.id.img_loading, "field 'imgLoading'");
    view = finder.findRequiredView(source, R.id.img_head_cover, "field 'imageCover'");
    target.imageCover = finder.castView(view, R.id.img_head_cover, "field 'imageCover'");
    view = finder.findRequiredView(source, R.id.img_head_hint, "field 'mImageHeadHint'");
    target.mImageHeadHint = finder.castView(view, R.id.img_head_hint, "field 'mImageHeadHint'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.imgLoading = null;
    target.imageCover = null;
    target.mImageHeadHint = null;
  }
}
