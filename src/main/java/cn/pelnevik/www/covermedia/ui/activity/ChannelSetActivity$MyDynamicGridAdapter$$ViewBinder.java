/*
 * Binds the channel label and close icon of one grid cell to fields on a MyDynamicGridAdapter. The
 * adapter calls ButterKnife.bind on each getView, so after each call the fields point at the cell
 * just bound, and unbind clears both.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class ChannelSetActivity$MyDynamicGridAdapter$$ViewBinder<T extends ChannelSetActivity.MyDynamicGridAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_channel, "field 'textViewChannel'");
    target.textViewChannel = finder.castView(view, R.id.textView_channel, "field 'textViewChannel'");
    view = finder.findRequiredView(source, R.id.imageView_close, "field 'imageViewClose'");
    target.imageViewClose = finder.castView(view, R.id.imageView_close, "field 'imageViewClose'");
  }

  @Override public void unbind(T target) {
    target.textViewChannel = null;
    target.imageViewClose = null;
  }
}
