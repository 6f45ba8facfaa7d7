/*
 * Keeps the login state in one private preferences file. savePlatformSession writes the platform
 * id and token set. saveLogin writes the login type, the LoginResult as JSON, and the name and
 * avatar shown for the user. The getters read the same keys back, and clearAll wipes everything at
 * once, so the values outlive the app process until they are cleared.
 */
package cn.pelnevik.www.covermedia.login.thirdparty;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.login.entity.LoginResult;

/**
 * The stored login: which platform, the user, and that platform's access token.
 */
public class SessionPrefs {

    /**
     * Every method opens the same file through the application context, so callers pass no
     * Context.
     */
    private static SharedPreferences prefs() {
        return FMApplication.getInstance().getSharedPreferences("login_session", Context.MODE_PRIVATE);
    }

    /**
     * A null token, uid or refreshToken removes that key, as putString does with null; a null
     * token therefore makes getTokenValues return null later.
     */
    public static void savePlatformSession(int platformId, String token, String uid, long expiresTime, String refreshToken) {
        prefs().edit().putInt("platform", platformId)
                .putString("access_token", token)
                .putString("user_id", uid)
                .putLong("expires_in", expiresTime)
                .putString("refresh_token", refreshToken)
                .apply();
    }

    /**
     * Null when no platform token is stored.
     */
    public static ContentValues getTokenValues() {
        SharedPreferences prefs = prefs();
        // Only the presence of access_token decides; the other values fall back to null or 0 when
        // they are absent.
        if (!prefs.contains("access_token")) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("access_token", prefs.getString("access_token", null));
        values.put("user_id", prefs.getString("user_id", null));
        values.put("expires_in", prefs.getLong("expires_in", 0L));
        values.put("refresh_token", prefs.getString("refresh_token", null));
        return values;
    }

    /**
     * Never null; empty when no user is stored.
     */
    public static ContentValues getUserInfoValues() {
        SharedPreferences prefs = prefs();
        ContentValues values = new ContentValues();
        // Only user_name is checked, so user_avatar may still be null in a non-empty result.
        if (prefs.contains("user_name")) {
            values.put("user_name", prefs.getString("user_name", null));
            values.put("user_avatar", prefs.getString("user_avatar", null));
        }
        return values;
    }

    /**
     * Package-private, so only code in this package can record a login; the result is serialized
     * with the shared Gson instance.
     */
    static void saveLogin(int loginType, LoginResult result) {
        prefs().edit().putInt("login_type", loginType)
                .putString("login_result", HttpResponseEntity.gson.toJson(result))
                .putString("user_name", result.nickname)
                .putString("user_avatar", result.avatar)
                .apply();
    }

    /**
     * -1 when nobody is logged in.
     */
    public static int getLoginType() {
        return prefs().getInt("login_type", -1);
    }

    static LoginResult getLoginResult() {
        // With nothing saved the string is null, and Gson returns null for null input, so callers
        // must handle a null result.
        return HttpResponseEntity.gson.fromJson(prefs().getString("login_result", null), LoginResult.class);
    }

    public static void clearAll() {
        // Removes tokens, login type, result and user info together, so afterwards getLoginType
        // returns -1.
        prefs().edit().clear().apply();
    }
}
