/*
 * List entry of a daily report: a DailyItemEntity given type 1 that adds a title and a daily
 * label, both starting as empty strings. Equality depends on news_id alone, and toString writes
 * the inherited and own fields on one line.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.io.Serializable;

public class DailyListItemEntity extends DailyItemEntity implements Serializable{
    protected String title = "";
    protected String daily_label = "";

    public DailyListItemEntity() {
        setType(1);
    }

    @Override
    public boolean equals(Object obj) {
        boolean eq = true;
        //当传入的对象与自己相等时，直接返回true
        if (this == obj) {
            return true;
        }
        //当传入的对象不是DailyListItemEntity类型时，返回false
        if (obj instanceof DailyListItemEntity) {
            // Only news_id is compared, using !=, so two items with the same news_id but different
            // titles count as equal; null or any other type gives false.
            if(((DailyListItemEntity) obj).news_id!=this.news_id) eq = false;
        } else {
            eq = false;
        }
        return eq;
    }
    public String getDaily_label() {
        return daily_label;
    }



    public String getTitle() {
        return title;
    }

    public void setDaily_label(String daily_label) {
        this.daily_label = daily_label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "news_id:"+news_id+", time:"+time+", position:"+position+", title:"+title+", brief:"+brief+", flag:"+flag+", isRead:"+isRead+", daily_label:"+ daily_label;
    }
}
