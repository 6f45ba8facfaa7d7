/*
 * Binds the six views of a subject row (title, share and attention icons, inner list, effect and
 * background) to TopicHolder fields, and nulls them all on unbind.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.pelnevik.www.covermedia.R;

public class NewsListRecyclerAdapter$TopicHolder$$ViewBinder<T extends NewsListRecyclerAdapter.TopicHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textView_title, "field 'textViewTitle'");
    // Both icons are cast to ImageView; TopicHolder swaps the attention icon's image according to
    // the subscription state and attaches click and touch listeners to both icons.
    view = finder.findRequiredView(source, R.id.imageView_share, "field 'imageViewShare'");
    target.imageViewShare = finder.castView(view, R.id.imageView_share, "field 'imageViewShare'");
    view = finder.findRequiredView(source, R.id.imageView_attention, "field 'imageViewAttention'");
    target.imageViewAttention = finder.castView(view, R.id.imageView_attention, "field 'imageViewAttention'");
    // recycler_subject_news becomes a plain RecyclerView here, matching TopicHolder, whose
    // constructor gives it a horizontal layout manager and a TopicHorizontalAdapter.
    view = finder.findRequiredView(source, R.id.recycler_subject_news, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_subject_news, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.view_effect, "field 'viewEffect'");
    target.viewEffect = view;
    view = finder.findRequiredView(source, R.id.item_bg, "field 'itemBg'");
    target.itemBg = view;
  }

  @Override
  public void unbind(T target) {
    target.textViewTitle = null;
    target.imageViewShare = null;
    target.imageViewAttention = null;
    target.recyclerView = null;
    target.viewEffect = null;
    target.itemBg = null;
  }
}
