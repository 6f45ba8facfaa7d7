/*
 * Extends the WebSocketDetailFragment binder: bind lets the parent bind its fields first and then
 * binds the required videoView to mVideoView; unbind clears the parent's fields first and then
 * mVideoView.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer.RtmpVideoView;

public class VideoBroadcastFragment$$ViewBinder<T extends VideoBroadcastFragment> extends WebSocketDetailFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    target.mVideoView = finder.castView((View) finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'"), R.id.videoView, "field 'mVideoView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mVideoView = null;
  }
}
