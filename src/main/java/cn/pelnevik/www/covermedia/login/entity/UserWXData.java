/*
 * Serializable holder for openid, nickname, sex, avatar URL and unionid; all are readable, but
 * only the avatar and nickname can be set.
 */
package cn.pelnevik.www.covermedia.login.entity;

import java.io.Serializable;

public class UserWXData implements Serializable {

    private String openid;
    private String nickname;
    /**
     * Primitive int, so it reads 0 rather than null when never assigned.
     */
    private int sex;
    private String headimgurl;
    private String unionid;

    public String getAvatorUrl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public int getSex() {
        return sex;
    }

    public String getUnionId() {
        return unionid;
    }

    public void setAvatar(String url) {
        headimgurl = url;
    }

    public void setName(String nick) {
        nickname = nick;
    }
}
