/*
 * Marker event with an Object payload type and nothing else.
 */
package cn.pelnevik.www.covermedia.event;

public class SelectedCrowdsChangeEvent extends BaseEvent<Object> {
}
