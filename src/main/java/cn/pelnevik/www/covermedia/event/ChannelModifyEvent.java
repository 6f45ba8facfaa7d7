/*
 * Describes a channel change for listeners: adding or deleting one channel, or applying the whole
 * channel set with a tab to scroll to. Factory methods choose the operation code, stored in
 * event_type, and the hide flag: add and delete keep the channel-set view open, while set asks for
 * it to be hidden. The public setters return this, so calls chain onto the factories.
 */
package cn.pelnevik.www.covermedia.event;

import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;

/**
 * 频道修改消息Event
 */

public class ChannelModifyEvent extends BaseEvent<ChannelEntity> {

    //频道修改事件编码
    public static final int EVENT_CHANNEL_SET = 0x01;//设置频道
    public static final int EVENT_CHANNEL_SET_ADD = 0x02;//添加一个频道
    public static final int EVENT_CHANNEL_SET_DELETE = 0x03;//删除一个频道


    private int event_type;
    private boolean needHideChannelSetView = false;
    /**
     * Stays -1 unless getInstanceForSet, the public constructor or setScrollTo supplies a
     * position; add and delete events keep -1.
     */
    private int scrollTo = -1;

    public ChannelModifyEvent(){}

    /**
     * Gives an event with event_type 0, no data and the hide flag false.
     */
    public static ChannelModifyEvent getInstance() {
        return new ChannelModifyEvent();
    }

    public static ChannelModifyEvent getInstanceForAdd(ChannelEntity channel) {
        return new ChannelModifyEvent(channel, EVENT_CHANNEL_SET_ADD)
                .setHideChannelSetView(false);
    }

    public static ChannelModifyEvent getInstanceForDelete(ChannelEntity channel) {
        return new ChannelModifyEvent(channel, EVENT_CHANNEL_SET_DELETE)
                .setHideChannelSetView(false);
    }

    public static ChannelModifyEvent getInstanceForSet(int scrollTo) {
        return new ChannelModifyEvent(EVENT_CHANNEL_SET, scrollTo)
                .setHideChannelSetView(true);
    }

    /**
     * Stores the channel as data and the operation code in event_type; BaseEvent's event_code is
     * not set.
     */
    private ChannelModifyEvent(ChannelEntity channel, int event_code) {
        data = channel;
        event_type = event_code;
    }

    public ChannelModifyEvent(int event_type, int scrollTo) {
        this.event_type = event_type;
        this.scrollTo = scrollTo;
    }

    private void setNeedHideChannelSetView(boolean needHideChannelSetView) {
        this.needHideChannelSetView = needHideChannelSetView;
    }

    @Override
    public ChannelEntity getData() {
        return data;
    }

    public int getEvent_type() {
        return event_type;
    }

    public int getScrollTo() {
        return scrollTo;
    }

    public boolean isNeedHideChannelSetView() {
        return needHideChannelSetView;
    }

    public ChannelModifyEvent setHideChannelSetView(boolean needHide) {
        setNeedHideChannelSetView(needHide);
        return this;
    }

    public ChannelModifyEvent setScrollTo(int scrollTo) {
        this.scrollTo = scrollTo;
        return this;
    }
}
