/*
 * Live-video detail screen that adds an RTMP player and a child ChatFragment to
 * WebSocketDetailFragment. WebSocket handlers for online count, live end and video notices switch
 * to the UI thread with runOnUiThread before they touch views. The player is started from either a
 * video notice URL or the news detail's video_url. It is paused and resumed with the fragment and
 * released before the view is torn down.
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

public class VideoBroadcastFragment extends WebSocketDetailFragment {
    @Bind(R.id.videoView)
    RtmpVideoView mVideoView;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_video_broadcast;
    }

    @Override
    public void initView(View view) {
        // chatFragment is assigned and added before super.initView, so the inherited field is
        // already set when the parent's setup runs.
        chatFragment = new ChatFragment();
        getChildFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        super.initView(view);
    }

    @Override
    protected void onOnlineCount(final WebSocketEntity<OnlineCountEntity> entity) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A count of zero or less leaves the previous watcher number on screen.
                if (mVideoView != null && entity.data.count > 0) {
                    RtmpVideoView rtv = mVideoView;
                    rtv.setWatcherNum(ReadCountFormatter.formatReadCount(entity.data.count));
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

    @Override
    protected void onVideoNotify(final WebSocketEntity<VideoNotifyEntity> entity) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The subscribe view is hidden whenever a notice arrives; the player starts only
                // when the notice carries data.
                mSubscribeView.setVisibility(View.GONE);
                if (mVideoView != null && entity != null && entity.data != null) {
                    ((CoverBasePlayer) mVideoView).initVideo(entity.data.url,
                            new Object[]{true, 10002, false, newsDetail.news_title, newsDetail.img_video});
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The player is released before super.onDestroyView, while mVideoView is still bound.
        if (mVideoView != null) {
            mVideoView.release();
        }

        super.onDestroyView();
    }

    @Override
    public void onEvent(NewsDetailEvent event) {
        // super.onEvent runs first. The player is then started from newsDetail's video_url, but
        // only if both newsDetail and the view exist.
        super.onEvent(event);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoView != null && newsDetail != null) {
                    ((CoverBasePlayer) mVideoView).initVideo(newsDetail.video_url,
                            new Object[]{isVideoType(), getRecordCode(), false, newsDetail.news_title, newsDetail.img_video});
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player pauses with the fragment; the null check covers lifecycle calls that come
        // before binding.
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only after the parent's onResume has run.
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }
}
