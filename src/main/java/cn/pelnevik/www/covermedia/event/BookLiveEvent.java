/*
 * Event typed on NewsListItemEntity; it has no fields or constructor of its own.
 */
package cn.pelnevik.www.covermedia.event;

import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;

public class BookLiveEvent extends BaseEvent<NewsListItemEntity> {
}
