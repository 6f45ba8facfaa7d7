/*
 * Hands one list item and its video view to the MediaPlayerManager singleton when playback is
 * requested, for both flash and special list video holders. The view is read from the holder once,
 * in the constructor. A holder that later replaces its videoView therefore needs a new listener.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;

import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.widget.videoview.CoverVideoView;
import cn.pelnevik.www.covermedia.ui.widget.videoview.MediaPlayerManager;
import cn.pelnevik.www.covermedia.ui.widget.videoview.VideoPlayerControl;

/**
 * When a list video is asked to play, the shared player takes its item and its view.
 */
class VideoStateListener implements VideoPlayerControl {

    private final CoverVideoView videoView;
    private final NewsListItemEntity entity;

    VideoStateListener(NewsFlashAdapter$VideoHolder holder, Context context, NewsListItemEntity entity) {
        this.videoView = holder.videoView;
        this.entity = entity;
    }

    VideoStateListener(NewsSpecialAdapter$VideoHolder holder, Context context, NewsListItemEntity entity) {
        this.videoView = holder.videoView;
        this.entity = entity;
    }

    @Override
    public void onPlayRequested() {
        MediaPlayerManager manager = MediaPlayerManager.getInstance();
        manager.setNews(entity);
        manager.attachVideoView(videoView);
    }
}
