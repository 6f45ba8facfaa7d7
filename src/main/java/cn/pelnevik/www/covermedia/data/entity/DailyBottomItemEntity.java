/*
 * Daily item marked with type 2 at construction; it adds no fields.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.io.Serializable;

public class DailyBottomItemEntity extends DailyItemEntity implements Serializable{
    public DailyBottomItemEntity() {
        setType(2);
    }
}
