/*
 * Binds a channel grid cell's views onto a MyDynamicGridAdapter. bind looks up the channel text,
 * the close icon and the new badge in source through the finder, requires each id to be present
 * and casts it to the field's type. unbind sets the same three fields back to null.
 */
package cn.pelnevik.www.covermedia.ui.view;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class ChannelSetView$MyDynamicGridAdapter$$ViewBinder<T extends ChannelSetView.MyDynamicGridAdapter> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.textViewChannel = finder.castView(finder.findRequiredView(source, R.id.textView_channel, "field 'textViewChannel'"), R.id.textView_channel, "field 'textViewChannel'");
    target.imageViewClose = finder.castView(finder.findRequiredView(source, R.id.imageView_close, "field 'imageViewClose'"), R.id.imageView_close, "field 'imageViewClose'");
    target.imageViewNew = finder.castView(finder.findRequiredView(source, R.id.imageView_new, "field 'imageViewNew'"), R.id.imageView_new, "field 'imageViewNew'");
  }

  /**
   * Clears exactly the fields bind filled, so the adapter no longer holds on to the last bound
   * cell.
   */
  @Override public void unbind(T target) {
    target.textViewChannel = null;
    target.imageViewClose = null;
    target.imageViewNew = null;
  }
}
