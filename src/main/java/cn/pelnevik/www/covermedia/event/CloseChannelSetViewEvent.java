package cn.pelnevik.www.covermedia.event;

/**
 * 隐藏频道管理的View
 */

public class CloseChannelSetViewEvent extends BaseEvent {

}
