/*
 * Drives login through the QQ SDK: login hands an AuthListener to Tencent.login, and that listener
 * stores openId, accessToken and an absolute expiry on the helper before reporting 0 and passing
 * the pair to bindQuickLogin or, while isBinding is set, to bindAccount. saveSession writes these
 * three values to SessionPrefs and restoreSession reads them back, so a save only stores something
 * after an authorization has completed. logout drops the SDK session and both identifiers.
 */
package cn.pelnevik.www.covermedia.login.thirdparty;

import android.app.Activity;
import android.content.ContentValues;

import cn.pelnevik.www.covermedia.FMApplication;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ login through the QQ open SDK. Platform id 1 matches the case 1 branch (is_qq) in
 * bindAccount.
 */
public class QQLoginHelper extends ThirdPartyLogin {

    public static final String APP_ID = "YOUR_QQ_APP_ID";

    private static QQLoginHelper instance;
    private Tencent tencent;
    private String openId;
    private String accessToken;
    /**
     * Absolute time in milliseconds, not a duration: for example, expires_in 3600 received at time
     * T gives T + 3600000.
     */
    private long expiresTime;

    public QQLoginHelper() {
        super(1);
        platformName = "qq";
        tencent = Tencent.createInstance(APP_ID, FMApplication.getInstance());
    }

    /**
     * Creates one shared helper on first use; the constructor needs FMApplication.getInstance() to
     * be available at that point.
     */
    public static QQLoginHelper getInstance() {
        if (instance == null) {
            instance = new QQLoginHelper();
        }
        return instance;
    }

    public boolean isSsoSupported(Activity activity) {
        return tencent.isSupportSSOLogin(activity);
    }

    @Override
    public void login(Activity activity, String... args) {
        // The AuthListener captures the listener set at this moment, so a listener assigned after
        // login starts is not told about this attempt.
        tencent.login(activity, "all", new AuthListener(listener));
    }

    @Override
    public void logout() {
        // The base logout runs first, then the SDK session and the stored ids are dropped;
        // expiresTime keeps its last value.
        super.logout();
        tencent.logout(FMApplication.getInstance());
        openId = null;
        accessToken = null;
    }

    @Override
    public void saveSession() {
        // Nothing is written before an authorization, and the refresh token argument is always
        // null for this platform.
        if (accessToken != null) {
            SessionPrefs.savePlatformSession(platformId, accessToken, openId, expiresTime, null);
        }
    }

    @Override
    protected void restoreSession() {
        // Reads whatever token is stored, whichever platform saved it; on null the fields keep
        // their current values.
        ContentValues values = SessionPrefs.getTokenValues();
        if (values != null) {
            accessToken = values.getAsString("access_token");
            openId = values.getAsString("user_id");
            expiresTime = values.getAsLong("expires_in");
        }
    }

    /**
     * Reports 0 and goes on to quick login or binding on authorization, 1 on error, 4 on cancel.
     */
    private class AuthListener implements IUiListener {
        private LoginListener listener;

        AuthListener(LoginListener listener) {
            this.listener = listener;
        }

        @Override
        public void onComplete(Object response) {
            JSONObject json = response instanceof JSONObject ? (JSONObject) response : null;
            // A response that is not JSON, or whose openid is missing or empty, goes down the
            // error path, so the listener hears 1 rather than 0.
            if (json == null || json.optString("openid").isEmpty()) {
                onError(null);
                return;
            }
            openId = json.optString("openid");
            accessToken = json.optString("access_token");
            expiresTime = System.currentTimeMillis() + json.optLong("expires_in") * 1000;
            // Code 0 is reported before binding starts, so the listener learns of the
            // authorization whatever the binding call then does.
            if (listener != null) {
                listener.onResult(0, null);
            }
            if (!isBinding) {
                bindQuickLogin(openId, accessToken);
            } else {
                bindAccount(openId, accessToken);
            }
        }

        @Override
        public void onError(UiError error) {
            if (listener != null) {
                listener.onResult(1, null);
            }
        }

        @Override
        public void onCancel() {
            if (listener != null) {
                listener.onResult(4, null);
            }
        }
    }
}
