/*
 * Binds the channel text and the new badge of a recommended-channel cell onto a MyGridAdapter
 * through the finder, requiring both ids to be present in source. unbind nulls both fields again.
 */
package cn.pelnevik.www.covermedia.ui.view;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class ChannelSetView$MyGridAdapter$$ViewBinder<T extends ChannelSetView.MyGridAdapter> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.textViewChannel = finder.castView(finder.findRequiredView(source, R.id.textView_channel, "field 'textViewChannel'"), R.id.textView_channel, "field 'textViewChannel'");
    target.imageViewNew = finder.castView(finder.findRequiredView(source, R.id.imageView_new, "field 'imageViewNew'"), R.id.imageView_new, "field 'imageViewNew'");
  }

  @Override public void unbind(T target) {
    target.textViewChannel = null;
    target.imageViewNew = null;
  }
}
