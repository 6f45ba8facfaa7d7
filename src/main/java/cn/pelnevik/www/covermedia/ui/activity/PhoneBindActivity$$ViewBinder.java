/*
 * Connects PhoneBindActivity to its layout. bind finds the phone and code fields, two dividers,
 * the get-code and submit buttons and the toolbar by id, and stores each on the activity. Taps on
 * the two buttons go to getCode and submit. unbind clears all seven fields.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class PhoneBindActivity$$ViewBinder<T extends PhoneBindActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tel, "field 'mTel'");
    target.mTel = finder.castView(view, R.id.tel, "field 'mTel'");
    view = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
    // The divider fields are plain View, so the found view is stored without castView.
    target.mDivider1 = view;
    view = finder.findRequiredView(source, R.id.getCode, "field 'mGetCode' and method 'getCode'");
    target.mGetCode = finder.castView(view, R.id.getCode, "field 'mGetCode'");
    // DebouncingOnClickListener drops taps that come in quick succession, so a fast double tap
    // does not request two codes. The tapped view is passed on as getCode's argument.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.getCode(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.auth_code, "field 'mAuthCode'");
    target.mAuthCode = finder.castView(view, R.id.auth_code, "field 'mAuthCode'");
    view = finder.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
    target.mDivider2 = view;
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'submit'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    // Submit taps are debounced the same way and call submit with no arguments.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.myToolBar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.myToolBar, "field 'mToolBar'");
  }

  @Override
  public void unbind(T target) {
    target.mTel = null;
    target.mDivider1 = null;
    target.mGetCode = null;
    target.mAuthCode = null;
    target.mDivider2 = null;
    target.mSubmit = null;
    target.mToolBar = null;
  }
}
