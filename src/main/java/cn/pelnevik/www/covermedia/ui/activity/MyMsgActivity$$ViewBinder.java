/*
 * Assigns the required message list view to MyMsgActivity and clears it on unbind.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class MyMsgActivity$$ViewBinder<T extends MyMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.msg_list, "field 'msg_list'");
    target.msg_list = finder.castView(view, R.id.msg_list, "field 'msg_list'");
  }

  @Override public void unbind(T target) {
    target.msg_list = null;
  }
}
