/*
 * Binds a phone number to the account using a verification code. getCode checks the number, starts
 * a countdown on the get-code button and asks the server to send a code. The submit button enables
 * once the code field holds six or more characters, and submit sends the number and code to
 * bindMobile. A successful bind opens LoginActivity and closes this screen; errors show as toasts.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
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

public class PhoneBindActivity extends BaseActivity {
    @Bind(R.id.tel)
    EditText mTel;
    @Bind(R.id.divider1)
    View mDivider1;
    @Bind(R.id.getCode)
    TextView mGetCode;
    @Bind(R.id.auth_code)
    EditText mAuthCode;
    @Bind(R.id.divider2)
    View mDivider2;
    @Bind(R.id.submit)
    TextView mSubmit;
    @Bind(R.id.myToolBar)
    CoverToolBarLayout mToolBar;

    LoadingOverlay loader;
    VerifyCodeTimer countDownTimer;

    /**
     * When disabled, the background follows NightModeUtil, night or day. When enabled, one
     * background serves both modes. The caller sets the text colour separately.
     */
    private void setSubmitEnabled(boolean enabled) {
        mSubmit.setEnabled(enabled);
        if (!enabled) {
            if (NightModeUtil.isNightMode(this))
                mSubmit.setBackgroundResource(R.drawable.cover_long_normal_button_bg_disable_night);
            else
                mSubmit.setBackgroundResource(R.drawable.cover_long_normal_button_bg_disable_day);
        } else {
            mSubmit.setBackgroundResource(R.drawable.cover_long_normal_button_bg);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_bind;
    }

    @Override
    protected void initViews() {
        loader = new LoadingOverlay(this){
            @Override
            public void onRetry() {

            }
        };
        mAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, "12345" keeps submit disabled and the sixth character enables it.
                // Only the length is checked.
                if (mAuthCode.getText().length() < 6) {
                    setSubmitEnabled(false);
                    mSubmit.setTextColor(getResources().getColor(R.color.bind_disable_text_color));
                } else {
                    mSubmit.setTextColor(getResources().getColor(R.color.bind_enable_text_color));
                    setSubmitEnabled(true);
                }
            }
        });
        mToolBar.setMyTitle(getString(R.string.text_profile_phone_bind));
        // Built once here and started again by each getCode tap that passes the phone check.
        countDownTimer = new VerifyCodeTimer(mGetCode, 60, 1);
        mToolBar.setNavigationIcon(R.mipmap.ic_back_night);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts disabled because the code field is empty and afterTextChanged has not run yet.
        setSubmitEnabled(false);
    }

    @OnClick(R.id.getCode)
    void getCode(View v) {
        // An invalid number only shows a toast; no countdown starts and no request is sent.
        if(!PhoneUtils.isValidPhone(mTel.getText().toString())){
            ToastUtil.showToast(this,"请输入手机号码！");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mTel.getText().toString());
        // The countdown starts before the request goes out, so it keeps running even when sending
        // fails.
        countDownTimer.start();
        LoginRequests.sendVerifyCode(params, new JsonResponseHandler<Object>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity<Object> response) {
                // A non-zero status or a null response gets no toast here. Only onFailure reports
                // a failed send.
                if (response != null && response.getStatus() == 0) {
                    ToastUtil.showToast(PhoneBindActivity.this, "发送成功");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, HttpResponseEntity response) {
                ToastUtil.showToast(PhoneBindActivity.this, "发送失败");
            }
        });
    }

    @OnClick(R.id.submit)
    void submit() {
        // The overlay shown here is hidden only in onFinish below.
        loader.showDefaultProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mTel.getText().toString());
        params.put("vcode", mAuthCode.getText().toString());
        LoginRequests.bindMobile(params, new JsonResponseHandler<Object>(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity<Object> response) {
                if (response != null && response.getStatus() == 0) {
                    ToastUtil.showToast(PhoneBindActivity.this, "绑定成功");

                    // On success, LoginActivity opens and this activity finishes, so Back does not
                    // return to the bind form.
                    Intent intent = new Intent(PhoneBindActivity.this, LoginActivity.class);
                    PhoneBindActivity.this.startActivity(intent);
                    PhoneBindActivity.this.finish();
                } else {
                    // A non-zero status shows the server's message; a null response shows a
                    // generic error toast.
                    if (response != null)
                        ToastUtil.showToast(PhoneBindActivity.this, response.getMessage());
                    else
                        ToastUtil.showToast(PhoneBindActivity.this, "未知错误！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, HttpResponseEntity<Object> response) {
                // Failures go to the base handler only; no toast is shown here.
                super.onFailure(statusCode, headers, throwable, responseString, response);
            }

            @Override
            public void onFinish() {
                loader.hideProgress();
            }
        });
    }
}
