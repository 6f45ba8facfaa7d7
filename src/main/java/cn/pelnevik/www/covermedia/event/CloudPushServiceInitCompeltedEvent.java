/*
 * Event with no fields of its own; construction only calls BaseEvent's constructor.
 */
package cn.pelnevik.www.covermedia.event;

/**
 * 推送服务初始化完成
 */

public class CloudPushServiceInitCompeltedEvent extends BaseEvent {

    public CloudPushServiceInitCompeltedEvent(){
        super();
    }
}
