/*
 * Socket message: an event_type string plus a payload of type T.
 */
package cn.pelnevik.www.covermedia.data.entity;

public class WebSocketEntity<T> {
    public String event_type;
    public T data;
}
