/*
 * Connects a PublicTopicActivity's five view fields to the views with matching ids in the given
 * source, and clears them again. bind looks up each view by id, casts it to the field's type and
 * assigns it. unbind sets the same five fields back to null, so the activity must not use them
 * after that.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.EmptyMessageView;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

public class PublicTopicActivity$$ViewBinder<T extends PublicTopicActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing, and the quoted field name appears in the error.
   * A layout that lacks any of these ids therefore stops binding at that view.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myToolBar, "field 'mMyToolBarLayout'");
    target.mMyToolBarLayout = finder.castView(view, R.id.myToolBar, "field 'mMyToolBarLayout'");
    view = finder.findRequiredView(source, R.id.topic_account_list, "field 'mAccountListView'");
    target.mAccountListView = finder.castView(view, R.id.topic_account_list, "field 'mAccountListView'");
    view = finder.findRequiredView(source, R.id.parent_empty_view, "field 'mParentEmptyView'");
    target.mParentEmptyView = finder.castView(view, R.id.parent_empty_view, "field 'mParentEmptyView'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
    view = finder.findRequiredView(source, R.id.myRecyclerView, "field 'mSuperRecyclerView'");
    target.mSuperRecyclerView = finder.castView(view, R.id.myRecyclerView, "field 'mSuperRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mMyToolBarLayout = null;
    target.mAccountListView = null;
    target.mParentEmptyView = null;
    target.mContentLayout = null;
    target.mSuperRecyclerView = null;
  }
}
