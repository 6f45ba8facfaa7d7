/*
 * Connects a CoverVideoView to the five child views of its inflated layout: texture surface, cover
 * image, play button, loading bar and time text. unbind disconnects them by nulling the same
 * fields. Each lookup is required, so a layout missing one of these ids fails during bind, and the
 * message carries the quoted field name. The play button also gets a PlayClickListener, and its
 * lookup string names method 'onPlay' as the click target.
 */
package cn.pelnevik.www.covermedia.ui.widget.videoview;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;

public class CoverVideoView$$ViewBinder<T extends CoverVideoView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_surface, "field 'mVideoSurface'");
    target.mVideoSurface = finder.castView(view, R.id.video_surface, "field 'mVideoSurface'");
    view = finder.findRequiredView(source, R.id.default_cover, "field 'mDefaultCover'");
    target.mDefaultCover = finder.castView(view, R.id.default_cover, "field 'mDefaultCover'");
    view = finder.findRequiredView(source, R.id.play, "field 'mPlay' and method 'onPlay'");
    target.mPlay = finder.castView(view, R.id.play, "field 'mPlay'");
    // The listener is given both this binder and the target view.
    view.setOnClickListener(new PlayClickListener(this,target));
    view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.loading, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.text_view_time, "field 'textViewTime'");
    target.textViewTime = finder.castView(view, R.id.text_view_time, "field 'textViewTime'");
  }

  @Override public void unbind(T target) {
    target.mVideoSurface = null;
    target.mDefaultCover = null;
    target.mPlay = null;
    target.mProgressBar = null;
    target.textViewTime = null;
  }
}
