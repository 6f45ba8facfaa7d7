/*
 * Contract a screen implements so shared loading code can switch it between progress,
 * blank-progress, empty and no-network states.
 */
package cn.pelnevik.www.covermedia.callback;

/**
 * Page state shown over a screen: progress, empty, no-network and blank progress views.
 * onRetry() is called when the user taps retry on the empty or no-network view.
 */
public interface LoadingDialog {

    void showDefaultProgress();

    void showProgressText(String progressText);

    void hideProgress();

    void showNetworkStatus();

    void hideEmptyView();

    void showBlankProgress();

    void hideBlankProgress();

    void onRetry();
}
