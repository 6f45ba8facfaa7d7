/*
 * Adds a live video player on top of the text-broadcast screen, using a layout with a video view.
 * Online counts go to the player's watcher label instead of the text view, a live-ended message
 * shows the player's completion state, and a video-notify message hides the subscribe view and
 * starts playing the given url. Detail events load the news video, and the player follows the
 * fragment's pause, resume and view destruction.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.LiveEndedEntity;
import cn.pelnevik.www.covermedia.data.entity.OnlineCountEntity;
import cn.pelnevik.www.covermedia.data.entity.VideoNotifyEntity;
import cn.pelnevik.www.covermedia.data.entity.WebSocketEntity;
import cn.pelnevik.www.covermedia.event.NewsDetailEvent;
import cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer.CoverBasePlayer;
import cn.pelnevik.www.covermedia.ui.widget.media.video.rtmpplayer.RtmpVideoView;
import cn.pelnevik.www.covermedia.util.ReadCountFormatter;

/**
 * 图文+视频
 */
public class TextVideoBroadcastFragment extends TextBroadcastFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.frag_text_live_broadcast;
    }

    @Bind(R.id.videoView)
    RtmpVideoView mVideoView;

    /**
     * Replaces the parent's handling entirely, so watcherNumView is not updated here; counts of
     * zero or less are skipped.
     */
    @Override
    protected void onOnlineCount(final WebSocketEntity<OnlineCountEntity> entity) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoView != null && entity.data.count > 0) {
                    mVideoView.setWatcherNum(ReadCountFormatter.formatReadCount(entity.data.count));
                }
            }
        });
    }

    @Override
    protected void onLiveEnded(WebSocketEntity<LiveEndedEntity> entity) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoView != null) {
                    mVideoView.showCompletion();
                }
            }
        });
    }

    /**
     * On the UI thread the subscribe view is hidden even when the message carries no data;
     * playback then starts from the message url with the current news title and video image.
     */
    @Override
    protected void onVideoNotify(final WebSocketEntity<VideoNotifyEntity> entity) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSubscribeView.setVisibility(View.GONE);
                if (mVideoView != null && entity != null && entity.data != null) {
                    ((CoverBasePlayer) mVideoView).initVideo(entity.data.url, true,
                            10002,
                            false, newsDetail.news_title,
                            newsDetail.img_video);
                }
            }
        });
    }

    /**
     * The player is released before the parent tears down the view, while mVideoView is still
     * bound.
     */
    @Override
    public void onDestroyView() {
        if (mVideoView != null) {
            mVideoView.release();
        }
        super.onDestroyView();
    }

    /**
     * The parent runs first, so title and brief are set, then the news video url is loaded with
     * the type and record code from the parent.
     */
    @Override
    public void onEvent(NewsDetailEvent event) {
        super.onEvent(event);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoView != null) {
                    if (newsDetail != null) {
                        ((CoverBasePlayer) mVideoView).initVideo(newsDetail.video_url, isVideoType(),getRecordCode(), false,
                                newsDetail.news_title,
                                newsDetail.img_video);
                    }
                }
            }
        });
    }

    /**
     * Player pause and resume follow the fragment's, so playback stops while the screen is in the
     * background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

}
