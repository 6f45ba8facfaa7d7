/*
 * Connects the fragment's four view fields to its layout. bind looks up each view by resource ID
 * in source and assigns it, casting where the field has a specific type. unbind sets the same four
 * fields back to null.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.view.CommentBottomBar;

public class ExtraDetailFragment$$ViewBinder<T extends cn.pelnevik.www.covermedia.ui.fragment.ExtraDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the ID is absent, and castView
    // then checks the view's type before it is assigned.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.comment_bar, "field 'mBottomBar'");
    target.mBottomBar = (CommentBottomBar) finder.castView(view, R.id.comment_bar, "field 'mBottomBar'");
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    // mRoot and mBack are declared as plain View, so no cast is needed.
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.detail_back, "field 'mBack'");
    target.mBack = view;
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mBottomBar = null;
    target.mRoot = null;
    target.mBack = null;
  }
}
