/*
 * Connects OfflineDownLoadActivity to its layout. bind finds the progress bar, description text,
 * mode switch and channel list by id and stores each, cast to its field type, on the activity.
 * unbind clears those four fields.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class OfflineDownLoadActivity$$ViewBinder<T extends OfflineDownLoadActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so a layout without
    // any one of these four views stops binding at once.
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.offline_dsc, "field 'offlineDsc'");
    target.offlineDsc = finder.castView(view, R.id.offline_dsc, "field 'offlineDsc'");
    view = finder.findRequiredView(source, R.id.offline_sw, "field 'offlineSw'");
    target.offlineSw = finder.castView(view, R.id.offline_sw, "field 'offlineSw'");
    view = finder.findRequiredView(source, R.id.offline_chanel, "field 'offlineChanel'");
    target.offlineChanel = finder.castView(view, R.id.offline_chanel, "field 'offlineChanel'");
  }

  @Override
  public void unbind(T target) {
    target.progress = null;
    target.offlineDsc = null;
    target.offlineSw = null;
    target.offlineChanel = null;
  }
}
