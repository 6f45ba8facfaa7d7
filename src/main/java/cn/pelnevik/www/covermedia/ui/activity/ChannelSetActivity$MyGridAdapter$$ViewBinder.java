/*
 * Binds the single channel label of a suggestion cell to MyGridAdapter's field. getView rebinds it
 * for every cell it returns, and unbind sets it back to null.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class ChannelSetActivity$MyGridAdapter$$ViewBinder<T extends ChannelSetActivity.MyGridAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_channel, "field 'textViewChannel'");
    target.textViewChannel = finder.castView(view, R.id.textView_channel, "field 'textViewChannel'");
  }

  @Override public void unbind(T target) {
    target.textViewChannel = null;
  }
}
