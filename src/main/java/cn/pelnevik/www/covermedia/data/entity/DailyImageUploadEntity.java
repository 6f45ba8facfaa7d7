/*
 * Holds a single url string that has a getter but no setter.
 */
package cn.pelnevik.www.covermedia.data.entity;

public class DailyImageUploadEntity {

    public DailyImageUploadEntity() {

    }

    private String url;

    public String getUrl() {
        return url;
    }
}
