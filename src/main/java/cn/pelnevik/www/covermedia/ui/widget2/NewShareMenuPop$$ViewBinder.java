/*
 * Wires NewShareMenuPop to its inflated popup view. bind looks up each required child by id,
 * stores five of them plus the arc container in the target's fields, and attaches click listeners.
 * unbind clears the same six fields. The four share items and the extra share_qzone item all send
 * clicks to shareContent with the tapped view, and the cancel item sends clicks to cancel.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class NewShareMenuPop$$ViewBinder<T extends NewShareMenuPop> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes this description if the id is not in the
    // layout, so every id bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.share_qq, "field 'mShareQq' and method 'shareContent'");
    target.mShareQq = finder.castView(view, R.id.share_qq, "field 'mShareQq'");
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a quick
    // double tap does not call shareContent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareContent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.share_wechat, "field 'mShareWechat' and method 'shareContent'");
    target.mShareWechat = finder.castView(view, R.id.share_wechat, "field 'mShareWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareContent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.share_circle, "field 'mShareCircle' and method 'shareContent'");
    target.mShareCircle = finder.castView(view, R.id.share_circle, "field 'mShareCircle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareContent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.share_weibo, "field 'mShareWeibo' and method 'shareContent'");
    target.mShareWeibo = finder.castView(view, R.id.share_weibo, "field 'mShareWeibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareContent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'cancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    // The arc container is stored for the animations but gets no click listener.
    target.arcLayout = finder.castView(finder.findRequiredView(source, R.id.arc_layout, "field 'arcLayout'"), R.id.arc_layout, "field 'arcLayout'");
    // share_qzone has no field on the target, so it is looked up only to attach its listener, and
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.share_qzone, "method 'shareContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareContent(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mShareQq = null;
    target.mShareWechat = null;
    target.mShareCircle = null;
    target.mShareWeibo = null;
    target.mCancel = null;
    target.arcLayout = null;
  }
}
