/*
 * Event whose constructor stores the given NewsListItemEntity in the inherited data field.
 */
package cn.pelnevik.www.covermedia.event;

import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;

public class GuessFavouriteChangeEvent extends BaseEvent<NewsListItemEntity> {

    public GuessFavouriteChangeEvent(NewsListItemEntity item) {
        data = item;
    }
}
