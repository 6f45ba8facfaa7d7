/*
 * Keeps one lazily built MediaPlayerWrapper and the single CoverVideoView showing it, and relays
 * every player event through viewCallback to whichever view is bound at that moment. Callers first
 * call setNews to point the player at an item's url, then attachVideoView to move the picture; a
 * newly attached view sends the previous one back to its cover. Pages call pause(key) when they
 * leave and resume(key) when they return, and only a matching key restarts playback.
 * prepareFullScreen makes the next pause a no-op, so opening the full-screen screen keeps the
 * video running.
 */
package cn.pelnevik.www.covermedia.ui.widget.videoview;

import android.text.TextUtils;

import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;

/**
 * The one video player of the app and the CoverVideoView showing it. Player events go to that
 * view. A page pauses the player under a key and only the same key resumes it.
 */
public class MediaPlayerManager {

    /**
     * Created on the first getInstance call; that method is synchronized so two threads cannot
     * build two managers.
     */
    private static MediaPlayerManager instance;

    private MediaPlayerWrapper player;
    private CoverVideoView currentView;
    private NewsListItemEntity currentItem;
    /**
     * Key of the page whose pause() actually stopped playback; null while nothing is waiting to
     * resume.
     */
    private String pausedKey;
    /**
     * One-shot flag: the next pause() consumes it and leaves the player running.
     */
    private boolean keepPlayingOnPause;

    /**
     * Each method looks up currentView when the event arrives and drops the event while no view is
     * bound, so events after detachVideoViews go nowhere.
     */
    private final PlaybackCallback viewCallback = new PlaybackCallback() {
        @Override
        public void onResume() {
            if (currentView != null) currentView.onResume();
        }

        @Override
        public void onPause() {
            if (currentView != null) currentView.onPause();
        }

        @Override
        public void onCompletion() {
            if (currentView != null) currentView.onCompletion();
        }

        @Override
        public void onBufferingUpdate(int percent) {
            if (currentView != null) currentView.onBufferingUpdate(percent);
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (currentView != null) currentView.onVideoSizeChanged(width, height);
        }

        @Override
        public void onError(int what, int extra) {
            if (currentView != null) currentView.onError(what, extra);
        }
    };

    public static synchronized MediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    public MediaPlayerWrapper getPlayer() {
        return player;
    }

    public CoverVideoView getCurrentVideoView() {
        return currentView;
    }

    public void setCurrentItem(NewsListItemEntity item) {
        currentItem = item;
    }

    public NewsListItemEntity getCurrentItem() {
        return currentItem;
    }

    /** The item to play; another video than the player's replaces it. */
    public void setNews(NewsListItemEntity item) {
        currentItem = item;
        // The player is built lazily here and built again after release() has set it to null.
        if (player == null) {
            player = new MediaPlayerWrapper(viewCallback);
        }
        // TextUtils.equals treats two nulls as equal, so the same url keeps the player in its
        // current state; a different url resets it to IDLE before the new url is stored.
        if (!TextUtils.equals(item.getVideo_url(), player.getUrl())) {
            player.reset();
            player.setUrl(item.getVideo_url());
        }
    }

    /** Shows the player on the view; the view that showed it before goes back to its cover. */
    public void attachVideoView(CoverVideoView view) {
        // Attaching the view that is already bound skips this, so it is not sent back to its cover
        // while it still shows the video.
        if (currentView != null && currentView != view) {
            currentView.resetToCover();
            currentView.clearManager();
        }
        bindVideoView(view);
    }

    /** Moves the player's picture to the view. */
    public void bindVideoView(CoverVideoView view) {
        currentView = view;
        // Binding null only clears currentView; the previous view keeps its manager link.
        if (view != null) {
            view.setManager(this);
            view.bindSurfaceListener();
            view.setupSurface();
            view.updateViewState();
        }
    }

    public void detachVideoViews(CoverVideoView... views) {
        for (CoverVideoView view : views) {
            // Only the bound view loses its place as currentView, while every non-null view given
            // has its manager link cleared; null entries are skipped.
            if (view == currentView) {
                currentView = null;
            }
            if (view != null) {
                view.clearManager();
            }
        }
    }

    /** The page left for the full-screen player does not pause the video on its way out. */
    public void prepareFullScreen() {
        keepPlayingOnPause = true;
    }

    public void finishFullScreen() {
        keepPlayingOnPause = false;
    }

    /** Pauses a playing video for the page with this key; true if it was playing. */
    public boolean pause(String key) {
        boolean playing = player != null && player.isPlaying();
        // The flag from prepareFullScreen is cleared here, so only the first pause after it is
        // skipped, and the result still reports whether the video was playing.
        if (keepPlayingOnPause) {
            keepPlayingOnPause = false;
            return playing;
        }
        if (playing) {
            player.pause();
            // The key is stored only when playback really stopped, so a page that paused nothing
            // cannot later restart another page's video.
            pausedKey = key;
            viewCallback.onPause();
        }
        return playing;
    }

    /** Plays again what pause(key) stopped for the same key. */
    public void resume(String key) {
        // A null key never resumes, and pausedKey is cleared so a second resume with the same key
        // does nothing. Example: pause("A") while playing, then resume("B") is ignored and
        // resume("A") restarts.
        if (player != null && key != null && key.equals(pausedKey)) {
            pausedKey = null;
            // With a bound view, the view is told it needs to play and gets the resume event; with
            // none, the player is started directly.
            if (currentView != null) {
                currentView.setNeedPlay(true);
                viewCallback.onResume();
            } else {
                player.start();
            }
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * The next setNews builds a new player; pausedKey is dropped because the player it referred to
     * is gone.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        pausedKey = null;
    }
}
