/*
 * Connects NewsBoxActivity's fields to its views for ButterKnife. bind looks up each required view
 * in source, casts it into the matching target field, and attaches a debounced click handler that
 * calls goMainActivity. unbind nulls the two fields again.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class NewsBoxActivity$$ViewBinder<T extends NewsBoxActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.imageView_bg, "field 'imageViewBg'");
    target.imageViewBg = finder.castView(view, R.id.imageView_bg, "field 'imageViewBg'");
    view = finder.findRequiredView(source, R.id.textView_goMain, "method 'goMainActivity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.goMainActivity();
        }
      });
  }

  /**
   * Only the two fields are reset here; the click listener stays attached to its view.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.imageViewBg = null;
  }
}
