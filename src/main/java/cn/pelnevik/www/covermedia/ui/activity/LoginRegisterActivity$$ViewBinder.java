/*
 * Binds the views of LoginRegisterActivity and wires their clicks. bind looks up each required
 * view by id, casts it into the activity's field and gives each button a debouncing listener that
 * calls back into the activity. The login and register buttons both call register(view), and the
 * three social buttons call thirdLogin(). bind must run after the layout exists, and unbind later
 * drops the field references.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;

public class LoginRegisterActivity$$ViewBinder<T extends LoginRegisterActivity> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        // findRequiredView fails with an error quoting this description string when the id is
        // missing, so removing the id from the layout breaks binding at once instead of leaving a
        // null field.
        target.mImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.login_register_start_image, "field 'mImage'"), R.id.login_register_start_image, "field 'mImage'");
        View view = (View) finder.findRequiredView(source, R.id.login_register_login_btn, "field 'mLogin' and method 'register'");
        target.mLogin = (Button) finder.castView(view, R.id.login_register_login_btn, "field 'mLogin'");
        // DebouncingOnClickListener drops repeated clicks that come in quick succession, so a
        // double tap normally starts only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.register(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.login_register_register_btn, "field 'mRegister' and method 'register'");
        target.mRegister = (Button) finder.castView(view, R.id.login_register_register_btn, "field 'mRegister'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.register(view);
            }
        });
        // The QQ, Weibo and WeChat buttons share the thirdLogin handler, and it receives no view,
        // so it cannot tell which button was pressed.
        view = (View) finder.findRequiredView(source, R.id.login_register_qq_ibtn, "field 'mQq' and method 'thirdLogin'");
        target.mQq = (ImageButton) finder.castView(view, R.id.login_register_qq_ibtn, "field 'mQq'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.thirdLogin();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.login_register_weibo_ibtn, "field 'mWeibo' and method 'thirdLogin'");
        target.mWeibo = (ImageButton) finder.castView(view, R.id.login_register_weibo_ibtn, "field 'mWeibo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.thirdLogin();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.login_register_wechat_ibtn, "field 'mWeChat' and method 'thirdLogin'");
        target.mWeChat = (ImageButton) finder.castView(view, R.id.login_register_wechat_ibtn, "field 'mWeChat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.thirdLogin();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the click listeners set in bind stay attached to the
        // views and still reference target.
        target.mImage = null;
        target.mLogin = null;
        target.mRegister = null;
        target.mQq = null;
        target.mWeibo = null;
        target.mWeChat = null;
    }
}
