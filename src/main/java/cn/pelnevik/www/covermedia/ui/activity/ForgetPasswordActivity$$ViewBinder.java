/*
 * Binds ForgetPasswordActivity's form to its layout through ButterKnife: each required view is
 * looked up in source and stored in the target. The three dividers are stored as plain Views
 * without a cast. The getCode, submit and hidePwd views get debouncing click listeners that call
 * getCode(view), submit() and checkPwd(). unbind clears all ten fields.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tel, "field 'mTel'");
    target.mTel = finder.castView(view, R.id.tel, "field 'mTel'");
    view = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
    // Divider fields are declared as View, so the found view is assigned without castView.
    target.mDivider1 = view;
    view = finder.findRequiredView(source, R.id.getCode, "field 'mGetCode' and method 'getCode'");
    target.mGetCode = finder.castView(view, R.id.getCode, "field 'mGetCode'");
    // getCode receives the clicked view p0, unlike submit and checkPwd, which take no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCode(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.auth_code, "field 'mAuthCode'");
    target.mAuthCode = finder.castView(view, R.id.auth_code, "field 'mAuthCode'");
    view = finder.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
    target.mDivider2 = view;
    view = finder.findRequiredView(source, R.id.pass, "field 'mPass'");
    target.mPass = finder.castView(view, R.id.pass, "field 'mPass'");
    view = finder.findRequiredView(source, R.id.divider3, "field 'mDivider3'");
    target.mDivider3 = view;
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'submit'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.hidePwd, "field 'mHidePwd' and method 'checkPwd'");
    target.mHidePwd = finder.castView(view, R.id.hidePwd, "field 'mHidePwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkPwd();
      }
    });
    view = finder.findRequiredView(source, R.id.myToolBar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.myToolBar, "field 'mToolBar'");
  }

  /**
   * The listeners set in bind stay on the views; only the target's references are dropped.
   */
  @Override public void unbind(T target) {
    target.mTel = null;
    target.mDivider1 = null;
    target.mGetCode = null;
    target.mAuthCode = null;
    target.mDivider2 = null;
    target.mPass = null;
    target.mDivider3 = null;
    target.mSubmit = null;
    target.mHidePwd = null;
    target.mToolBar = null;
  }
}
