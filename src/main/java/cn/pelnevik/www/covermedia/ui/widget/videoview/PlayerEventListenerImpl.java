/*
 * Implements the controller's player interface by fetching the manager's player on every call. It
 * therefore follows the player even after the manager releases and rebuilds it.
 */
package cn.pelnevik.www.covermedia.ui.widget.videoview;

/**
 * Drives the player of the view's manager; without a player it does nothing and reports 0.
 */
class PlayerEventListenerImpl implements PlayerEventListener {

    private final CoverVideoView view;

    PlayerEventListenerImpl(CoverVideoView view) {
        this.view = view;
    }

    /**
     * Fetched on each call instead of stored; null while the view has no manager or the manager
     * has released its player.
     */
    private MediaPlayerWrapper player() {
        return view.mediaManager != null ? view.mediaManager.getPlayer() : null;
    }

    @Override
    public void start() {
        if (player() != null) {
            // start clears the view's user-pause mark and pause sets userPaused, so the view can
            // tell that the last pause came from the controller.
            view.clearUserPause();
            player().start();
        }
    }

    @Override
    public void pause() {
        if (player() != null) {
            view.userPaused = true;
            player().pause();
        }
    }

    @Override
    public int getDuration() {
        return player() != null ? player().getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return player() != null ? player().getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int position) {
        if (player() != null) {
            player().seekTo(position);
        }
    }

    @Override
    public boolean isPlaying() {
        return player() != null && player().isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Reads the view's stored progress field instead of asking the player.
        return view.currentProgress;
    }
}
