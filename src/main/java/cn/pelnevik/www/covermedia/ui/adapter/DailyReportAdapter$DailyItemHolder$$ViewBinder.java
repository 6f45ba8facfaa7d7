/*
 * Binds the article holder's views: the source, title and brief text views are found and cast to
 * their field types, and the separator line and background are stored as plain Views. unbind nulls
 * all five fields. The holder's bind writes to every one of these fields, so this binding has to
 * happen first.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class DailyReportAdapter$DailyItemHolder$$ViewBinder<T extends DailyReportAdapter.DailyItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_source, "field 'textViewSource'");
    target.textViewSource = finder.castView(view, R.id.textView_source, "field 'textViewSource'");
    view = finder.findRequiredView(source, R.id.textView_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textView_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.textView_brief, "field 'textViewBrief'");
    target.textViewBrief = finder.castView(view, R.id.textView_brief, "field 'textViewBrief'");
    // hLine and itemBg are declared as View, so they are assigned directly with no cast step.
    view = finder.findRequiredView(source, R.id.hLine, "field 'hLine'");
    target.hLine = view;
    view = finder.findRequiredView(source, R.id.item_bg, "field 'itemBg'");
    target.itemBg = view;
  }

  @Override public void unbind(T target) {
    target.textViewSource = null;
    target.textViewTitle = null;
    target.textViewBrief = null;
    target.hLine = null;
    target.itemBg = null;
  }
}
