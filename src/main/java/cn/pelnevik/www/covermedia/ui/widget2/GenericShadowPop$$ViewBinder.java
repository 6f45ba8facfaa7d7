/*
 * Connects a GenericShadowPop's mRootLayout and mCancel fields to the views with ids rootLayout
 * and cancel inside the inflated source, casting each to its field type; unbind clears both again.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class GenericShadowPop$$ViewBinder<T extends GenericShadowPop> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rootLayout, "field 'mRootLayout'");
        target.mRootLayout = finder.castView(view, R.id.rootLayout, "field 'mRootLayout'");
        view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
        target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    }

    @Override
    public void unbind(T target) {
        // With the fields nulled, any later use of them through the target throws
        // NullPointerException.
        target.mRootLayout = null;
        target.mCancel = null;
    }
}
