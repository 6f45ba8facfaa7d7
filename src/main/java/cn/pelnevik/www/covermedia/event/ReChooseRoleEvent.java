/*
 * Marker event; only its type carries meaning for subscribers.
 */
package cn.pelnevik.www.covermedia.event;

public class ReChooseRoleEvent extends BaseEvent<Object> {
}
