/*
 * Resolves the ten required child views of a subscription card by resource id and assigns them to
 * the holder. Eight views are cast to the field's declared type. viewEffect and viewH are plain
 * Views and are stored without a cast. unbind clears every one of the ten fields.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class MySubscriptionHorizontalAdapter$ViewHolder$$ViewBinder<T extends MySubscriptionHorizontalAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sub_item_bg, "field 'itemBg'");
    target.itemBg = finder.castView(view, R.id.sub_item_bg, "field 'itemBg'");
    view = finder.findRequiredView(source, R.id.sub_imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.sub_imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.sub_textView_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.sub_textView_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.sub_textView_brief, "field 'textViewBrief'");
    target.textViewBrief = finder.castView(view, R.id.sub_textView_brief, "field 'textViewBrief'");
    view = finder.findRequiredView(source, R.id.sub_rl, "field 'boxInfo'");
    target.boxInfo = finder.castView(view, R.id.sub_rl, "field 'boxInfo'");
    // The overlay view is needed only as a View, so the found view is assigned directly.
    view = finder.findRequiredView(source, R.id.sub_view_effect, "field 'viewEffect'");
    target.viewEffect = view;
    view = finder.findRequiredView(source, R.id.box_subjectName, "field 'boxName'");
    target.boxName = finder.castView(view, R.id.box_subjectName, "field 'boxName'");
    view = finder.findRequiredView(source, R.id.textView_subjectName, "field 'textViewName'");
    target.textViewName = finder.castView(view, R.id.textView_subjectName, "field 'textViewName'");
    view = finder.findRequiredView(source, R.id.imageView_video_icon, "field 'imageViewVideoIcon'");
    target.imageViewVideoIcon = finder.castView(view, R.id.imageView_video_icon, "field 'imageViewVideoIcon'");
    view = finder.findRequiredView(source, R.id.line_h, "field 'viewH'");
    target.viewH = view;
  }

  /**
   * Each field assigned in bind is nulled here, so an unbound holder keeps no view references.
   */
  @Override public void unbind(T target) {
    target.itemBg = null;
    target.imageView = null;
    target.textViewTitle = null;
    target.textViewBrief = null;
    target.boxInfo = null;
    target.viewEffect = null;
    target.boxName = null;
    target.textViewName = null;
    target.imageViewVideoIcon = null;
    target.viewH = null;
  }
}
