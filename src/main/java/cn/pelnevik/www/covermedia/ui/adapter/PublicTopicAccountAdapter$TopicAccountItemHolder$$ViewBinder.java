/*
 * Binds a topic account row to its holder: each of the four views is looked up by id in the
 * source, cast to its widget type and stored in the matching holder field, and unbind clears those
 * fields.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class PublicTopicAccountAdapter$TopicAccountItemHolder$$ViewBinder<T extends PublicTopicAccountAdapter.TopicAccountItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the row
    // layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.public_topic_account_icon, "field 'mAccountIcon'");
    target.mAccountIcon = (ImageView) finder.castView(view, R.id.public_topic_account_icon, "field 'mAccountIcon'");
    view = finder.findRequiredView(source, R.id.public_topic_account_name, "field 'mAccountName'");
    target.mAccountName = (TextView) finder.castView(view, R.id.public_topic_account_name, "field 'mAccountName'");
    view = finder.findRequiredView(source, R.id.public_topic_account_desc, "field 'mAccountDesc'");
    target.mAccountDesc = (TextView) finder.castView(view, R.id.public_topic_account_desc, "field 'mAccountDesc'");
    view = finder.findRequiredView(source, R.id.public_topic_subscribe, "field 'mSubscribe'");
    target.mSubscribe = (Button) finder.castView(view, R.id.public_topic_subscribe, "field 'mSubscribe'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row views after unbinding.
    target.mAccountIcon = null;
    target.mAccountName = null;
    target.mAccountDesc = null;
    target.mSubscribe = null;
  }
}
