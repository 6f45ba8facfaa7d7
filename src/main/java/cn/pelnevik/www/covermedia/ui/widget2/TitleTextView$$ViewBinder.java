/*
 * Butter Knife binder for TitleTextView. bind looks up three child views by id in source and
 * writes them into the target's package-visible fields, and unbind clears them again.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

// Generated code from Butter Knife. Do not modify!
public class TitleTextView$$ViewBinder<T extends cn.pelnevik.www.covermedia.ui.widget2.TitleTextView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, using the field name in its message.
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = (TextView) finder.castView(view, R.id.text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.strip, "field 'mStrip'");
    target.mStrip = view;
  }

  /**
   * Clearing the fields lets the target drop its child views.
   */
  @Override public void unbind(T target) {
    target.mText = null;
    target.mDivider = null;
    target.mStrip = null;
  }
}
