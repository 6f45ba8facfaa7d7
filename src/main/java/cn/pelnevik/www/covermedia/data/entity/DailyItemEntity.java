/*
 * News item extended with a daily_type and a label, and compared by news_id alone.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.io.Serializable;

public class DailyItemEntity extends NewsListItemEntity implements Serializable {

    public static final int DAILY_ITEM_TYPE_HEAD = 0;
    public static final int DAILY_ITEM_TYPE_LIST = 1;
    public static final int DAILY_ITEM_TYPE_BOTTOM = 2;
    public static final int DAILY_ITEM_TYPE_EMPTY = 3;


    /**
     * Starts at -1, outside the DAILY_ITEM_TYPE values 0 to 3. getType and setType read and write
     * this field.
     */
    protected int daily_type = -1;
    protected String daily_label = "";

    public DailyItemEntity() {

    }


    public int getType() {
        return daily_type;
    }

    public void setType(int daily_type) {
        this.daily_type = daily_type;
    }

    public String getDaily_label() {
        return daily_label;
    }

    public void setDaily_label(String daily_label) {
        this.daily_label = daily_label;
    }

    /**
     * Reads and writes the inherited title field directly.
     */
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Equal when news_id matches, so two items with the same news_id but a different daily_type or
     * label are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        else if (obj instanceof DailyItemEntity) {
            DailyItemEntity target = (DailyItemEntity) obj;

            return (target.news_id == news_id);
        }
        return false;
    }
}
