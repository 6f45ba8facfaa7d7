/*
 * Binds RefreshHolder's three views from the refresh item layout and clears them again on unbind;
 * any missing id makes bind fail.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class NewsRecommendAdapter$RefreshHolder$$ViewBinder<T extends NewsRecommendAdapter.RefreshHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_bg, "field 'itemBg'");
    // itemBg and viewEffect are declared as plain View, so the found view is assigned without a
    // cast; only textViewContent goes through castView.
    target.itemBg = view;
    view = finder.findRequiredView(source, R.id.view_effect, "field 'viewEffect'");
    target.viewEffect = view;
    view = finder.findRequiredView(source, R.id.textView_content, "field 'textViewContent'");
    target.textViewContent = finder.castView(view, R.id.textView_content, "field 'textViewContent'");
  }

  @Override public void unbind(T target) {
    target.itemBg = null;
    target.viewEffect = null;
    target.textViewContent = null;
  }
}
