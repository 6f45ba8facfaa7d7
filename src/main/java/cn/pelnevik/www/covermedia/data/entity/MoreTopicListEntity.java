/*
 * Wraps one TopicListEntity under the field channel_list1.
 */
package cn.pelnevik.www.covermedia.data.entity;

public class MoreTopicListEntity {
    public TopicListEntity channel_list1;

    public TopicListEntity getChannel_list1() {
        return channel_list1;
    }
}
