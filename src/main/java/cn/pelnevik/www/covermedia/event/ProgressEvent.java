/*
 * Event with an Integer payload type and no members added.
 */
package cn.pelnevik.www.covermedia.event;

public class ProgressEvent extends BaseEvent<Integer> {
}
