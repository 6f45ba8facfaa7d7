/*
 * Wires CommentBottomBar's ButterKnife fields to the views of its inflated layout and routes
 * clicks from four of them to the bar's action method. bind looks up each id, failing when the
 * view is missing, and casts it to the field's type. For each clickable view it also installs a
 * DebouncingOnClickListener, which suppresses rapid repeated clicks. unbind clears the fields
 * again.
 */
package cn.pelnevik.www.covermedia.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class CommentBottomBar$$ViewBinder<T extends cn.pelnevik.www.covermedia.ui.view.CommentBottomBar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error message raised when the id is not found.
    view = finder.findRequiredView(source, R.id.left_control, "field 'mLeftControl' and method 'action'");
    target.mLeftControl = finder.castView(view, R.id.left_control, "field 'mLeftControl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.action(p0);
        }
      });
    // comment_number and comment_ic are bound as fields only, with no click handling.
    view = finder.findRequiredView(source, R.id.comment_number, "field 'mCommentNumber'");
    target.mCommentNumber = finder.castView(view, R.id.comment_number, "field 'mCommentNumber'");
    view = finder.findRequiredView(source, R.id.right_control, "field 'mRightControl' and method 'action'");
    target.mRightControl = finder.castView(view, R.id.right_control, "field 'mRightControl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.action(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.comment_ic, "field 'mCommentIc'");
    target.mCommentIc = finder.castView(view, R.id.comment_ic, "field 'mCommentIc'");
    view = finder.findRequiredView(source, R.id.collect, "field 'mCollect' and method 'action'");
    target.mCollect = finder.castView(view, R.id.collect, "field 'mCollect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.action(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.share, "field 'mShare' and method 'action'");
    // share is stored as a plain View, so no cast is needed.
    target.mShare = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.action(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mLeftControl = null;
    target.mCommentNumber = null;
    target.mRightControl = null;
    target.mCommentIc = null;
    target.mCollect = null;
    target.mShare = null;
  }
}
