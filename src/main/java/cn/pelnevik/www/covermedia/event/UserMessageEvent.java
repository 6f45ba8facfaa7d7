/*
 * Posted by AppInitializer after each saved unread count; it carries nothing.
 */
package cn.pelnevik.www.covermedia.event;

public class UserMessageEvent extends BaseEvent<Object> {
}
