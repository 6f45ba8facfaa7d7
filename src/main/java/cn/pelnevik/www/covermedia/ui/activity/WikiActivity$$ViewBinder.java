/*
 * Looks up the webView view when ButterKnife.bind runs in onCreate and stores it in WikiActivity's
 * mSafeWebView field, clearing the field again on unbind.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget.webview.SafeWebView;

public class WikiActivity$$ViewBinder<T extends cn.pelnevik.www.covermedia.ui.activity.WikiActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id, so binding fails at once instead of
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.webView, "field 'mSafeWebView'");
    target.mSafeWebView = (SafeWebView) finder.castView(view, R.id.webView, "field 'mSafeWebView'");
  }

  @Override
  public void unbind(T target) {
    target.mSafeWebView = null;
  }
}
