package cn.pelnevik.www.covermedia.event;

/**
 * AuxView显示隐藏状态修改
 */

public class AUXViewEvent extends BaseEvent {
}
