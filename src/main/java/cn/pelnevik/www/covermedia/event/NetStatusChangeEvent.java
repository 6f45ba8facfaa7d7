/*
 * Reports a change in the network connection, with event_type set at construction to lost, mobile
 * or wifi.
 */
package cn.pelnevik.www.covermedia.event;

/**
 * 网络连接状态变化的Event
 */


public class NetStatusChangeEvent extends BaseEvent{
    private int event_type;
    public static final int LOST_CONNECTION = 0;
    public static final int GET_CONNECTION_MOBILE = 1;
    public static final int GET_CONNECTION_WIFI = 2;

    public NetStatusChangeEvent(int event_type){
        this.event_type = event_type;
    }

    public int getEvent_type() {
        return event_type;
    }
}
