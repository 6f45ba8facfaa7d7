/*
 * Binds the five views of a guess row (the looping pager, effect and background views, label and
 * header) to GuessFavouriteHolder fields, and nulls them on unbind.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.pelnevik.www.covermedia.R;

public class NewsListRecyclerAdapter$GuessFavouriteHolder$$ViewBinder<T extends NewsListRecyclerAdapter.GuessFavouriteHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_subject_news, "field 'recyclerView'");
    // castView turns the found view into the field's type, a LoopRecyclerViewPager for this
    // holder, so a layout whose recycler_subject_news is some other view type fails here.
    target.recyclerView = finder.castView(view, R.id.recycler_subject_news, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.view_effect, "field 'viewEffect'");
    target.viewEffect = view;
    view = finder.findRequiredView(source, R.id.item_bg, "field 'itemBg'");
    target.itemBg = view;
    view = finder.findRequiredView(source, R.id.textView_guess_label, "field 'textViewLabel'");
    target.textViewLabel = finder.castView(view, R.id.textView_guess_label, "field 'textViewLabel'");
    // header_view is cast to LinearLayout here, while MySubscriptionHolder binds the same id as a
    // RelativeLayout, so each holder must be inflated from its own layout.
    view = finder.findRequiredView(source, R.id.header_view, "field 'headerView'");
    target.headerView = finder.castView(view, R.id.header_view, "field 'headerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.viewEffect = null;
    target.itemBg = null;
    target.textViewLabel = null;
    target.headerView = null;
  }
}
