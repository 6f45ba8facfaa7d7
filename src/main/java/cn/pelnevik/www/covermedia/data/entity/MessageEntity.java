/*
 * Holds one message's content, detail id, flag, title, unread count and url_to value as private
 * fields with getters only, and prints them as comma-separated key:value text. The
 * NewsListItemEntity constructor that takes a message copies its detail_id, flag and title.
 */
package cn.pelnevik.www.covermedia.data.entity;

public class MessageEntity {
    private String content;
    private long detail_id;
    private int flag;
    private String title;
    private int un_read;
    private int url_to;

    public String getContent() {
        return content;
    }

    public long getDetail_id() {
        return detail_id;
    }

    public int getFlag() {
        return flag;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The method name is camel case, but the field keeps its underscore name un_read.
     */
    public int getUnRead() {
        return un_read;
    }

    public int getUrl_to() {
        return url_to;
    }

    @Override
    public String toString() {
        // The order differs from the field order, with flag printed last, and a null content or
        // title prints as the text null.
        return "content:" + this.content + ","
                + "detail_id:" + this.detail_id + ","
                + "title:" + this.title + ","
                + "url_to:" + this.url_to + ","
                + "un_read:" + this.un_read + ","
                + "flag:" + this.flag;
    }
}
