/*
 * Lets the user change the account password. Edits in the three fields drive the complete button
 * through afterTextChanged. Tapping it runs validateInputs, which stops at the first failing rule
 * and shows a toast for that rule. When all checks pass, submitPasswordChange sends the old and
 * new passwords as the modifyPwd request, shows the loading overlay while it runs, and closes the
 * screen on status 0.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.LoadingDialog;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.util.HashMap;

public class PasswordModifyActivity extends BaseActivity implements TextWatcher {
    @Bind(R.id.editText_oldPassword)
    EditText etOldPassword;
    @Bind(R.id.editText_newPassword)
    EditText ettNewPassword;
    @Bind(R.id.editText_confirmPassword)
    EditText etConfirmPassword;
    @Bind(R.id.buttonComplete)
    TextView completeBtn;
    @Bind(R.id.my_toolbar)
    CoverToolBarLayout myToolBarLayout;

    /**
     * Created in readArguments and used by the request callbacks to show and hide progress; its
     * onRetry does nothing.
     */
    private LoadingDialog loader;
    /**
     * Toasts only on failure; for example, a 5-character entry returns false and a 6-character
     * entry passes.
     */
    private boolean checkPasswordLength(EditText password) {
        boolean status = true;
        if (password.getText().toString().length() < 6) {
            status = false;
            ToastUtil.showToast(this, getString(R.string.text_password_format));
        }
        return status;
    }

    /**
     * Compares the text exactly, so case and trailing spaces count: "abc123" against "abc123 "
     * fails.
     */
    private boolean checkConfirmPassword(EditText newPassword, EditText confirmPassword) {
        boolean status = true;
        if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
            status = false;
            ToastUtil.showToast(this, getString(R.string.text_confirm_password_error));
        }
        return status;
    }
    private boolean isNotEmpty(EditText editText) {
        return editText.getText().length() > 0;
    }
    private boolean checkNewDiffersOld(EditText oldPwd, EditText newPwd) {
        boolean status = true;
        if (oldPwd.getText().toString().equals(newPwd.getText().toString())) {
            status = false;
            ToastUtil.showToast(this, getString(R.string.text_same_old_and_new_pwd));
        }
        return status;
    }
    /**
     * An empty old password fails with no toast. Otherwise the checks run in order: three lengths,
     * then new differs from old, then the confirmation matches. && stops at the first failure, so
     * only one toast shows. For example, old "123456" and new "123456" pass the lengths, then the
     * same-password toast ends it.
     */
    private boolean validateInputs() {
        boolean status = isNotEmpty(etOldPassword);

        if (status) {
            status = status && checkPasswordLength(etOldPassword);
            status = status && checkPasswordLength(ettNewPassword);
            status = status && checkPasswordLength(etConfirmPassword);
        }

        if (status) {
            status = status && checkNewDiffersOld(etOldPassword, ettNewPassword);
        }

        if (status) {
            status = status && checkConfirmPassword(ettNewPassword, etConfirmPassword);
        }
        return status;
    }
    private void submitPasswordChange() {
        if (validateInputs()) {
            HashMap<String, String> params = new HashMap<>();
            // Only the old and new passwords go to the server; the confirmation is checked
            // locally.
            params.put("password", etOldPassword.getText().toString());
            params.put("new_pwd", ettNewPassword.getText().toString());
            sendRequest(this, "modifyPwd", params, new JsonResponseHandler(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity response) {
                    super.onSuccess(statusCode, headers, responseString, response);
                    // A non-zero status shows the server's message and keeps the screen open. A
                    // null response shows nothing.
                    if (response != null && response.getStatus() == 0) {
                        ToastUtil.showToast(PasswordModifyActivity.this, getString(R.string.toast_password_success));
                        finish();
                    } else if (response != null) {
                        ToastUtil.showToast(PasswordModifyActivity.this, response.getMessage());
                    }
                }
                @Override
                public void onStart() {
                    super.onStart();
                    loader.showDefaultProgress();
                }
                // Hides the overlay that onStart showed.
                @Override
                public void onFinish() {
                    super.onFinish();
                    loader.hideProgress();
                }
            });
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_modify;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        loader = new LoadingOverlay(this){
            @Override
            public void onRetry() {

            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        // All three fields report to this activity, so the button state is recomputed after an
        // edit in any of them.
        ettNewPassword.addTextChangedListener(this);
        etOldPassword.addTextChangedListener(this);
        etConfirmPassword.addTextChangedListener(this);
        myToolBarLayout.setBackgroundColor(getResources().getColor(R.color.tablayout_bg));
        myToolBarLayout.setNavigationIcon(R.mipmap.ic_back_night);
    }

    @OnClick(R.id.buttonComplete)
    public void updatePassword() {
        submitPasswordChange();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Only controls how the button looks and whether it can be tapped. validateInputs repeats the
     * full checks on submit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // For example, lengths 6, 8 and 5 keep the button disabled with the disabled text colour.
        // Only the character counts matter here.
        if (etConfirmPassword.length() >= 6 && etOldPassword.length() >= 6 && ettNewPassword.length() >= 6) {
            completeBtn.setEnabled(true);
            completeBtn.setTextColor(getResources().getColor(R.color.bind_enable_text_color));
        } else {
            completeBtn.setEnabled(false);
            completeBtn.setTextColor(getResources().getColor(R.color.bind_disable_text_color));
        }
    }
}
