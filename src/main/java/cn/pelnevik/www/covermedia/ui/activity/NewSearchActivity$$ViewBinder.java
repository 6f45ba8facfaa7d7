/*
 * Fills NewSearchActivity's list, keyword field, empty-state views, hot-keyword layout and title
 * from the layout, and wires the cancel, clear and search icons to the matching activity methods.
 * Unbind nulls the seven view fields, while the click listeners stay on their views.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class NewSearchActivity$$ViewBinder<T extends NewSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView names its field or method in the failure message when the id is
    // missing, and castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.news_list, "field 'news_list'");
    target.news_list = finder.castView(view, R.id.news_list, "field 'news_list'");
    view = finder.findRequiredView(source, R.id.et_keywords, "field 'et_keywords'");
    target.et_keywords = finder.castView(view, R.id.et_keywords, "field 'et_keywords'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyMessageView'");
    target.mEmptyMessageView = finder.castView(view, R.id.empty_view, "field 'mEmptyMessageView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.hot_keyword_list, "field 'mHotKeywordFlowLayout'");
    target.mHotKeywordFlowLayout = finder.castView(view, R.id.hot_keyword_list, "field 'mHotKeywordFlowLayout'");
    view = finder.findRequiredView(source, R.id.empty_textview, "field 'mEmptyTextView'");
    target.mEmptyTextView = finder.castView(view, R.id.empty_textview, "field 'mEmptyTextView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    // DebouncingOnClickListener ignores further clicks until the main thread has moved on from the
    // previous one, so a rapid repeat does not call the method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancel();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clear, "method 'clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clear();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_search, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override public void unbind(T target) {
    // news_list reads null after this, which the activity's request callbacks check before
    // touching it.
    target.news_list = null;
    target.et_keywords = null;
    target.mEmptyMessageView = null;
    target.mEmptyLayout = null;
    target.mHotKeywordFlowLayout = null;
    target.mEmptyTextView = null;
    target.mTitleTextView = null;
  }
}
