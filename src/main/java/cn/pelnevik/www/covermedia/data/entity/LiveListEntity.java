/*
 * Extends the news list page with a live_total count, which starts at zero and can be read and
 * replaced.
 */
package cn.pelnevik.www.covermedia.data.entity;

/**
 * App 现场 对应的实体类
 */

public class LiveListEntity extends NewsListEntity {
    private int live_total = 0;

    public int getLive_total() {
        return live_total;
    }

    public void setLive_total(int live_total) {
        this.live_total = live_total;
    }
}
