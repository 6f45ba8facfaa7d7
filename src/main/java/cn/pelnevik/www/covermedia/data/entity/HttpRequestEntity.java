/*
 * Builds loopj RequestParams for one request: the common identity fields first, then every
 * non-null entry of the caller's map, and optionally files under the key files.
 */
package cn.pelnevik.www.covermedia.data.entity;

import android.content.Context;

import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.login.entity.LoginResult;
import cn.pelnevik.www.covermedia.util.DeviceUtils;
import cn.pelnevik.www.covermedia.util.FileUtils;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

/**
 * Request body: the caller's map plus the common identity params. Scalars are sent as text,
 * anything else (lists, entities) as Gson JSON.
 */
public class HttpRequestEntity {
    private Context context;
    private Map map;

    public HttpRequestEntity(Context context, Map map) {
        this.context = context;
        this.map = map;
    }

    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        putCommonParams(params);
        if (map != null) {
            for (Object o : map.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                Object value = entry.getValue();
                // Null values are skipped rather than sent as the text null.
                if (value == null) {
                    continue;
                }
                // Example: 5 becomes "5", true becomes "true", and a List of the longs 1 and 2
                // becomes the JSON [1,2]; keys pass through String.valueOf, so non-String keys
                // also work.
                boolean scalar = value instanceof String || value instanceof Number || value instanceof Boolean;
                params.put(String.valueOf(entry.getKey()), scalar ? String.valueOf(value) : HttpResponseEntity.gson.toJson(value));
            }
        }
        return params;
    }

    /**
     * All files go under the single key files; a FileNotFoundException is only printed, and the
     * params built so far are still returned.
     */
    public RequestParams getParams(File... files) {
        RequestParams params = getParams();
        try {
            params.put("files", files);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return params;
    }

    private void putCommonParams(RequestParams params) {
        LoginManager loginManager = LoginManager.getInstance();
        // Only a logged-in user adds user_id, and user_token only when the token is non-null.
        if (loginManager.isLoggedIn()) {
            LoginResult user = loginManager.getLoginResult();
            params.put("user_id", String.valueOf(user.user_id));
            if (user.token != null) {
                params.put("user_token", user.token);
            }
        }
        try {
            params.put("device_id", DeviceUtils.getDeviceId(context));
        } catch (SecurityException e) {
            // phone-state permission not granted yet: the request goes without a device id
        }
        // version carries the version name; version_code carries the version number as text.
        params.put("version", FileUtils.getVersionName(context));
        params.put("version_code", String.valueOf(FileUtils.getVersionCode(context)));
        params.put("os", "android");
    }
}
