/*
 * Callback that reports, as a boolean, whether refreshing is currently allowed.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

public interface OnRefreshStateListener {

    void onRefreshStateChanged(boolean canRefresh);

}
