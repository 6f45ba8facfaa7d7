/*
 * Base login strategy: phone login is implemented here, and saveSession and restoreSession are
 * empty hooks for subclasses. An instance whose id matches the stored login type reloads the saved
 * LoginResult and calls restoreSession as it is constructed. A successful login goes through
 * saveUser, which stores the user with SessionPrefs, calls saveSession and posts
 * ProfileUpdateEvent; the listener hears 273 with the LoginResult on success or 274 with a message
 * on failure.
 */
package cn.pelnevik.www.covermedia.login.thirdparty;

import android.app.Activity;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.LoginStateChangeEvent;
import cn.pelnevik.www.covermedia.event.ProfileUpdateEvent;
import cn.pelnevik.www.covermedia.login.api.LoginRequests;
import cn.pelnevik.www.covermedia.login.entity.LoginResult;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * One way of logging in: 0 phone and password (done here), 1 QQ, 2 Weibo, 3 WeChat. An instance
 * made for the platform of the stored login starts with that login restored.
 */
public class LoginBase {

    public final int loginType;
    protected final int platformId;
    protected String platformName = "phone";
    public LoginListener listener;
    public LoginResult loginResult;

    public LoginBase(int platformId) {
        this.platformId = platformId;
        // loginType always equals platformId; it is the value stored alongside the user.
        this.loginType = platformId;
        if (SessionPrefs.getLoginType() == platformId) {
            loginResult = SessionPrefs.getLoginResult();
            // Called from the constructor, so an override runs before the subclass's own field
            // initialisers.
            restoreSession();
        }
    }

    /**
     * Phone login: args are the phone number and the password.
     */
    public void login(Activity activity, String... args) {
        // args must hold at least two values, or indexing throws.
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", args[0]);
        params.put("password", args[1]);
        // The response handler is given the application instance, not the activity argument.
        LoginRequests.login(params, new JsonResponseHandler<LoginResult>(FMApplication.getInstance()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity<LoginResult> entity) {
                String msg = "";
                if (entity != null) {
                    msg = entity.getMessage();
                    // A response with an object counts as success: the user is stored before the
                    // listener hears 273, so getLoginResult already returns it.
                    if (entity.getObject() != null) {
                        saveUser(entity.getObject());
                        if (listener != null) {
                            listener.onResult(273, loginResult);
                        }
                        return;
                    }
                }
                // A body with no object reports 274 with the server message, or an empty string
                // when there is no body.
                if (listener != null) {
                    listener.onResult(274, msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, HttpResponseEntity<LoginResult> entity) {
                // A failure reports 274 with the body's message, or an empty string when no body
                // was parsed.
                if (listener != null) {
                    listener.onResult(274, entity != null ? entity.getMessage() : "");
                }
            }
        });
    }

    public void saveUser(LoginResult user) {
        loginResult = user;
        // The field is set first because persistLogin saves whatever loginResult holds.
        persistLogin();
    }

    /**
     * Stores the user and the platform session, so the login survives a restart.
     */
    public void persistLogin() {
        saveUserInfo();
        saveSession();
        EventBus.getDefault().post(new ProfileUpdateEvent());
    }

    /**
     * Stores the current user again, after a profile field changed.
     */
    public void saveUserInfo() {
        if (loginResult != null) {
            // With no user, nothing is stored.
            SessionPrefs.saveLogin(loginType, loginResult);
        }
    }

    public void notifyLoginChanged() {
        // Posts code 0; persistLogin does not call this and posts only ProfileUpdateEvent.
        EventBus.getDefault().post(new LoginStateChangeEvent(0));
    }

    public void logout() {
        // Clears the in-memory user and every stored session value; LoginManager.logout then drops
        // its platform reference.
        loginResult = null;
        SessionPrefs.clearAll();
    }

    /**
     * persistLogin calls this after the user is saved, and the constructor calls restoreSession
     * after the user is reloaded.
     */
    protected void saveSession() {
    }

    protected void restoreSession() {
    }
}
