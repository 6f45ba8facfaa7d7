/*
 * One listener class serves two screens: built with the news flash fragment it scrolls the list to
 * position 0, and built with the live fragment it scrolls the WebView to its origin.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

/**
 * A tap on a page title scrolls that page back to the top.
 */
class TitleClickListener implements View.OnClickListener {

    private NewsFlashFragment flashFragment;
    private TextLiveBroadcastFragment liveFragment;

    TitleClickListener(NewsFlashFragment fragment) {
        this.flashFragment = fragment;
    }

    TitleClickListener(TextLiveBroadcastFragment fragment) {
        this.liveFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Each constructor sets exactly one of the two fields, so this branch is chosen by the
        // constructor that was used.
        if (flashFragment != null) {
            flashFragment.mySuperRecyclerView.getRecyclerView().scrollToPosition(0);
        } else {
            liveFragment.mWebView.scrollTo(0, 0);
        }
    }
}
