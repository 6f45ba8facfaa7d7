/*
 * Runs a phone-number password reset. getCode validates the number and asks the server to send an
 * SMS code, starting a resend countdown on success. submit sends the number, code and new password
 * and closes the screen once the server reports status 0. The activity is the TextWatcher for all
 * three fields, and afterTextChanged enables submit only when every field is long enough; checkPwd
 * toggles plain-text display of the password.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.login.api.LoginRequests;
import cn.pelnevik.www.covermedia.ui.widget.VerifyCodeTimer;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.PhoneUtils;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordActivity extends BaseActivity implements TextWatcher {

    @Bind(R.id.tel) EditText mTel;
    @Bind(R.id.divider1) View mDivider1;
    @Bind(R.id.getCode) TextView mGetCode;
    @Bind(R.id.auth_code) EditText mAuthCode;
    @Bind(R.id.divider2) View mDivider2;
    @Bind(R.id.pass) EditText mPass;
    @Bind(R.id.divider3) View mDivider3;
    @Bind(R.id.submit) TextView mSubmit;
    @Bind(R.id.hidePwd) TextView mHidePwd;
    @Bind(R.id.myToolBar)
    CoverToolBarLayout mToolBar;
    /**
     * Created in initViews on mGetCode and started only after the server accepts an SMS request.
     */
    VerifyCodeTimer smsCountDown;
    /**
     * Its onRetry does nothing; submit uses the overlay only as a progress indicator.
     */
    LoadingOverlay loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.act_fgtpwd;
    }

    @Override
    protected void initViews() {
        loadingDialog = new LoadingOverlay(this) {
            @Override
            public void onRetry() {

            }
        };
        mToolBar.setMyTitle(getString(R.string.forget_pwd_title));
        smsCountDown = new VerifyCodeTimer(mGetCode, 60, 1);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTel.addTextChangedListener(this);
        mPass.addTextChangedListener(this);
        mAuthCode.addTextChangedListener(this);
        mToolBar.setNavigationIcon(R.mipmap.ic_back_night);
        // The button starts disabled; afterTextChanged re-evaluates it on every edit of the three
        // fields.
        updateSubmitButton(false);
    }

    /**
     * The enabled state uses one background, while the disabled state picks a night or day variant
     * from NightModeUtil. Text colour is set separately in afterTextChanged.
     */
    private void updateSubmitButton(boolean enable){
        mSubmit.setEnabled(enable);
        if(!enable){
            if (NightModeUtil.isNightMode(this)) {
                mSubmit.setBackgroundResource(R.drawable.cover_short_normal_button_bg_disable_night);
            } else {
                mSubmit.setBackgroundResource(R.drawable.cover_short_normal_button_bg_disable_day);
            }
        } else {
            mSubmit.setBackgroundResource(R.drawable.cover_short_normal_button_bg);
        }
    }

    @OnClick(R.id.getCode)
    void getCode(View v) {

        // An invalid number stops here with a toast and nothing is sent.
        if (!PhoneUtils.isValidPhone(mTel.getText().toString())) {
            ToastUtil.showToast(this, R.string.phone_not_valid);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("user_name", mTel.getText().toString());
            LoginRequests.forgetPassword(params, new JsonResponseHandler<Object>(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String s, HttpResponseEntity<Object> response) {
                    // Status 0 means success. Any other status shows the server's message, and a
                    // missing body shows a generic error.
                    if(response != null && response.getStatus() == 0){
                        ToastUtil.showToast(ForgetPasswordActivity.this, R.string.sms_send_success);
                        smsCountDown.start();
                    } else if(response != null){
                        ToastUtil.showToast(ForgetPasswordActivity.this, response.getMessage());
                    } else {
                        ToastUtil.showToast(ForgetPasswordActivity.this, R.string.unknown_error);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable t, String s, HttpResponseEntity response) {
                    ToastUtil.showToast(ForgetPasswordActivity.this, R.string.sms_send_fail);
                }
            });
        }

    }

    @OnClick(R.id.hidePwd)
    void checkPwd(){
        // Selected means the password is visible: an unselected toggle switches to plain text,
        // then the flag flips.
        if(!mHidePwd.isSelected()){
            mPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else{
            mPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mHidePwd.setSelected(!mHidePwd.isSelected());
        // Moves the cursor back to the end after the transformation method is swapped.
        mPass.setSelection(mPass.getText().toString().length());
        mPass.postInvalidate();
    }

    @OnClick(R.id.submit)
    void submit(){
        // Progress is shown before the check. A password under 6 characters is rejected with a
        // toast and the overlay is hidden again at once, so no request is sent.
        loadingDialog.showDefaultProgress();
        if(mPass.getText().length() < 6){
            ToastUtil.showLong(this, R.string.password_less_6);
            loadingDialog.hideProgress();
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("user_name", mTel.getText().toString());
            params.put("vcode", mAuthCode.getText().toString());
            params.put("new_pwd", mPass.getText().toString());
            // Only a status-0 response finishes the activity; any other outcome leaves the user on
            // the form.
            LoginRequests.resetPassword(params, new JsonResponseHandler<Object>(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String s, HttpResponseEntity<Object> response) {
                    if(response != null && response.getStatus() == 0){
                        ToastUtil.showToast(ForgetPasswordActivity.this, R.string.find_pwd_success);
                        finish();
                    } else if(response != null){
                        ToastUtil.showToast(ForgetPasswordActivity.this, response.getMessage());
                    } else {
                        ToastUtil.showToast(ForgetPasswordActivity.this, R.string.unknown_error);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable t, final String s, HttpResponseEntity<Object> response) {
                    super.onFailure(statusCode, headers, t, s, response);
                }

                // The overlay opened at the start of submit is hidden here rather than in
                // onSuccess or onFailure.
                @Override
                public void onFinish() {
                    loadingDialog.hideProgress();
                }
            });
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Submit is enabled only when the password has at least 6 characters, the phone at least
        // 11 and the code at least 6. For example, an 11-digit number, a 6-digit code and an
        // 8-character password enable it, and deleting one code digit disables it again. Only
        // lengths are checked; getCode checks whether the phone number is valid.
        if(mPass.length() >= 6 && mTel.length() >= 11 && mAuthCode.length() >= 6){
            updateSubmitButton(true);
            mSubmit.setTextColor(getResources().getColor(R.color.bind_enable_text_color));
        } else {
            updateSubmitButton(false);
            mSubmit.setTextColor(getResources().getColor(R.color.bind_disable_text_color));
        }
    }
}
