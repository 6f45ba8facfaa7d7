/*
 * Marker event with an Object payload type; it declares nothing.
 */
package cn.pelnevik.www.covermedia.event;

public class ThumbEvent extends BaseEvent<Object> {
}
