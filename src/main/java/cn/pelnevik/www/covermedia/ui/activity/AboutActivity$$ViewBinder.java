/*
 * Connects AboutActivity's annotated fields to its layout: bind looks up the web view and toolbar
 * by id, failing if a view is missing, and casts them into the target's fields; unbind clears both
 * fields so the activity no longer holds the views.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.about_web_view, "field 'aboutWebView'");
    target.aboutWebView = (WebView) finder.castView(view, R.id.about_web_view, "field 'aboutWebView'");
    view = finder.findRequiredView(source, R.id.my_toolbar, "field 'mToolBar'");
    target.mToolBar = (CoverToolBarLayout) finder.castView(view, R.id.my_toolbar, "field 'mToolBar'");
  }

  @Override
  public void unbind(T target) {
    target.aboutWebView = null;
    target.mToolBar = null;
  }
}
