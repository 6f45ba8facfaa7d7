/*
 * Wires six views of the topic list layout into TopicListFragment's fields and hooks two click
 * handlers, following ButterKnife's ViewBinder contract. bind looks up each id in the source,
 * casts it to the field's type and assigns it. unbind nulls the same six fields, so the fragment
 * stops holding views after its layout is gone. The text passed with each lookup names the field,
 * and the method where there is one, and appears in the error reported when a required id is
 * missing.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.EmptyMessageView;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

public class TopicListFragment$$ViewBinder<T extends TopicListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mAllTopicList = finder.castView((View) finder.findRequiredView(source, R.id.topic_list, "field 'mAllTopicList'"), R.id.topic_list, "field 'mAllTopicList'");
    target.mMoreTextView = finder.castView((View) finder.findRequiredView(source, R.id.more, "field 'mMoreTextView'"), R.id.more, "field 'mMoreTextView'");
    View view;
    // The more_layout view is looked up once and kept in a local, so the same instance fills
    // mMoreContainer and gets the click listener.
    view = finder.findRequiredView(source, R.id.more_layout, "field 'mMoreContainer' and method 'clickMore'");
    target.mMoreContainer = finder.castView(view, R.id.more_layout, "field 'mMoreContainer'");
    // DebouncingOnClickListener filters repeated taps that arrive in quick succession before
    // calling clickMore.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMore();
      }
    });
    target.mEmptyContainer = finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyContainer'"), R.id.empty_layout, "field 'mEmptyContainer'");
    target.mEmptyMessageView = finder.castView((View) finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyMessageView'"), R.id.empty_view, "field 'mEmptyMessageView'");
    // Same pattern as more_layout: one lookup serves both the mEmptyViewBtn field and the
    // clickEmptyViewBtn handler.
    view = finder.findRequiredView(source, R.id.empty_view_btn, "field 'mEmptyViewBtn' and method 'clickEmptyViewBtn'");
    target.mEmptyViewBtn = finder.castView(view, R.id.empty_view_btn, "field 'mEmptyViewBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEmptyViewBtn();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mAllTopicList = null;
    target.mMoreTextView = null;
    target.mMoreContainer = null;
    target.mEmptyContainer = null;
    target.mEmptyMessageView = null;
    target.mEmptyViewBtn = null;
  }
}
