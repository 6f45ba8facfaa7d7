package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

/**
 * Binds the fields and routes taps on buttonComplete to updatePassword.
 */
public class PasswordModifyActivity$$ViewBinder<T extends cn.pelnevik.www.covermedia.ui.activity.PasswordModifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editText_oldPassword, "field 'etOldPassword'");
    target.etOldPassword = finder.castView(view, R.id.editText_oldPassword, "field 'etOldPassword'");
    view = finder.findRequiredView(source, R.id.editText_newPassword, "field 'ettNewPassword'");
    target.ettNewPassword = finder.castView(view, R.id.editText_newPassword, "field 'ettNewPassword'");
    view = finder.findRequiredView(source, R.id.editText_confirmPassword, "field 'etConfirmPassword'");
    target.etConfirmPassword = finder.castView(view, R.id.editText_confirmPassword, "field 'etConfirmPassword'");
    view = finder.findRequiredView(source, R.id.buttonComplete, "field 'completeBtn' and method 'updatePassword'");
    target.completeBtn = finder.castView(view, R.id.buttonComplete, "field 'completeBtn'");
    // DebouncingOnClickListener ignores a second tap in the same moment, so a double tap does not
    // send the request twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.updatePassword();
        }
      });
    view = finder.findRequiredView(source, R.id.my_toolbar, "field 'myToolBarLayout'");
    target.myToolBarLayout = finder.castView(view, R.id.my_toolbar, "field 'myToolBarLayout'");
  }

  /**
   * Clears the field references. The click listener stays on the button view.
   */
  @Override
  public void unbind(T target) {
    target.etOldPassword = null;
    target.ettNewPassword = null;
    target.etConfirmPassword = null;
    target.completeBtn = null;
    target.myToolBarLayout = null;
  }
}
