/*
 * Binds the empty-state holder: it finds the not_login_tv and image views in the source, casts
 * each one to its field's declared type and stores them, and unbind sets both fields back to null.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class DailyReportAdapter$DailyEmptyHolder$$ViewBinder<T extends DailyReportAdapter.DailyEmptyHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.not_login_tv, "field 'mNotLoginTv'");
    // castView converts the found View to the field's type, and the field-name string is what the
    // error names if the lookup or the cast fails.
    target.mNotLoginTv = finder.castView(view, R.id.not_login_tv, "field 'mNotLoginTv'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.mNotLoginTv = null;
    target.image = null;
  }
}
