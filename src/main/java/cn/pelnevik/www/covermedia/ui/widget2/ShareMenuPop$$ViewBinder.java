/*
 * Binds ShareMenuPop to its popup view. bind fetches the four share items and the cancel item by
 * id, stores each one in its field and attaches a click listener. Share items call shareContent
 * with the tapped view, and cancel calls cancel. unbind clears those five fields.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class ShareMenuPop$$ViewBinder<T extends ShareMenuPop> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with this description in the error message.
    view = finder.findRequiredView(source, R.id.share_qq, "field 'mShareQq' and method 'shareContent'");
    target.mShareQq = finder.castView(view, R.id.share_qq, "field 'mShareQq'");
    // The debouncing listener ignores a click that comes right after another one.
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
  }

  @Override
  public void unbind(T target) {
    target.mShareQq = null;
    target.mShareWechat = null;
    target.mShareCircle = null;
    target.mShareWeibo = null;
    target.mCancel = null;
  }
}
