/*
 * Assigns the toolbar and the channel list view from the MoreChannelActivity layout to its fields,
 * and clears them again on unbind.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class MoreChannelActivity$$ViewBinder<T extends MoreChannelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Both views are required: a layout without either id makes bind throw.
    view = finder.findRequiredView(source, R.id.my_toolbar, "field 'my_toolbar'");
    target.my_toolbar = finder.castView(view, R.id.my_toolbar, "field 'my_toolbar'");
    view = finder.findRequiredView(source, R.id.news_list, "field 'news_list'");
    target.news_list = finder.castView(view, R.id.news_list, "field 'news_list'");
  }

  @Override public void unbind(T target) {
    target.my_toolbar = null;
    target.news_list = null;
  }
}
