/*
 * Connects a FeedbackActivity to its inflated layout. bind looks up each required view by id
 * through the ButterKnife finder, casts it into the matching field of the target, and attaches
 * handlers that call the target's methods. unbind clears those fields again. bind must run after
 * the layout exists, because every lookup is required. The handlers hold the target, so they keep
 * calling it for as long as the views keep them.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class FeedbackActivity$$ViewBinder<T extends cn.pelnevik.www.covermedia.ui.activity.FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each id is what the finder reports when that view is absent
   * or has the wrong type, so every id listed here must be present in the view tree that source
   * holds.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.et_qq, "field 'et_qq'");
    target.et_qq = finder.castView(view, R.id.et_qq, "field 'et_qq'");
    view = finder.findRequiredView(source, R.id.ll_image_container, "field 'll_image_container'");
    target.ll_image_container = finder.castView(view, R.id.ll_image_container, "field 'll_image_container'");
    view = finder.findRequiredView(source, R.id.button_logout, "field 'submitBtn' and method 'submit'");
    target.submitBtn = finder.castView(view, R.id.button_logout, "field 'submitBtn'");
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap does not
    // reach submit twice in a row.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.my_toolbar, "field 'myToolBarLayout'");
    target.myToolBarLayout = finder.castView(view, R.id.my_toolbar, "field 'myToolBarLayout'");
    view = finder.findRequiredView(source, R.id.pic1_del, "field 'pic1Del' and method 'delPic1'");
    target.pic1Del = finder.castView(view, R.id.pic1_del, "field 'pic1Del'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.delPic1();
        }
      });
    view = finder.findRequiredView(source, R.id.pic2_del, "field 'pic2Del' and method 'delPic2'");
    target.pic2Del = finder.castView(view, R.id.pic2_del, "field 'pic2Del'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.delPic2();
        }
      });
    view = finder.findRequiredView(source, R.id.pic3_del, "field 'pic3Del' and method 'delPic3'");
    target.pic3Del = finder.castView(view, R.id.pic3_del, "field 'pic3Del'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.delPic3();
        }
      });
    // Tapping a preview slot goes to the matching clickPicN, which starts an image pick. The three
    // slot bindings differ only in id, field and method.
    view = finder.findRequiredView(source, R.id.iv_pic1, "field 'pic1' and method 'clickPic1'");
    target.pic1 = finder.castView(view, R.id.iv_pic1, "field 'pic1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickPic1();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_pic2, "field 'pic2' and method 'clickPic2'");
    target.pic2 = finder.castView(view, R.id.iv_pic2, "field 'pic2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickPic2();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_pic3, "field 'pic3' and method 'clickPic3'");
    target.pic3 = finder.castView(view, R.id.iv_pic3, "field 'pic3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickPic3();
        }
      });
    // The footer gets no field, only a long-click handler. Whatever clip returns is passed back as
    // whether the long click was consumed.
    view = finder.findRequiredView(source, R.id.feedback_footer, "method 'clip'");
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          View p0
        ) {
          return target.clip();
        }
      });
  }

  /**
   * Only the fields are nulled here. The listeners attached in bind stay on their views and still
   * reference target.
   */
  @Override public void unbind(T target) {
    target.et_content = null;
    target.et_qq = null;
    target.ll_image_container = null;
    target.submitBtn = null;
    target.myToolBarLayout = null;
    target.pic1Del = null;
    target.pic2Del = null;
    target.pic3Del = null;
    target.pic1 = null;
    target.pic2 = null;
    target.pic3 = null;
  }
}
