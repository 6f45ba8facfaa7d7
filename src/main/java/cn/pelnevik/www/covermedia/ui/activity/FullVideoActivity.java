/*
 * Full-screen playback screen that takes over a video already playing elsewhere through the shared
 * MediaPlayerManager. onCreate switches the manager and the window to full screen. initViews then
 * reads the news item, remembers the view the player was bound to and moves playback onto mVideo,
 * or finishes when the player is not on that item's URL. The screen wake lock is held from
 * onResume to onPause, and both pause and resume use one key. onDestroy gives the player back to
 * the remembered view and leaves full-screen mode.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.widget.videoview.ControllerDismissListener;
import cn.pelnevik.www.covermedia.ui.widget.videoview.CoverVideoView;
import cn.pelnevik.www.covermedia.ui.widget.videoview.MediaPlayerManager;
import cn.pelnevik.www.covermedia.ui.widget.videoview.MediaPlayerWrapper;

public class FullVideoActivity extends BaseActivity {
    /**
     * Item passed under KEY_DATA; if the extra is missing it stays null, and initViews then
     * finishes the activity.
     */
    NewsListItemEntity newsItem;

    @Bind(R.id.textView)
    TextView mTextView;

    @Bind(R.id.video)
    CoverVideoView mVideo;

    /**
     * View that owned the player before this screen opened; it gets the player back when the
     * controller dismisses or in onDestroy.
     */
    CoverVideoView playerView;
    private PowerManager.WakeLock wakeLock;
    private PowerManager powerManager;
    /**
     * Result of pause in onPause; onDestroy resumes playback on the original view only when this
     * is true.
     */
    private boolean wasPlaying = false;

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.VIDEO_FULL;
    }

    @Override
    protected void initViews() {
        mVideo.setListener(new CoverVideoView.CoverVideoViewListener() {
            @Override
            public void onBackPress() {
            }

            @Override
            public void onFullscreen() {

            }

            @Override
            public void onNextPress() {

            }

            @Override
            public void onPausePress() {
            }

            @Override
            public void onPlayPress() {

            }

            @Override
            public void onPrePress() {

            }
        });
        newsItem = (NewsListItemEntity) getIntent().getSerializableExtra("KEY_DATA");
        if (newsItem!=null && !(TextUtils.isEmpty(newsItem.getNews_title()))){
            mTextView.setText(newsItem.getNews_title());
        }
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        MediaPlayerManager manager = MediaPlayerManager.getInstance();
        // Read before bindVideoView(mVideo) below replaces the manager's current view.
        playerView = manager.getCurrentVideoView();
        manager.setCurrentItem(newsItem);

        MediaPlayerWrapper player = manager.getPlayer();
        // Takeover needs a live player that is already on this item's exact URL. Example: the
        // player is on URL A and the item has URL B, so the activity finishes at once; a null
        // player, a null item or an empty URL does the same.
        if (player != null && newsItem != null && !TextUtils.isEmpty(newsItem.video_url) && newsItem.video_url.equals(player.getVideoUrl())) {
            // The old surface is detached and playback paused before binding to mVideo; start then
            // continues on the new view.
            player.setSurfaceTexture((SurfaceTexture) null);
            player.pause();
            // On dismiss, the player goes back to the original view before this screen closes.
            mVideo.setDismissListener(new ControllerDismissListener() {
                @Override
                public void dismissView() {
                    MediaPlayerManager.getInstance().bindVideoView(playerView);
                    finish();
                }
            });
            mVideo.resetToCover();
            mVideo.clearUserPause();
            // Only flags 8 and 9 show the controller immediately.
            if (newsItem.getFlag() == 8 || newsItem.getFlag() == 9) {
                mVideo.showController();
            }
            manager.bindVideoView(mVideo);
            manager.getPlayer().start();
        } else {
            finish();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All three steps run before super.onCreate; prepareFullScreen is paired with
        // finishFullScreen at the end of onDestroy.
        themeEnabled = false;
        MediaPlayerManager.getInstance().prepareFullScreen();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_video;
    }

    @Override protected void onDestroy() {
        // Cleared first so the video view no longer calls back into this closing activity.
        mVideo.setDismissListener(null);
        super.onDestroy();
        // The player returns to the original view only if that view is still shown. Playback
        // resumes there only if it was playing at onPause, using the same class-name-plus-URL key
        // that pause used.
        if (playerView != null && playerView.isShown()) {
            if (wasPlaying && newsItem != null) {
                MediaPlayerManager.getInstance().resume(getClass().getName() + newsItem.getVideo_url());
            }
            MediaPlayerManager.getInstance().bindVideoView(playerView);
        }
        playerView = null;
        MediaPlayerManager.getInstance().finishFullScreen();
    }

    @Override protected void onPause() {
        // pause reports whether the video was playing, and the result is kept for onDestroy; the
        // key is the class name followed by the video URL.
        wasPlaying = MediaPlayerManager.getInstance().pause(getClass().getName() + newsItem.getVideo_url());
        super.onPause();
        if (wakeLock != null) {
            wakeLock.release();
        }
    }
    @Override protected void onResume() {
        super.onResume();
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A new lock is taken on each resume: SCREEN_BRIGHT keeps the screen on and bright during
        // playback, and ON_AFTER_RELEASE resets the screen-off timer when the lock is released.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                getClass().getName());
        wakeLock.acquire();
        MediaPlayerManager.getInstance().resume(getClass().getName() + newsItem.getVideo_url());
    }
}
