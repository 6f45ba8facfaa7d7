/*
 * Binds the four views every content row shares to BaseContentViewHolder fields, looking each one
 * up by resource id, and clears those fields again on unbind.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.pelnevik.www.covermedia.R;

public class NewsListRecyclerAdapter$BaseContentViewHolder$$ViewBinder<T extends NewsListRecyclerAdapter.BaseContentViewHolder> implements ViewBinder<T> {
  /**
   * Each id must exist under source, because findRequiredView fails with a message naming the
   * field when the id is absent. castView converts the found view to the field's declared type.
   * itemBg and viewEffect are plain Views, so they are assigned without a cast.
   */
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textView_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.item_bg, "field 'itemBg'");
    target.itemBg = view;
    view = finder.findRequiredView(source, R.id.rl, "field 'boxInfo'");
    target.boxInfo = finder.castView(view, R.id.rl, "field 'boxInfo'");
    view = finder.findRequiredView(source, R.id.view_effect, "field 'viewEffect'");
    target.viewEffect = view;
  }

  /**
   * Nulls the same four fields so the holder stops referencing the views; subclass binders reach
   * this through super.unbind.
   */
  @Override
  public void unbind(T target) {
    target.textViewTitle = null;
    target.itemBg = null;
    target.boxInfo = null;
    target.viewEffect = null;
  }
}
