/*
 * Looks up the topic row's icon, title, description, subscribe button and divider by id, and
 * stores them on the holder; every view except the divider is cast to its widget type. unbind
 * clears every field so the holder no longer references the row's views.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class NewSearchResultAdapter$TopicItemHolder$$ViewBinder<T extends NewSearchResultAdapter.TopicItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topic_icon, "field 'mIcon'");
    target.mIcon = (ImageView) finder.castView(view, R.id.topic_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mDesc'");
    target.mDesc = (TextView) finder.castView(view, R.id.tv_desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.tv_sub, "field 'mSub'");
    target.mSub = (TextView) finder.castView(view, R.id.tv_sub, "field 'mSub'");
    // The divider is kept as a plain View because the holder only toggles its visibility, so no
    // cast is needed.
    view = finder.findRequiredView(source, R.id.deliver, "field 'mDeliver'");
    target.mDeliver = view;
  }

  @Override
  public void unbind(T target) {
    target.mIcon = null;
    target.mTitle = null;
    target.mDesc = null;
    target.mSub = null;
    target.mDeliver = null;
  }
}
