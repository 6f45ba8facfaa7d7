/*
 * Connects a CoverVrVideoView to the three child views of its inflated layout and disconnects them
 * again. bind looks up each required view by id and casts it into the matching field. It also
 * wires the play button's clicks to a PlayClickListener. unbind nulls the same three fields.
 */
package cn.pelnevik.www.covermedia.ui.widget;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class CoverVrVideoView$$ViewBinder<T extends CoverVrVideoView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.default_cover, "field 'mDefImg'");
    target.mDefImg = finder.castView(view, R.id.default_cover, "field 'mDefImg'");
    view = finder.findRequiredView(source, R.id.play, "field 'mPlay' and method 'play'");
    target.mPlay = finder.castView(view, R.id.play, "field 'mPlay'");
    // The listener holds both this binder and the target, and the lookup string names method
    // 'play' as the click target.
    view.setOnClickListener(new PlayClickListener(this,target));
    view = finder.findRequiredView(source, R.id.player_with_controller, "field 'mMJPlayer'");
    target.mMJPlayer = finder.castView(view, R.id.player_with_controller, "field 'mMJPlayer'");
  }

  @Override public void unbind(T target) {
    target.mDefImg = null;
    target.mPlay = null;
    target.mMJPlayer = null;
  }
}
