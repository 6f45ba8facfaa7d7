/*
 * Runnable that calls hide on the live fragment's loadingDialog, which must already be set when it
 * runs.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

/**
 * Hides the loading view once the detail has arrived.
 */
class LoadingFinishRunnable implements Runnable {

    private final TextLiveBroadcastFragment fragment;

    LoadingFinishRunnable(TextLiveBroadcastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingDialog.hide();
    }
}
