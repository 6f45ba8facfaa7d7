/*
 * Injects SearchActivity's keyword field, tag container, tips text and search bar, then wires
 * three buttons to cancel, clear and search. Every lookup is required, so a missing view fails the
 * bind. The click handlers use DebouncingOnClickListener, which ignores further clicks until the
 * main thread has handled the current one, so a quick double tap calls the method once.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624179, "field 'et_keywords'");
    target.et_keywords = finder.castView(view, 2131624179, "field 'et_keywords'");
    view = finder.findRequiredView(source, 2131624180, "field 'fl_tag_container'");
    target.fl_tag_container = finder.castView(view, 2131624180, "field 'fl_tag_container'");
    view = finder.findRequiredView(source, 2131624181, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, 2131624181, "field 'tv_tips'");
    view = finder.findRequiredView(source, 2131624038, "field 'searchBar'");
    target.searchBar = finder.castView(view, 2131624038, "field 'searchBar'");
    view = finder.findRequiredView(source, 2131624176, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancel();
      }
    });
    view = finder.findRequiredView(source, 2131624178, "method 'clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clear();
      }
    });
    view = finder.findRequiredView(source, 2131624177, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.search();
      }
    });
  }

  /**
   * Only the four fields are nulled; the click listeners stay attached to their views and still
   * reference target.
   */
  @Override public void unbind(T target) {
    target.et_keywords = null;
    target.fl_tag_container = null;
    target.tv_tips = null;
    target.searchBar = null;
  }
}
