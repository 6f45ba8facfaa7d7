/*
 * Event whose constructor sets the inherited event_code to the given code.
 */
package cn.pelnevik.www.covermedia.event;

public class LiveEvent extends BaseEvent<Object> {

    public LiveEvent(int code) {
        event_code = code;
    }
}
