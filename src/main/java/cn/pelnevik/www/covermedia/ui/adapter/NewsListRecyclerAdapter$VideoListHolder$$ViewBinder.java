/*
 * Adds the video player to the shared content-row binding, calling the base binder first and
 * clearing the player after the base fields.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;

import cn.pelnevik.www.covermedia.R;

public class NewsListRecyclerAdapter$VideoListHolder$$ViewBinder<T extends NewsListRecyclerAdapter.VideoListHolder> extends NewsListRecyclerAdapter$BaseContentViewHolder$$ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // videoView must be a CoverVideoPlayer, since VideoListHolder.bindData calls setUp on it and
    // loads an image into its thumbImageView.
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.videoView = null;
  }
}
