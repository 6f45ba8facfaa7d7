/*
 * Queued in LoginManager.callbacks until a login succeeds, or run immediately when already logged
 * in.
 */
package cn.pelnevik.www.covermedia.login;

/**
 * Runs an action that needs a login, once the user is logged in.
 */
public interface LoginCallback {
    void onLoggedIn();
}
