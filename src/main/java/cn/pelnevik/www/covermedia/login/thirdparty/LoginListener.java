/*
 * Callback contract through which each platform login reports its outcome code and data.
 */
package cn.pelnevik.www.covermedia.login.thirdparty;

/**
 * Result of a platform login: 273 success (LoginResult), 274 failure (message), 0 authorized,
 * 1 authorization failed, 4 cancelled.
 */
public interface LoginListener {
    void onResult(int code, Object data);
}
