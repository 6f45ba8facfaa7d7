/*
 * Plain holder for a topic: share URL, large image, description, name, numeric id, subscription
 * state and a flag. Nothing is validated, so the strings stay null and the id stays 0 until their
 * setters run. Unlike the daily entities, it does not implement Serializable.
 */
package cn.pelnevik.www.covermedia.data.entity;

public class TopicEntity {
    private String share_url;
    private String big_img;
    private String subject_desc;
    private String subject_name;
    private long subject_id;
    private boolean is_subscribe;
    /**
     * Defaults to 10004 when the no-argument constructor is used; the int constructor replaces it.
     */
    private int flag = 10004;

    public TopicEntity(int flag) {
        this.flag = flag;
    }

    public TopicEntity() {
    }

    public String getBig_img() {
        return big_img;
    }

    public int getFlag() {
        return flag;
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
     * Getter for is_subscribe, named without the get prefix.
     */
    public boolean is_subscribe() {
        return is_subscribe;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setIs_subscribe(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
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
