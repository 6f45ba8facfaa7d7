/*
 * Connects each view field of the horizontal adapter's row holder to its view in the row layout,
 * and later clears those fields. bind looks up every required id in the source view and assigns
 * the result, cast to the field's declared type, to the holder. ButterKnife's required lookup
 * throws if an id is absent, and the quoted field name goes into that error message. unbind sets
 * each of the eight fields back to null, so the holder stops referring to the views.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class GuessFavouriteHorizontalAdapter$ViewHolder$$ViewBinder<T extends GuessFavouriteHorizontalAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sub_item_bg, "field 'itemBg'");
    target.itemBg = finder.castView(view, R.id.sub_item_bg, "field 'itemBg'");
    view = finder.findRequiredView(source, R.id.item_bg, "field 'imageViewMain'");
    target.imageViewMain = finder.castView(view, R.id.item_bg, "field 'imageViewMain'");
    view = finder.findRequiredView(source, R.id.topic_name, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.topic_name, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.is_subscribed, "field 'imageViewSubscribe'");
    target.imageViewSubscribe = finder.castView(view, R.id.is_subscribed, "field 'imageViewSubscribe'");
    view = finder.findRequiredView(source, R.id.topic_desc, "field 'textViewBrief'");
    target.textViewBrief = finder.castView(view, R.id.topic_desc, "field 'textViewBrief'");
    view = finder.findRequiredView(source, R.id.item_author_bg, "field 'imageViewAuthor'");
    target.imageViewAuthor = finder.castView(view, R.id.item_author_bg, "field 'imageViewAuthor'");
    // No cast is needed here because mMoreView is declared as a plain View, so the found view is
    // assigned as it is.
    view = finder.findRequiredView(source, R.id.more, "field 'mMoreView'");
    target.mMoreView = view;
    view = finder.findRequiredView(source, R.id.content_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.content_container, "field 'mContainer'");
  }

  /**
   * Clears exactly the fields that bind filled, so the views can be released while the holder
   * itself is still referenced.
   */
  @Override public void unbind(T target) {
    target.itemBg = null;
    target.imageViewMain = null;
    target.textViewTitle = null;
    target.imageViewSubscribe = null;
    target.textViewBrief = null;
    target.imageViewAuthor = null;
    target.mMoreView = null;
    target.mContainer = null;
  }
}
