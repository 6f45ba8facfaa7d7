/*
 * Fills SearchHolder's boxSearch, searchBg and textViewSearch from the search item layout, with
 * each lookup required and each view cast to the field's declared type. unbind nulls all three.
 * SearchHolder's constructor attaches listeners to boxSearch, so these fields must be bound before
 * that code runs.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class NewsRecommendAdapter$SearchHolder$$ViewBinder<T extends NewsRecommendAdapter.SearchHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.box_search, "field 'boxSearch'");
    target.boxSearch = finder.castView(view, R.id.box_search, "field 'boxSearch'");
    view = finder.findRequiredView(source, R.id.search_bg, "field 'searchBg'");
    target.searchBg = finder.castView(view, R.id.search_bg, "field 'searchBg'");
    view = finder.findRequiredView(source, R.id.textView_search, "field 'textViewSearch'");
    target.textViewSearch = finder.castView(view, R.id.textView_search, "field 'textViewSearch'");
  }

  @Override public void unbind(T target) {
    target.boxSearch = null;
    target.searchBg = null;
    target.textViewSearch = null;
  }
}
