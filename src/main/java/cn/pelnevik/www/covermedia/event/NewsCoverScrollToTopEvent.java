/*
 * Event with no data of its own; only its type matters to subscribers.
 */
package cn.pelnevik.www.covermedia.event;

public class NewsCoverScrollToTopEvent extends BaseEvent<Object> {
}
