/*
 * Event typed on NewsDetail, with no members of its own.
 */
package cn.pelnevik.www.covermedia.event;

import cn.pelnevik.www.covermedia.data.entity.NewsDetail;

public class NewsDetailEvent extends BaseEvent<NewsDetail> {
}
