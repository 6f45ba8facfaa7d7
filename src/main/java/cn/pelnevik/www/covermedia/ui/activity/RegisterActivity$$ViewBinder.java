/*
 * Wires the views of a RegisterActivity to its fields and click methods, and clears those fields
 * again. bind finds each view by id in the source, casts it to the field's type and stores it on
 * the target. Four of the views also get a debouncing click listener that forwards the tap to a
 * method on the activity. unbind nulls every field that bind set.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One variable is reused for each lookup, so a listener can be attached to the view just
        // found before the next lookup replaces it.
        View view;
        // findRequiredView fails when the id is absent from the layout, and the text names the
        // field in that error.
        view = finder.findRequiredView(source, R.id.tel, "field 'mTel'");
        target.mTel = finder.castView(view, R.id.tel, "field 'mTel'");
        view = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
        // Divider fields are plain View, so the found view is stored without a cast.
        target.mDivider1 = view;
        view = finder.findRequiredView(source, R.id.auth_code, "field 'mAuthCode'");
        target.mAuthCode = finder.castView(view, R.id.auth_code, "field 'mAuthCode'");
        view = finder.findRequiredView(source, R.id.getCode, "field 'mGetCode' and method 'getCode'");
        target.mGetCode = finder.castView(view, R.id.getCode, "field 'mGetCode'");
        // The debouncing listener drops a repeated tap that comes in quick succession, so one tap
        // sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getCode(v);
            }
        });
        view = finder.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
        target.mDivider2 = view;
        view = finder.findRequiredView(source, R.id.pass, "field 'mPass'");
        target.mPass = finder.castView(view, R.id.pass, "field 'mPass'");
        view = finder.findRequiredView(source, R.id.divider3, "field 'mDivider3'");
        target.mDivider3 = view;
        // Both the code button and the register button go to getCode, which tells them apart by
        // the view's id.
        view = finder.findRequiredView(source, R.id.register, "field 'mRegister' and method 'getCode'");
        target.mRegister = finder.castView(view, R.id.register, "field 'mRegister'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through so getCode can choose between the send-code
                // step and the register step.
                target.getCode(v);
            }
        });
        view = finder.findRequiredView(source, R.id.checkbox, "field 'mCheckbox'");
        target.mCheckbox = finder.castView(view, R.id.checkbox, "field 'mCheckbox'");
        view = finder.findRequiredView(source, R.id.user_iterms, "field 'mUserIterms' and method 'readTerms'");
        target.mUserIterms = finder.castView(view, R.id.user_iterms, "field 'mUserIterms'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.readTerms();
            }
        });
        // Toggles whether the password field shows its text.
        view = finder.findRequiredView(source, R.id.hidePwd, "field 'mHidePwd' and method 'checkPwd'");
        target.mHidePwd = finder.castView(view, R.id.hidePwd, "field 'mHidePwd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkPwd();
            }
        });
        // The toolbar gets no click binding here; initViews in the activity sets its navigation
        // and menu listeners.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBarLayout'");
        target.mToolBarLayout = finder.castView(view, R.id.toolbar, "field 'mToolBarLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same twelve fields bind set, so the activity keeps no view references after
        // unbinding.
        target.mTel = null;
        target.mDivider1 = null;
        target.mAuthCode = null;
        target.mGetCode = null;
        target.mDivider2 = null;
        target.mPass = null;
        target.mDivider3 = null;
        target.mRegister = null;
        target.mCheckbox = null;
        target.mUserIterms = null;
        target.mHidePwd = null;
        target.mToolBarLayout = null;
    }
}
