/*
 * Offline bundle of list items, details and a timestamp; channelEntity is transient, so Gson and
 * Java serialisation both skip it.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.util.List;

public class NewsOfflineEntity {
    public List<NewsListItemEntity> news_list;
    public List<NewsDetail> news_details;
    public long timestamp;
    public transient ChannelEntity channelEntity;
}
