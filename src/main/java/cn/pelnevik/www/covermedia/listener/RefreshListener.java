/*
 * One-method interface, so an anonymous class can implement it easily.
 */
package cn.pelnevik.www.covermedia.listener;

/**
 * Asked to reload its list.
 */
public interface RefreshListener {
    void onRefresh();
}
