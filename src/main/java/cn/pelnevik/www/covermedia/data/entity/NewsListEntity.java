/*
 * Carries one page of a news list: banner entries, hot entries and the main list, plus a name, a
 * description, an image and the last news id and ad id. Every field is a plain get/set with no
 * checks, so the lists stay null and the ids stay 0 until they are set. LiveListEntity extends
 * this class with a live total.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.util.List;

public class NewsListEntity {
    private List<NewsListItemEntity> banner;
    private String desc;
    private List<NewsListItemEntity> hot_list;
    private String imgurl;
    /**
     * last_ad_id and last_news_id are longs that are stored and returned unchanged; both are 0
     * until set.
     */
    private long last_ad_id;
    private long last_news_id;
    private List<NewsListItemEntity> list;
    private String name;

    public List<NewsListItemEntity> getBanner() {
        return banner;
    }

    public String getDesc() {
        return desc;
    }

    public List<NewsListItemEntity> getHot_list() {
        return hot_list;
    }

    public String getImgurl() {
        return imgurl;
    }

    public long getLast_ad_id() {
        return last_ad_id;
    }

    public long getLast_news_id() {
        return last_news_id;
    }

    /**
     * Returns the stored list reference itself, so changes made through it change this page.
     */
    public List<NewsListItemEntity> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setBanner(List<NewsListItemEntity> banner) {
        this.banner = banner;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHot_list(List<NewsListItemEntity> hot_list) {
        this.hot_list = hot_list;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setLast_ad_id(long last_ad_id) {
        this.last_ad_id = last_ad_id;
    }

    public void setLast_news_id(long last_news_id) {
        this.last_news_id = last_news_id;
    }

    public void setList(List<NewsListItemEntity> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }
}
