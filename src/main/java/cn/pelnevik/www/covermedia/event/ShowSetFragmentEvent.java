/*
 * Marker event; its type alone is what subscribers react to.
 */
package cn.pelnevik.www.covermedia.event;

public class ShowSetFragmentEvent extends BaseEvent<Object> {
}
