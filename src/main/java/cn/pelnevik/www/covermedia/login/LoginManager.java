/*
 * Process-wide singleton that picks a LoginBase for the stored login type on first use and routes
 * every login check through it: a user counts as logged in exactly when the platform holds a
 * LoginResult. Actions that need a login either run at once or open LoginActivity, passing a
 * target class name in a Bundle or queuing a LoginCallback in the static list. logout clears the
 * platform's state, drops the platform and posts the login and profile events.
 */
package cn.pelnevik.www.covermedia.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.pelnevik.www.covermedia.event.LoginStateChangeEvent;
import cn.pelnevik.www.covermedia.event.ProfileUpdateEvent;
import cn.pelnevik.www.covermedia.login.entity.LoginResult;
import cn.pelnevik.www.covermedia.login.thirdparty.LoginBase;
import cn.pelnevik.www.covermedia.login.thirdparty.LoginListener;
import cn.pelnevik.www.covermedia.login.thirdparty.QQLoginHelper;
import cn.pelnevik.www.covermedia.login.thirdparty.SessionPrefs;
import cn.pelnevik.www.covermedia.login.thirdparty.WechatLoginHelper;
import cn.pelnevik.www.covermedia.login.thirdparty.WeiboLogin;
import cn.pelnevik.www.covermedia.ui.activity.LoginActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current login platform and user, and sends the user to LoginActivity when an action
 * needs a login. Callbacks waiting for a login are run by LoginActivity on success.
 */
public class LoginManager {

    /**
     * Public, static and unsynchronised; nothing in this class removes entries except
     * clearCallbacks.
     */
    public static final List<LoginCallback> callbacks = new ArrayList<>();

    private static LoginManager instance;

    private LoginBase platform;

    private LoginManager() {
        // For a negative stored type the platform stays null, so login needs setPlatform to be
        // called first.
        int type = SessionPrefs.getLoginType();
        if (type >= 0) {
            setPlatform(type);
        }
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public static void clearCallbacks() {
        callbacks.clear();
    }

    /**
     * 0 phone, 1 QQ, 2 Weibo, 3 WeChat.
     */
    public void setPlatform(int type) {
        // Any other value, 0 included, gets a new LoginBase(0) for phone login, while 1 to 3 reuse
        // their singletons; for example setPlatform(3) selects WechatLoginHelper.
        switch (type) {
            case 1:
                platform = QQLoginHelper.getInstance();
                break;
            case 2:
                platform = WeiboLogin.getInstance();
                break;
            case 3:
                platform = WechatLoginHelper.getInstance();
                break;
            default:
                platform = new LoginBase(0);
                break;
        }
    }

    public LoginBase getPlatform() {
        return platform;
    }

    public LoginResult getLoginResult() {
        // A null platform, after logout or with no stored type, counts as logged out.
        return platform != null ? platform.loginResult : null;
    }

    public boolean isLoggedIn() {
        return getLoginResult() != null;
    }

    /**
     * Logs in through the platform set before. The activity hears the result if it is a
     * LoginListener.
     */
    public void login(Activity activity, String phone, String password) {
        // The listener is replaced on every call, so an activity that is not a LoginListener
        // clears any earlier listener and its results go nowhere.
        platform.listener = activity instanceof LoginListener ? (LoginListener) activity : null;
        platform.login(activity, phone, password);
    }

    /**
     * The platform's own logout runs first to clear its stored session; the reference is then
     * dropped, so isLoggedIn is false afterwards whatever state the platform kept.
     */
    public void logout() {
        if (platform != null) {
            platform.logout();
        }
        platform = null;
        EventBus.getDefault().post(new LoginStateChangeEvent(2));
        EventBus.getDefault().post(new ProfileUpdateEvent());
    }

    /**
     * True when already logged in; otherwise opens the login screen and returns false.
     */
    public boolean launchLogin(Context context) {
        if (isLoggedIn()) {
            return true;
        }
        startLogin(context, null);
        return false;
    }

    /**
     * Runs the callback now when logged in (and returns true), or after a successful login.
     */
    public boolean launchLoginWithCallback(Context context, LoginCallback callback) {
        if (isLoggedIn()) {
            callback.onLoggedIn();
            return true;
        }
        // The callback is only queued here, and false is returned at once.
        callbacks.add(callback);
        startLogin(context, null);
        return false;
    }

    public void launchLoginForClass(Context context, Class<?> target) {
        launchLoginForClassWithData(context, target, null);
    }

    /**
     * Opens target with the data as extras, after a login when nobody is logged in.
     */
    public void launchLoginForClassWithData(Context context, Class<?> target, Bundle data) {
        if (isLoggedIn()) {
            Intent intent = new Intent(context, target);
            if (data != null) {
                intent.putExtras(data);
            }
            startActivity(context, intent);
        } else {
            // The data is copied so the caller's Bundle does not gain the class key; the target's
            // class name travels under class inside the data extra.
            Bundle bundle = data != null ? new Bundle(data) : new Bundle();
            bundle.putString("class", target.getName());
            startLogin(context, bundle);
        }
    }

    private void startLogin(Context context, Bundle data) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (data != null) {
            intent.putExtra("data", data);
        }
        startActivity(context, intent);
    }

    private void startActivity(Context context, Intent intent) {
        // A non-Activity context such as the application needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
