/*
 * Event typed on CommentList that also carries a long news_id.
 */
package cn.pelnevik.www.covermedia.event;

import cn.pelnevik.www.covermedia.data.entity.CommentList;

public class CommentEvent extends BaseEvent<CommentList> {
    public long news_id;
}
