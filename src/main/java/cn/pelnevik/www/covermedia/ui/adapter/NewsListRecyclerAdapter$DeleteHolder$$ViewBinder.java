/*
 * Finds the confirm text view of a delete row and stores it on DeleteHolder; unbind clears it
 * again.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.pelnevik.www.covermedia.R;

public class NewsListRecyclerAdapter$DeleteHolder$$ViewBinder<T extends NewsListRecyclerAdapter.DeleteHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // A layout without R.id.textView_confirm makes findRequiredView fail with a message naming
    // textViewConfirm.
    view = finder.findRequiredView(source, R.id.textView_confirm, "field 'textViewConfirm'");
    target.textViewConfirm = finder.castView(view, R.id.textView_confirm, "field 'textViewConfirm'");
  }

  @Override
  public void unbind(T target) {
    target.textViewConfirm = null;
  }
}
