/*
 * Binds the required player view with id videoPlayer into the fragment's mVideoPlayer field after
 * the parent binder's bindings, and clears that field after the parent unbind has run.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer.RtmpVideoView;

public class VideoDetailFragment$$ViewBinder<T extends VideoDetailFragment> extends GenericDetailFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Fails with an error naming the field if the inflated layout has no view with this id.
    view = finder.findRequiredView(source, R.id.videoPlayer, "field 'mVideoPlayer'");
    target.mVideoPlayer = finder.castView(view, R.id.videoPlayer, "field 'mVideoPlayer'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mVideoPlayer = null;
  }
}
