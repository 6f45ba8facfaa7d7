/*
 * Wraps a private list of strings that has a getter only, so it stays null until something assigns
 * the field.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.util.List;

public class KeyListEntity {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
