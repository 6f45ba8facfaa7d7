/*
 * Wraps the live fragment's loadContent in a Runnable, so callers can post a reload of the page
 * that is built from the detail the fragment already holds.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

/**
 * Loads the live page again from the detail already known, on the main thread.
 */
class ReloadContentRunnable implements Runnable {

    private final TextLiveBroadcastFragment fragment;

    ReloadContentRunnable(TextLiveBroadcastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadContent();
    }
}
