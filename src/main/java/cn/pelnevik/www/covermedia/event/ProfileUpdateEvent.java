/*
 * Posted by LoginBase.persistLogin and LoginManager.logout; it carries no data of its own.
 */
package cn.pelnevik.www.covermedia.event;

public class ProfileUpdateEvent extends BaseEvent<Object> {
}
