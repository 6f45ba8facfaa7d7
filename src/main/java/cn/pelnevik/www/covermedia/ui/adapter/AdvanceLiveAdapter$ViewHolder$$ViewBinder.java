/*
 * Wires the five view fields of an AdvanceLiveAdapter.ViewHolder to child views of the inflated
 * row through ButterKnife. bind looks each one up by resource id, and unbind sets every field back
 * to null.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class AdvanceLiveAdapter$ViewHolder$$ViewBinder<T extends AdvanceLiveAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTimeTextView'");
    target.mTimeTextView = finder.castView(view, R.id.time, "field 'mTimeTextView'");
    view = finder.findRequiredView(source, R.id.book_btn, "field 'mBookBtn'");
    target.mBookBtn = finder.castView(view, R.id.book_btn, "field 'mBookBtn'");
    // viewEffect is declared as a plain View, so the found view is assigned without a castView
    // call.
    view = finder.findRequiredView(source, R.id.view_effect, "field 'viewEffect'");
    target.viewEffect = view;
  }

  /**
   * Dropping these references means the unbound holder no longer points at its row's views.
   */
  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mTitleTextView = null;
    target.mTimeTextView = null;
    target.mBookBtn = null;
    target.viewEffect = null;
  }
}
