/*
 * Registers a user by phone number in two requests to the same endpoint. A tap on the code button
 * checks the number and posts step 1, and starts the code countdown when the reply has status 0. A
 * tap on register checks the number, code, password length and terms box, then posts step 2 with
 * the code and password. A status-0 reply with a user saves that user under platform 0, notifies
 * login listeners, opens an optional target activity and closes this screen. initViews must run
 * before any tap, since it creates the loading overlay and countdown that getCode uses.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.LoadingDialog;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.login.api.LoginRequests;
import cn.pelnevik.www.covermedia.login.entity.LoginResult;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.widget.VerifyCodeTimer;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.util.PhoneUtils;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity {
    /**
     * Shown before each request and hidden in the request's onFinish.
     */
    public LoadingDialog loadingHelper;
    @Bind(R.id.toolbar)
    CoverToolBarLayout mToolBarLayout;
    @Bind(R.id.tel)
    EditText mTel;
    @Bind(R.id.divider1)
    View mDivider1;
    @Bind(R.id.auth_code)
    EditText mAuthCode;
    @Bind(R.id.getCode)
    TextView mGetCode;
    @Bind(R.id.divider2)
    View mDivider2;
    @Bind(R.id.pass)
    EditText mPass;
    @Bind(R.id.divider3)
    View mDivider3;
    @Bind(R.id.register)
    TextView mRegister;
    @Bind(R.id.checkbox)
    CheckBox mCheckbox;
    @Bind(R.id.user_iterms)
    TextView mUserIterms;
    @Bind(R.id.hidePwd)
    TextView mHidePwd;
    /**
     * Created in initViews on the code button and started only after a step-1 reply with status 0.
     */
    VerifyCodeTimer codeCountdown;
    /**
     * Bundle passed under the "class" extra. Its "class" string names the activity to open after
     * registering, and the whole bundle becomes that activity's extras.
     */
    private Bundle classBundle;

    /**
     * Login replaces this screen: finishing here means going back from login does not return to
     * registration.
     */
    private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    // Opens the activity named in the "class" bundle, if one was passed in
    private void openTargetActivity() {
        // Stays null when no bundle was passed, and isEmpty treats null and "" alike, so in that
        // case no activity is started.
        String className = null;
        if (classBundle != null) {
            className = classBundle.getString("class");
        }
        if (!TextUtils.isEmpty(className)) {
            Intent intent = new Intent();
            // The name is resolved against this app's package, and the bundle, including its
            // "class" key, is forwarded as extras.
            intent.setClassName(this, className);
            intent.putExtras(classBundle);
            startActivity(intent);
        }
    }

    @OnClick(R.id.hidePwd)
    void checkPwd() {
        // The selected state of mHidePwd records whether the password is visible: unselected means
        // hidden, so a tap reveals the text and then marks the button selected.
        if(!mHidePwd.isSelected()){
            mPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else{
            mPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mHidePwd.setSelected(!mHidePwd.isSelected());
        // Puts the cursor back at the end of the text after the display switch.
        mPass.setSelection(mPass.getText().toString().length());
        mPass.postInvalidate();
        RecordManager.record(getWhere(), RecordManager.Action.PASSWORD_SHOW);
    }

    @OnClick({R.id.getCode, R.id.register})
    void getCode(View view) {
        // Final so the callbacks below can read it: false for the code request, true for the
        // register request.
        final boolean registerStep;
        HashMap<String, Object> params = new HashMap<>();
        // The mobile number is sent in both steps.
        params.put("mobile", mTel.getText().toString());
        if (view.getId() == R.id.getCode) {
            // An invalid number stops the tap with a toast, before anything is recorded or sent.
            if (!PhoneUtils.isValidPhone(mTel.getText().toString())) {
                ToastUtil.showToast(this, R.string.phone_not_valid);
                return;
            }
            params.put("step", "1");
            registerStep = false;
            RecordManager.record(getWhere(),RecordManager.Action.CODE);
        } else {
            if (!PhoneUtils.isValidPhone(mTel.getText().toString())) {
                ToastUtil.showToast(this, getString(R.string.phone_not_valid));
                return;
            }
            // Checks run in order and stop at the first failure, so only that one message is
            // shown.
            if (TextUtils.isEmpty(mAuthCode.getText())) {
                ToastUtil.showToast(this, getString(R.string.vcode_input_please));
                return;
            }
            if (TextUtils.isEmpty(mPass.getText().toString())) {
                ToastUtil.showToast(this, getString(R.string.password_not_empty));
                return;
            }
            // Example: a 5-character password passes the empty check and is rejected here. 6 to 16
            // characters pass both length checks, and 17 is rejected by the next check.
            if (mPass.getText().toString().length() < 6) {
                ToastUtil.showToast(this, getString(R.string.password_less_6));
                return;
            }
            if (mPass.getText().toString().length() > 16) {
                ToastUtil.showToast(this, getString(R.string.password_more_16));
                return;
            }
            // The terms box must be ticked before the register request is sent.
            if (!mCheckbox.isChecked()) {
                ToastUtil.showToast(this, getString(R.string.please_agree_iterms));
                return;
            }
            params.put("step", "2");
            params.put("vcode", mAuthCode.getText().toString());
            params.put("password", mPass.getText().toString());
            registerStep = true;
        }
        // The overlay stays up until onFinish hides it, whether the request succeeds or fails.
        loadingHelper.showDefaultProgress();
        LoginRequests.registerByPhone(params, new JsonResponseHandler<LoginResult>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawData, HttpResponseEntity<LoginResult> response) {
                if (registerStep) {
                    // A non-zero status means the server refused the registration. Its message is
                    // shown and the user stays on this screen to correct the input.
                    if(response.getStatus() != 0) {
                        ToastUtil.showToast(RegisterActivity.this, response.getMessage());
                    }else{
                        LoginResult mUser = response.getObject();
                        if (mUser != null) {
                            // Platform 0 is selected first, so the user is saved and notified
                            // through that platform.
                            LoginManager.getInstance().setPlatform(0);
                            LoginManager.getInstance().getPlatform().saveUser(mUser);
                            LoginManager.getInstance().getPlatform().notifyLoginChanged();
                            ToastUtil.showToast(RegisterActivity.this, RegisterActivity.this.getString(R.string.register_success));
                            // The target activity, if any, is started before this screen finishes.
                            // Without one the screen just closes.
                            openTargetActivity();
                            RegisterActivity.this.finish();
                        }
                    }
                } else {
                    // Only status 0 starts the countdown, but any non-empty server message is
                    // shown whatever the status.
                    if(response.getStatus() == 0) {
                        codeCountdown.start();
                    }
                    if(!TextUtils.isEmpty(response.getMessage())){
                        ToastUtil.showToast(RegisterActivity.this, response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData, HttpResponseEntity errorResponse) {
                // The failure toast depends on which step was sent.
                if (!registerStep) {
                    ToastUtil.showToast(RegisterActivity.this, R.string.register_send_failed);
                } else {
                    ToastUtil.showToast(RegisterActivity.this, R.string.register_failed);
                }
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the overlay never stays on screen.
                loadingHelper.hideProgress();
            }
        });
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.REGISTER;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_register;
    }

    @Override
    protected void initViews() {
        // May be null when no target activity was passed. openTargetActivity handles that case.
        classBundle = getIntent().getBundleExtra("class");
        // Overlay for this activity, used by getCode to show progress during requests.
        loadingHelper = new LoadingOverlay(this) {
            @Override
            public void onRetry() {

            }
        };
        // Underlines the terms text so it reads as a link; a tap opens readTerms.
        mUserIterms.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mToolBarLayout.setMyTitle(getString(R.string.phone_register));
        mToolBarLayout.setNavigationIcon(R.mipmap.ic_back_night);
        mToolBarLayout.setMenuItemRightImage(R.mipmap.ic_toolbar_login);
        mToolBarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // The right toolbar item opens login, which also closes this screen.
        mToolBarLayout.setMenuItemRightClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLogin();
            }
        });
        mToolBarLayout.setTitleBarBackgroundAlpha(1f);
        // Countdown bound to the code button; getCode starts it after a successful step 1.
        codeCountdown = new VerifyCodeTimer(mGetCode, 60, 1);
        // Phone keypad for the number and a numeric keypad for the code.
        mTel.setInputType(InputType.TYPE_CLASS_PHONE);
        mAuthCode.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @OnClick(R.id.user_iterms)
    void readTerms() {
        // Opens AboutActivity with a "type" extra of 10000, then records that the agreement was
        // viewed.
        Intent intent = new Intent(this, AboutActivity.class);
        intent.putExtra("type", 10000);
        startActivity(intent);
        RecordManager.record(getWhere(),RecordManager.Action.AGREEMENT);
    }
}
