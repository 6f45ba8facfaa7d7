/*
 * Looks up the two required text views of a message row by their resource ids and stores them in
 * the holder's tv_time and tv_msg fields. unbind sets both fields back to null so the holder stops
 * referring to the row's views.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class MyMsgAdapter$ViewHolder$$ViewBinder<T extends MyMsgAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
    target.tv_msg = finder.castView(view, R.id.tv_msg, "field 'tv_msg'");
  }

  @Override public void unbind(T target) {
    target.tv_time = null;
    target.tv_msg = null;
  }
}
