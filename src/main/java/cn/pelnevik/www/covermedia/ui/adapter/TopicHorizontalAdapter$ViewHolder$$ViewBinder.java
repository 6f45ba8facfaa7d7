/*
 * Looks up each view that the horizontal topic item's holder needs by its id in the inflated
 * layout and stores it in the matching holder field. unbind clears those same fields again.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.BigSingleImageView;
import cn.pelnevik.www.covermedia.ui.widget2.NewsInfoAtBottom;

public class TopicHorizontalAdapter$ViewHolder$$ViewBinder<T extends TopicHorizontalAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field description if the id is absent from
   * source. castView converts the found view to the field's declared type, so a layout whose id
   * points at a different widget class fails here and not later.
   */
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
    view = finder.findRequiredView(source, R.id.sub_view_effect, "field 'viewEffect'");
    // The field is declared as a plain View, so the found view is stored without a cast.
    target.viewEffect = view;
    view = finder.findRequiredView(source, R.id.imageView_video_icon, "field 'imageViewVideoIcon'");
    target.imageViewVideoIcon = finder.castView(view, R.id.imageView_video_icon, "field 'imageViewVideoIcon'");
  }

  /**
   * Setting the seven fields assigned in bind back to null lets the holder drop its hold on the
   * layout's views.
   */
  @Override public void unbind(T target) {
    target.itemBg = null;
    target.imageView = null;
    target.textViewTitle = null;
    target.textViewBrief = null;
    target.boxInfo = null;
    target.viewEffect = null;
    target.imageViewVideoIcon = null;
  }
}
