/*
 * Connects LiveSubscribeView's share, content and subscribe views to its fields and routes
 * debounced clicks on share and subscribe to the target's methods of the same names; unbind clears
 * all three fields. LiveSubscribeView binds again when reattached after an unbind, so bind can run
 * more than once on the same view.
 */
package cn.pelnevik.www.covermedia.ui.view;

import android.view.View;

import cn.pelnevik.www.covermedia.R;

public class LiveSubscribeView$$ViewBinder<T extends cn.pelnevik.www.covermedia.ui.view.LiveSubscribeView> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup both stores the share view and attaches its click listener.
    view = finder.findRequiredView(source, 2131689635, "field 'share' and method 'share'");
    target.share = finder.castView(view, 2131689635, "field 'share'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.share();
        }
      });
    // content only shows text, so it gets no listener.
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, 2131690175, "field 'subscribe' and method 'subscribe'");
    target.subscribe = finder.castView(view, 2131690175, "field 'subscribe'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.subscribe();
        }
      });
  }

  @Override public void unbind(T target) {
    target.share = null;
    target.content = null;
    target.subscribe = null;
  }
}
