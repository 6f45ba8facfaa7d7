/*
 * Pairs a tab name with a raw, untyped list of items and is built through makeSelf. Because the
 * list is raw, callers cast its elements themselves.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.util.List;

public class EmotionTabEntity {
    private String name = "";
    private List dataList;

    public static EmotionTabEntity makeSelf(String name, List dataList) {
        EmotionTabEntity self = new EmotionTabEntity();
        self.setName(name);
        self.setDataList(dataList);
        return self;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getDataList() {
        return dataList;
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
    }
}
