/*
 * Injects FullVideoActivity's title TextView and CoverVideoView from source by id, failing if
 * either is absent. unbind clears both fields, so mVideo is null afterwards.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class FullVideoActivity$$ViewBinder<T extends FullVideoActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624012, "field 'mTextView'");
    target.mTextView = finder.castView(view, 2131624012, "field 'mTextView'");
    view = finder.findRequiredView(source, 2131624064, "field 'mVideo'");
    target.mVideo = finder.castView(view, 2131624064, "field 'mVideo'");
  }

  @Override public void unbind(T target) {
    target.mTextView = null;
    target.mVideo = null;
  }
}
