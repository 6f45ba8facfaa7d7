/*
 * Looks up each view of a topic list row by its id, stores it in
 * TopicListRecyclerAdapter.TopicListHolder, and clears those fields on unbind.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class TopicListRecyclerAdapter$TopicListHolder$$ViewBinder<T extends TopicListRecyclerAdapter.TopicListHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is missing. The image and text
   * fields go through castView to their declared types, while the red point and divider fields are
   * plain Views stored as found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topic_icon, "field 'bodyImage'");
    target.bodyImage = finder.castView(view, R.id.topic_icon, "field 'bodyImage'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.tv_title, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.tv_sub, "field 'isSubscribedTextView'");
    target.isSubscribedTextView = finder.castView(view, R.id.tv_sub, "field 'isSubscribedTextView'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.tv_desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.red_point, "field 'mRedPoint'");
    target.mRedPoint = view;
    view = finder.findRequiredView(source, R.id.deliver, "field 'mDeliver'");
    target.mDeliver = view;
  }

  /**
   * Clears all six fields assigned in bind.
   */
  @Override public void unbind(T target) {
    target.bodyImage = null;
    target.nameTextView = null;
    target.isSubscribedTextView = null;
    target.desc = null;
    target.mRedPoint = null;
    target.mDeliver = null;
  }
}
