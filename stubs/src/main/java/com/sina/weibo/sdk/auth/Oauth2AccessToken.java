// Stand-in for the unavailable Sina Weibo 3.x SDK: OAuth2 token read from a sign-in result.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String token = "";
    private String uid = "";
    private String refreshToken = "";
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        if (values == null) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        // Missing keys give null here; the Weibo SDK defaults each to an empty string.
        accessToken.setToken(values.getString("access_token"));
        accessToken.setUid(values.getString("uid"));
        accessToken.setExpiresIn(values.getString("expires_in"));
        accessToken.setRefreshToken(values.getString("refresh_token"));
        return accessToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    /** expiresIn is a count of seconds from now. */
    public void setExpiresIn(String expiresIn) {
        // Non-digit text is skipped here, keeping expiresTime, where the Weibo SDK lets
        // Long.parseLong throw.
        if (!TextUtils.isEmpty(expiresIn) && TextUtils.isDigitsOnly(expiresIn) && !"0".equals(expiresIn)) {
            expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
    }
}
