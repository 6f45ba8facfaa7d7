/*
 * Event with an Object payload type; it declares nothing of its own.
 */
package cn.pelnevik.www.covermedia.event;

public class EmptyEvent extends BaseEvent<Object> {
}
