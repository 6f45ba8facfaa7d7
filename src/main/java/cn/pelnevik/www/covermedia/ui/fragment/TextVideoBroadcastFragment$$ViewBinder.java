/*
 * Extends the text-broadcast binder with one field: after the parent binds tabs and pager, it
 * looks up the video view by id and assigns it to mVideoView, and unbind clears it after the
 * parent's unbind.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer.RtmpVideoView;

public class TextVideoBroadcastFragment$$ViewBinder<T extends TextVideoBroadcastFragment> extends TextBroadcastFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'");
    target.mVideoView = finder.<RtmpVideoView>castView(view, R.id.videoView, "field 'mVideoView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mVideoView = null;
  }
}
