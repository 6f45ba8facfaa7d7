/*
 * Looks up the required item_bg view in the source and stores it on the bottom holder's itemBg
 * field, and unbind clears that field so the holder drops its view reference.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class DailyReportAdapter$DailyBottomHolder$$ViewBinder<T extends DailyReportAdapter.DailyBottomHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_bg, "field 'itemBg'");
    target.itemBg = view;
  }

  @Override public void unbind(T target) {
    target.itemBg = null;
  }
}
