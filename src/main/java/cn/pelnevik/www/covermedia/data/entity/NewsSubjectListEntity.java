/*
 * Carries one subject page: its id, name, description, head and big images, share title and link,
 * subscription state, and its list of news entries. Every String field and is_subscribe has an
 * initializer, so text that was never set reads as "" rather than null and the subscription state
 * reads false. list and subject_id have no initializer, so they start as null and 0. The field
 * names match the subject and share fields of NewsListItemEntity, but nothing here copies values
 * between the two.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.util.List;

public class NewsSubjectListEntity {
    private String big_img = "";
    private String head_img = "";
    private boolean is_subscribe = false;
    private List<NewsListItemEntity> list;
    private String share_title = "";
    private String share_url = "";
    private String subject_desc = "";
    private long subject_id;
    private String subject_name = "";

    public String getBig_img() {
        return big_img;
    }

    public String getHead_img() {
        return head_img;
    }

    /**
     * Returns the stored list itself, which is null until setList is called.
     */
    public List<NewsListItemEntity> getList() {
        return list;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getSubject_desc() {
        return subject_desc;
    }

    public long getSubject_id() {
        return subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    /**
     * The getter keeps the field's name; the matching setter is setIs_subscribe.
     */
    public boolean is_subscribe() {
        return is_subscribe;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    /**
     * The value is stored unchanged and has no link to any NewsListItemEntity subscription flag.
     */
    public void setIs_subscribe(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public void setList(List<NewsListItemEntity> list) {
        this.list = list;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setSubject_desc(String subject_desc) {
        this.subject_desc = subject_desc;
    }

    public void setSubject_id(long subject_id) {
        this.subject_id = subject_id;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }
}
