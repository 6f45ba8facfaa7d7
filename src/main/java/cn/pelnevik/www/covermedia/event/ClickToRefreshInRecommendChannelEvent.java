/*
 * Marker event with an Object payload type and no members of its own.
 */
package cn.pelnevik.www.covermedia.event;

public class ClickToRefreshInRecommendChannelEvent extends BaseEvent<Object> {
}
