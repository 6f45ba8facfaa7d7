/*
 * Serializable user record with id, token, profile fields and flags for linked QQ, Weibo and
 * WeChat accounts. Setters exist only for the profile fields that can change locally; edits stay
 * in memory until LoginBase.saveUserInfo stores them again.
 */
package cn.pelnevik.www.covermedia.login.entity;

import java.io.Serializable;

/**
 * The user returned by login and registration. token is the session token sent with requests.
 */
public class LoginResult implements Serializable {
    public long user_id;
    public String token;
    public String nickname;
    public String avatar;
    public String gender;
    /**
     * age and birthday have separate setters, and nothing here keeps the two consistent.
     */
    public int age;
    public long birthday;
    public String mobile;
    public boolean is_qq;
    public boolean is_weibo;
    public boolean is_wechat;

    public long getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }
}
