/*
 * Binds the web view and toolbar of an ActiveExternalFragment from the given source by id, casting
 * each into its field, and clears both fields on unbind.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget.webview.SafeWebView;

public class ActiveExternalFragment$$ViewBinder<T extends ActiveExternalFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from the layout; the quoted field name only
        // labels that error message.
        view = finder.findRequiredView(source, R.id.webView, "field 'mSafeWebView'");
        target.mSafeWebView = finder.castView(view, R.id.webView, "field 'mSafeWebView'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBarLayout'");
        target.mToolBarLayout = finder.castView(view, R.id.toolbar, "field 'mToolBarLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mSafeWebView = null;
        target.mToolBarLayout = null;
    }
}
