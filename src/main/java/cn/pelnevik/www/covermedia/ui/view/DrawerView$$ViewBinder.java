/*
 * Connects a DrawerView to its inflated layout. bind looks up each required child by id in source
 * and stores the three field views on the target. It also attaches click listeners that call the
 * target's navigation and theme methods. unbind clears only the three stored fields. bind needs
 * the layout already inflated, because findRequiredView fails when an id is missing.
 */
package cn.pelnevik.www.covermedia.ui.view;

import android.view.View;

import cn.pelnevik.www.covermedia.R;

public class DrawerView$$ViewBinder<T extends cn.pelnevik.www.covermedia.ui.view.DrawerView> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string ends up in the finder's error message if the view is missing or has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.textView_nickname, "field 'textViewNickname'");
    target.textViewNickname = finder.castView(view, R.id.textView_nickname, "field 'textViewNickname'");
    // A single lookup serves both the field and the click binding, so the view stored on the
    // target is the one that receives the listener.
    view = finder.findRequiredView(source, 2131689709, "field 'imageViewAvatar' and method 'goProfileOrLogin'");
    target.imageViewAvatar = finder.castView(view, 2131689709, "field 'imageViewAvatar'");
    // DebouncingOnClickListener forwards to doClick but ignores clicks that arrive before it
    // re-enables itself, so a quick double tap does not start two screens.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.goProfileOrLogin();
        }
      });
    view = finder.findRequiredView(source, 2131689854, "field 'textViewNight' and method 'changeTheme'");
    target.textViewNight = finder.castView(view, 2131689854, "field 'textViewNight'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.changeTheme();
        }
      });
    // The remaining ids bind only methods, so no field is assigned here and unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, 2131689847, "method 'goMyMessage'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.goMyMessage();
        }
      });
    view = finder.findRequiredView(source, 2131689848, "method 'goNewsBox'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.goNewsBox();
        }
      });
    view = finder.findRequiredView(source, 2131689849, "method 'goMyFavourite'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.goMyFavourite();
        }
      });
    view = finder.findRequiredView(source, 2131689850, "method 'goNewsHistory'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.goNewsHistory();
        }
      });
    view = finder.findRequiredView(source, 2131689851, "method 'goOfflineDownload'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.goOfflineDownload();
        }
      });
    view = finder.findRequiredView(source, 2131689852, "method 'goFeedBack'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.goFeedBack();
        }
      });
    view = finder.findRequiredView(source, 2131689853, "method 'goSet'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.goSet();
        }
      });
  }

  /**
   * Only the field references are nulled; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.textViewNickname = null;
    target.imageViewAvatar = null;
    target.textViewNight = null;
  }
}
