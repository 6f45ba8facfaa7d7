/*
 * Connects ChannelAddActivity's toolbar, menu list and content grid fields to views found in
 * source by id. Each lookup is required, so a missing view fails the bind, and castView converts
 * each view to the field's declared type. unbind nulls the same three fields so the activity no
 * longer holds the views.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class ChannelAddActivity$$ViewBinder<T extends ChannelAddActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624088, "field 'toolBarLayout'");
    target.toolBarLayout = finder.castView(view, 2131624088, "field 'toolBarLayout'");
    view = finder.findRequiredView(source, 2131624051, "field 'listViewMenu'");
    target.listViewMenu = finder.castView(view, 2131624051, "field 'listViewMenu'");
    view = finder.findRequiredView(source, 2131624090, "field 'gridViewContent'");
    target.gridViewContent = finder.castView(view, 2131624090, "field 'gridViewContent'");
  }

  @Override public void unbind(T target) {
    target.toolBarLayout = null;
    target.listViewMenu = null;
    target.gridViewContent = null;
  }
}
