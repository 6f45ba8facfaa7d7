/*
 * Event with an Integer payload type and no members of its own.
 */
package cn.pelnevik.www.covermedia.event;

public class TextSizeChangeEvent extends BaseEvent<Integer> {
}
