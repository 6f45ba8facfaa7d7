/*
 * Event for a NewsListItemEntity with a kind of 1002 for add or 1003 for delete. The constructor
 * is private, so the two factory methods are the only way to build one, and with no setter the
 * kind cannot change afterwards.
 */
package cn.pelnevik.www.covermedia.event;

import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;

public class TopicEvent extends BaseEvent<NewsListItemEntity> {

    public static final int EVENT_TOPIC_ADD = 1002;
    public static final int EVENT_TOPIC_DELETE = 1003;

    private int event_type;

    private TopicEvent(NewsListItemEntity item, int event_type) {
        data = item;
        this.event_type = event_type;
    }

    public static TopicEvent getInstanceForAdd(NewsListItemEntity item) {
        return new TopicEvent(item, EVENT_TOPIC_ADD);
    }

    public static TopicEvent getInstanceForDelete(NewsListItemEntity item) {
        return new TopicEvent(item, EVENT_TOPIC_DELETE);
    }

    public int getEvent_type() {
        return event_type;
    }
}
