/*
 * Runnable that asks the MediaPlayerManager singleton to resume the player registered under the
 * fragment's fully qualified class name, so the fragment's runtime class decides which playback
 * resumes.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import cn.pelnevik.www.covermedia.ui.widget.videoview.MediaPlayerManager;

/**
 * Resumes the live video paused in onPause, under the same key.
 */
class ResumeRunnable implements Runnable {

    private final TextLiveBroadcastFragment fragment;

    ResumeRunnable(TextLiveBroadcastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MediaPlayerManager.getInstance().resume(fragment.getClass().getName());
    }
}
