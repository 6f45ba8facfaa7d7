/*
 * Fills NewAdActivity's toolBar and mWebView from the views with ids my_toolbar and ad_detail,
 * cast to each field's type, and nulls both fields on unbind.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class NewAdActivity$$ViewBinder<T extends NewAdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the layout lacks the id.
    view = finder.findRequiredView(source, R.id.my_toolbar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.my_toolbar, "field 'toolBar'");
    view = finder.findRequiredView(source, R.id.ad_detail, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.ad_detail, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.toolBar = null;
    target.mWebView = null;
  }
}
