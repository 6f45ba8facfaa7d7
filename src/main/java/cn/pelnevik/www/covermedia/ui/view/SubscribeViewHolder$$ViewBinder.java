/*
 * Fills the SubscribeViewHolder's icon, title, description and subscribe button fields by looking
 * up each required id in the source view and casting it to the field's type. unbind sets the same
 * four fields back to null. No listeners are attached here; the holder sets its own.
 */
package cn.pelnevik.www.covermedia.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class SubscribeViewHolder$$ViewBinder<T extends SubscribeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the given field description.
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.tv_sub, "field 'mSub'");
    target.mSub = finder.castView(view, R.id.tv_sub, "field 'mSub'");
  }

  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mTitle = null;
    target.mDesc = null;
    target.mSub = null;
  }
}
