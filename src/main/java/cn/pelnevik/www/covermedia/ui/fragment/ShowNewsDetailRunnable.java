/*
 * Captures a NewsDetailEvent and, when run, passes its data to the live fragment's showNewsDetail;
 * the field is read at run time, not when the runnable is built.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import cn.pelnevik.www.covermedia.event.NewsDetailEvent;

/**
 * Shows the detail carried by the event, on the main thread.
 */
class ShowNewsDetailRunnable implements Runnable {

    private final TextLiveBroadcastFragment fragment;
    private final NewsDetailEvent event;

    ShowNewsDetailRunnable(TextLiveBroadcastFragment fragment, NewsDetailEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        fragment.showNewsDetail(event.data);
    }
}
