/*
 * Serializable holder for an access token, an openid and a refresh token. Fields keep snake_case
 * while the accessors use camelCase. Nothing is validated, so any value never set stays null.
 */
package cn.pelnevik.www.covermedia.login.entity;

import java.io.Serializable;

public class TokenWX implements Serializable {
    private String access_token;
    private String openid;
    private String refresh_token;

    public String getAccessToken() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    public void setAccessToken(String access_token) {
        this.access_token = access_token;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setRefreshToken(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
