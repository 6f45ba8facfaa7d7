/*
 * Serializable holder of an id and four name or image strings; only id is readable, and the
 * setters write name and avatar_hd.
 */
package cn.pelnevik.www.covermedia.login.entity;

import java.io.Serializable;

public class UserWeiboData implements Serializable {

    private long id;
    private String name;
    private String screen_name;
    private String profile_image_url;
    private String avatar_hd;

    public void setAvatar(String url) {
        avatar_hd = url;
    }

    public long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
