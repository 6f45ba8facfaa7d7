/*
 * On a play request, gives the live fragment's newsItem to its videoPlayer and then attaches
 * mVideoView, so the player holds the item before it receives the view.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import cn.pelnevik.www.covermedia.ui.widget.videoview.VideoPlayerControl;

/**
 * When the live video is asked to play, the shared player takes the live item and its view.
 */
class VideoStateListener implements VideoPlayerControl {

    private final TextLiveBroadcastFragment fragment;

    VideoStateListener(TextLiveBroadcastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayRequested() {
        fragment.videoPlayer.setNews(fragment.newsItem);
        fragment.videoPlayer.attachVideoView(fragment.mVideoView);
    }
}
