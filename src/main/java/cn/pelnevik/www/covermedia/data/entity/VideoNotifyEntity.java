/*
 * Holds one url string from a video notification.
 */
package cn.pelnevik.www.covermedia.data.entity;

public class VideoNotifyEntity {
    public String url;
}
