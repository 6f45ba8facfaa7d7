/*
 * Marker event; subscribers react to its type alone.
 */
package cn.pelnevik.www.covermedia.event;

public class ShowDiscoverFragmentEvent extends BaseEvent<Object> {
}
