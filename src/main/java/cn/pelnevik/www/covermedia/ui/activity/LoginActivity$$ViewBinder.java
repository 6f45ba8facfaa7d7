/*
 * Binds LoginActivity's eleven view fields by id and attaches click handlers. The account-login
 * button and the QQ, WeChat and Weibo buttons all call login with the clicked view, while the
 * forgot-password text calls setForgetPassword. Every handler goes through a debouncing listener,
 * so a quick double tap does not start two logins. unbind nulls every field that bind set but
 * leaves the listeners attached to the views.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tel, "field 'mTel'");
        target.mTel = finder.castView(view, R.id.tel, "field 'mTel'");
        view = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
        // The divider fields are typed as plain View, so the found view is stored without a cast.
        target.mDivider1 = view;
        view = finder.findRequiredView(source, R.id.pass, "field 'mPass'");
        target.mPass = finder.castView(view, R.id.pass, "field 'mPass'");
        view = finder.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
        target.mDivider2 = view;
        // One lookup serves both the field and the click handler, hence the combined description
        // used in the error if the view is missing.
        view = finder.findRequiredView(source, R.id.login, "field 'mLogin' and method 'login'");
        target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on because login tells the platforms apart by its id.
                target.login(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.forgetPassword, "field 'mForgetPassword' and method 'setForgetPassword'");
        target.mForgetPassword = finder.castView(view, R.id.forgetPassword, "field 'mForgetPassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setForgetPassword();
            }
        });
        // The three third-party buttons share the same login method as the account button, each
        // with its own listener instance.
        view = finder.findRequiredView(source, R.id.qq, "field 'mQQ' and method 'login'");
        target.mQQ = finder.castView(view, R.id.qq, "field 'mQQ'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.wechat, "field 'mWechat' and method 'login'");
        target.mWechat = finder.castView(view, R.id.wechat, "field 'mWechat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.weibo, "field 'mWeibo' and method 'login'");
        target.mWeibo = finder.castView(view, R.id.weibo, "field 'mWeibo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login(p0);
            }
        });
        // castView fails if the view found at login_layout is not a CoverToolBarLayout, since the
        // field has that type.
        view = finder.findRequiredView(source, R.id.login_layout, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.login_layout, "field 'mToolbar'");
        // The root layout is bound so the activity can attach its touch listener that hides the
        // keyboard.
        view = finder.findRequiredView(source, R.id.rootLayout, "field 'mLayout'");
        target.mLayout = finder.castView(view, R.id.rootLayout, "field 'mLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mTel = null;
        target.mDivider1 = null;
        target.mPass = null;
        target.mDivider2 = null;
        target.mLogin = null;
        target.mForgetPassword = null;
        target.mQQ = null;
        target.mWechat = null;
        target.mWeibo = null;
        target.mToolbar = null;
        target.mLayout = null;
    }
}
