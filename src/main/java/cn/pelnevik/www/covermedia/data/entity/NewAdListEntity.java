/*
 * Wraps a list of NewAdEntity items, exposed by field and getter.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.util.List;

public class NewAdListEntity {
    public List<NewAdEntity> list;

    public List<NewAdEntity> getList() {
        return list;
    }
}
