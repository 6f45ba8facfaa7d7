/*
 * Entry screen with login, registration and three social sign-in buttons. ButterKnife fills the
 * fields and routes clicks from the layout named by getLayoutId.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;

/**
 * 登录或注册页面
 */
public class LoginRegisterActivity extends BaseActivity {

    @Bind(R.id.login_register_start_image)
    ImageView mImage;

    @Bind(R.id.login_register_login_btn)
    Button mLogin;

    @Bind(R.id.login_register_register_btn)
    Button mRegister;

    @Bind(R.id.login_register_qq_ibtn)
    ImageButton mQq;

    @Bind(R.id.login_register_wechat_ibtn)
    ImageButton mWeChat;

    @Bind(R.id.login_register_weibo_ibtn)
    ImageButton mWeibo;

    @OnClick({R.id.login_register_register_btn, R.id.login_register_login_btn})
    void register(View view) {
        Intent intent;

        // Only the register button's id opens RegisterActivity; any other view, which for this
        // handler is the login button, opens LoginActivity.
        if (view.getId() == R.id.login_register_register_btn) {
            intent = new Intent(this, RegisterActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }

        startActivity(intent);
    }

    @OnClick({R.id.login_register_qq_ibtn, R.id.login_register_wechat_ibtn, R.id.login_register_weibo_ibtn})
    void thirdLogin() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_register;
    }
}
