/*
 * Finds the four header views of the search results list by resource id: the two channel entries,
 * the header container and the more link. Each is cast to its holder field's type and stored.
 * unbind sets all four fields back to null. A missing id makes findRequiredView fail with the
 * quoted field name.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class SearchResultAdapter$HeaderHolder$$ViewBinder<T extends cn.pelnevik.www.covermedia.ui.adapter.SearchResultAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_chanel1, "field 'item_chanel1'");
    target.item_chanel1 = finder.castView(view, R.id.item_chanel1, "field 'item_chanel1'");
    view = finder.findRequiredView(source, R.id.ll_header, "field 'll_header'");
    target.ll_header = finder.castView(view, R.id.ll_header, "field 'll_header'");
    view = finder.findRequiredView(source, R.id.item_chanel2, "field 'item_chanel2'");
    target.item_chanel2 = finder.castView(view, R.id.item_chanel2, "field 'item_chanel2'");
    view = finder.findRequiredView(source, R.id.ll_more, "field 'll_more'");
    target.ll_more = finder.castView(view, R.id.ll_more, "field 'll_more'");
  }

  /**
   * Drops the view references so the holder no longer keeps them.
   */
  @Override public void unbind(T target) {
    target.item_chanel1 = null;
    target.ll_header = null;
    target.item_chanel2 = null;
    target.ll_more = null;
  }
}
