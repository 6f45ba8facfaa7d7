/*
 * Holds the full data of one news article on top of the fields it inherits from VideoItem: text,
 * images, timing, links, related and second-level channels, content sections and a timeline. Two
 * details count as equal when their news_id values match.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.util.List;

public class NewsDetail extends VideoItem {
    public String author;
    public String brief;
    public boolean can_comment;
    public String content;
    public long date_update;
    public String external_url;
    public int flag;
    public long happen_time;
    public String img_top;
    public String img_url;
    public String img_video;
    public String imgs_url;
    public boolean is_show_ad;
    public String keywords;
    public int kind;
    public String live_url;
    public long news_id;
    public String news_title;
    public long open_date;
    public List<ChannelEntity> related_channel;
    public List<ChannelEntity> second_channels;
    public List<CardEntity> sections;
    public String share_title;
    public String share_url;
    public String source;
    public List<TimeLine> timeline;
    public List<String> urls;
    public int video_time;
    public String websocket_url;


    /**
     * Only news_id decides equality, so two details with the same id are equal even if every other
     * field differs. A null argument or a NewsListItemEntity with the same id fails the instanceof
     * check and returns false.
     */
    @Override
    public boolean equals(Object entity) {
        if (entity instanceof NewsDetail) {
            if (((NewsDetail) entity).news_id == news_id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds one timeline entry. Its news_id is a String, unlike the long news_id on the detail
     * itself.
     */
    public static class TimeLine {
        public String brief;                // 简介
        public String news_id;
        public long time;
        public String title;
    }
}
