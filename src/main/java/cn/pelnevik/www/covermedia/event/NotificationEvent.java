/*
 * Event whose payload type is Integer; it adds nothing else.
 */
package cn.pelnevik.www.covermedia.event;

public class NotificationEvent extends BaseEvent<Integer> {
}
