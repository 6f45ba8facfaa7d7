/*
 * Login screen offering phone-and-password sign-in plus QQ, WeChat and Weibo sign-in through
 * LoginManager, with this activity as the LoginCallback2 that receives the outcome in onResult.
 * login picks a platform code from the clicked view, validates input on the phone path, shows a
 * progress overlay and starts the login. On success code 273, onResult opens any target activity
 * named in the launch bundle, notifies and clears waiting LoginCallbacks, reloads channels, posts
 * LoginStateChangeEvent(0) and closes. Leaving by back or the navigation icon posts
 * LoginStateChangeEvent(1) instead.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.event.LoginStateChangeEvent;
import cn.pelnevik.www.covermedia.login.LoginCallback;
import cn.pelnevik.www.covermedia.login.LoginCallback2;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.login.entity.LoginResult;
import cn.pelnevik.www.covermedia.login.thirdparty.QQLoginHelper;
import cn.pelnevik.www.covermedia.login.thirdparty.WechatLoginHelper;
import cn.pelnevik.www.covermedia.login.thirdparty.WeiboLogin;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.util.ChannelHelper;
import cn.pelnevik.www.covermedia.util.PhoneUtils;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class LoginActivity extends BaseActivity implements LoginCallback2 {

    @Bind(R.id.tel)
    EditText mTel;
    @Bind(R.id.divider1)
    View mDivider1;
    @Bind(R.id.pass)
    EditText mPass;
    @Bind(R.id.divider2)
    View mDivider2;
    @Bind(R.id.login)
    TextView mLogin;
    @Bind(R.id.forgetPassword)
    TextView mForgetPassword;
    @Bind(R.id.qq)
    ImageButton mQQ;
    @Bind(R.id.wechat)
    ImageButton mWechat;
    @Bind(R.id.weibo)
    ImageButton mWeibo;
    @Bind(R.id.login_layout)
    CoverToolBarLayout mToolbar;
    @Bind(R.id.rootLayout)
    RelativeLayout mLayout;
    /**
     * Set when a WeChat login starts and cleared by result code 277 or by onResume. While it is
     * set, coming back to this screen hides the progress overlay.
     */
    private boolean           wechatPending = false;
    /**
     * Launch bundle from the "data" extra; its "class" string names the activity to open after
     * success, and the bundle is forwarded to registration.
     */
    private Bundle            dataBundle;
    private LoadingOverlay progressHelper;

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.LOGIN;
    }


    @OnClick(R.id.forgetPassword)
    void setForgetPassword() {
        startActivity(new Intent(this,ForgetPasswordActivity.class));
        RecordManager.record(getWhere(), RecordManager.Action.PASSWORD_FORGET);
    }

    /**
     * 点击【注册】按钮的逻辑
     */
    private void openRegister() {
        // The bundle is passed on under the key "class". This screen then finishes, so
        // registration replaces login rather than stacking on top of it.
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("class", dataBundle);
        startActivity(intent);
        finish();
        RecordManager.record(getWhere(), RecordManager.Action.REGISTER);
    }

    @OnClick({R.id.qq,R.id.wechat,R.id.weibo,R.id.login})
    void login(View ivSender) {
        // Both stay at their defaults for phone login: tpa null means no third-party record is
        // written below, and platform stays 0.
        RecordManager.Platform tpa = null;
        int platform = 0;
        // Each third-party branch first checks that the client app is present. If it is missing,
        // the branch returns with a toast before any progress is shown.
        if (ivSender.getId() == R.id.qq) {
            tpa = RecordManager.Platform.QQ;
            boolean isQQInstalled = QQLoginHelper.getInstance().isSsoSupported(this);

            if (isQQInstalled) {
                // Codes used: QQ 1, Weibo 2, WeChat 3; the value is handed to
                // LoginManager.setPlatform below.
                platform = 1;
            } else {
                ToastUtil.showToast(this, getResources().getString(R.string.qq_uninstall));
                return ;
            }

        } else if (ivSender.getId() == R.id.wechat) {
            tpa = RecordManager.Platform.WeiXin;
            boolean isWeChatInstalled = WechatLoginHelper.getInstance().isWeChatInstalled();

            if (isWeChatInstalled) {
                platform = 3;
            } else {
                ToastUtil.showToast(this, getResources().getString(R.string.wechat_uninstall));
                return ;
            }

        } else if (ivSender.getId() == R.id.weibo) {
            tpa = RecordManager.Platform.WeiBo;
            boolean isWeiChatInstalled = WeiboLogin.getInstance().isWeiboInstalled(this);

            if (isWeiChatInstalled) {
                platform = 2;
            } else {
                ToastUtil.showToast(this, getResources().getString(R.string.weibo_uninstall));
                return ;
            }

        } else {
            // Checks run in order and stop at the first failure: a valid phone number, a non-empty
            // password, then a length from 6 to 16 characters inclusive. For example, a
            // 5-character password gets the too-short toast.
            final String strPhone = mTel.getText().toString();
            final String strPWD = mPass.getText().toString();

            if (!PhoneUtils.isValidPhone(strPhone)) {
                ToastUtil.showToast(this, getString(R.string.phone_not_valid));
                return ;
            }
            if (TextUtils.isEmpty(strPWD)) {
                ToastUtil.showToast(this, getString(R.string.password_not_empty));
                return ;
            }
            if (strPWD.length() < 6) {
                ToastUtil.showToast(this, getString(R.string.password_less_6));
                return ;
            }
            if(strPWD.length() > 16){
                ToastUtil.showToast(this,getString(R.string.password_more_16));
                return ;
            }
        }
        LoginManager.getInstance().setPlatform(platform);
        this.progressHelper.showDefaultProgress();

       // The phone and password text are passed for every platform, the third-party ones included.
       LoginManager.getInstance().login(this, mTel.getText().toString(),
                mPass.getText().toString());

        // Only WeChat sets the pending flag; onResume is the side that reads it.
        if (platform == 3) {
            wechatPending = true;
        }
        if (tpa != null) {
            HashMap<String, Object> args = new HashMap<>();
            // The platform is recorded by its enum ordinal, so reordering RecordManager.Platform
            // changes the recorded values.
            args.put("platform", tpa.ordinal());
            RecordManager.record(getWhere(), RecordManager.Action.LOGIN_THIRD, args);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_login;
    }

    @Override
    protected void initViews() {
        // May be null; jumpToTargetClass checks for that before reading it.
        dataBundle = getIntent().getBundleExtra("data");
        // onRetry is empty, so the overlay's retry action does nothing on this screen.
        progressHelper = new LoadingOverlay(this){
            @Override
            public void onRetry() { }
        };
        mLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                // Returning false lets the touch carry on to other handlers after the keyboard is
                // hidden.
                return false;
            }
        });
        mToolbar.setMyTitle("");
        mToolbar.setNavigationIcon(R.mipmap.login_cancel);
        mToolbar.setTitleBarBackgroundColor(getResources().getColor(R.color.transparent));
        // The toolbar's right menu item leads to registration.
        mToolbar.setMenuItemRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                LoginActivity.this.openRegister();

            }
        });
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Code 1 is posted on cancel, the same event onBackPressed sends.
                EventBus.getDefault().post(new LoginStateChangeEvent(1));
                LoginActivity.this.finish();

            }
        });
        // The phone input type brings up a numeric keypad for the number field.
        mTel.setInputType(InputType.TYPE_CLASS_PHONE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void onResult(int result, Object data) {
        // The overlay is hidden for every result, success or failure.
        progressHelper.hideProgress();
        // Result code 277 clears the WeChat pending flag, so onResume does not act on it
        // afterward.
        if (result == 277) {
            wechatPending = false;
        }
        // Only a LoginResult payload with code 273 counts as success. A String payload is shown as
        // a toast if it is non-empty, and any other payload is ignored.
        if (data instanceof LoginResult) {
            switch (result) {
                case 273:
                    ToastUtil.showToast(this, R.string.login_success);
                    // The target activity is started before finish, so it opens even though this
                    // screen closes right after.
                    jumpToTargetClass();
                    notifyLoginCallbacks();
                    ChannelHelper.loadMyChannels(getApplicationContext());
                    EventBus.getDefault().post(new LoginStateChangeEvent(0));
                    finish();
                    break;
                default:
                    break;

            }
        } else {
            if (data instanceof String) {

                if (!TextUtils.isEmpty((String) data)) {
                    ToastUtil.showToast(this, (String) data);
                }

            }
        }

    }

    private void notifyLoginCallbacks() {
        // The callbacks come from a shared static list on LoginManager; clearing it after the loop
        // means each waiting callback is told only once.
        List<LoginCallback> callbacks = LoginManager.callbacks;
        if (callbacks != null) {
            for (LoginCallback callback : callbacks) {
                callback.onLoggedIn();
            }
            callbacks.clear();
        }
    }

    private void jumpToTargetClass() {
        // With no bundle or no "class" entry nothing is started. Otherwise the class name is
        // resolved within this app's package and the whole bundle is passed as extras.
        final String strClass = dataBundle != null ? dataBundle.getString("class") : null;

        if (!TextUtils.isEmpty(strClass)) {
            Intent intent = new Intent();
            intent.setClassName(this, strClass);
            intent.putExtras(dataBundle);
            startActivity(intent);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a WeiboLogin platform is given the activity result; results are ignored for the
        // other platforms.
        if(LoginManager.getInstance().getPlatform() instanceof WeiboLogin){
           ((WeiboLogin)LoginManager.getInstance().getPlatform()).onAuthResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Callbacks are cleared whenever this screen is destroyed; after a success they were
        // already notified and cleared in onResult.
        LoginManager.clearCallbacks();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Coming back while a WeChat login is pending hides the overlay and resets the flag.
        if (wechatPending) {
            progressHelper.hideProgress();
            wechatPending = false;
        }
        super.onResume();
    }

    /**
     * 点击其他部分时候隐藏输入键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden whichever field has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // The cancel event is posted after the default back handling has run.
        super.onBackPressed();
        EventBus.getDefault().post(new LoginStateChangeEvent(1));
    }
}
