/*
 * Weibo sign-in and sharing built on the Weibo SDK, used through the instance that getInstance
 * creates on demand. login starts SSO authorization with an AuthListener, and the hosting activity
 * must pass its activity result to onAuthResult so the SsoHandler created by login can complete.
 * On success the listener keeps the parsed token, reports code 0, calls bindQuickLogin or
 * bindAccount depending on isBinding, and requests the user profile. saveSession and
 * restoreSession move the token to and from SessionPrefs, and shareToWeibo sends a web page plus
 * text message to the Weibo client.
 */
package cn.pelnevik.www.covermedia.login.thirdparty;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.login.api.WeiboUserRequests;
import cn.pelnevik.www.covermedia.login.entity.UserQQData;
import cn.pelnevik.www.covermedia.login.entity.UserWeiboData;
import cn.pelnevik.www.covermedia.util.DeviceUtils;
import cn.pelnevik.www.covermedia.util.LogUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;
import melneren.com.melneren.image.ImageLoader;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class WeiboLogin extends ThirdPartyLogin {

    private static WeiboLogin instance;
    private SsoHandler ssoHandler;

    private IWeiboShareAPI shareApi;
    /**
     * Set by each authorization result and by restoreSession. saveSession writes it out and logout
     * clears it.
     */
    private Oauth2AccessToken token;

    public WeiboLogin() {
        super(2);
        platformName = "weibo";
        // If the share API cannot be created, the error is logged, shareApi stays null and
        // registerApp is skipped.
        try {
            shareApi = WeiboShareSDK.createWeiboAPI(FMApplication.getInstance(), "YOUR_WEIBO_APP_KEY");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logInfoWithTag(this.getClass().getName(), e.getMessage());
        }

        if (shareApi != null) {
            shareApi.registerApp();
        }
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static WeiboLogin getInstance() {
        if (instance == null) {
            instance = new WeiboLogin();
        }
        return instance;
    }

    /**
     * Does nothing until login or isWeiboInstalled has created an SsoHandler. After that it
     * forwards the result to the most recently created handler.
     */
    public void onAuthResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /*
     * 微博登录
     */
    @Override
    public void login(Activity activity, String... args) {
        AuthInfo authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY",
                "http://www.news-portal.example/callBack/weibo", "");
        // The handler is kept in the field so onAuthResult can deliver the activity result to it.
        ssoHandler = new SsoHandler(activity, authInfo);
        // The listener is captured now, so auth callbacks go to the listener set at login time,
        // while bindQuickLogin later reports to whatever the field holds then.
        AuthListener authListener = new AuthListener(listener);
        // 登录
        ssoHandler.authorize(authListener);
    }

    public boolean isWeiboInstalled(Activity activity) {
        AuthInfo authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY",
                "http://www.news-portal.example/callBack/weibo", "");
        // This replaces any handler made by login, so calling it during an authorization sends
        // later activity results to the new handler.
        ssoHandler = new SsoHandler(activity, authInfo);
        return ssoHandler.isWeiboAppInstalled();
    }

    public boolean shareToWeibo(Activity act, String title, String costomContent, String picUrl,
                                String shareUrl, String content) {
        // A null or empty description becomes an empty string. Title, content and the URLs are
        // passed on unchanged.
        if (TextUtils.isEmpty(costomContent)) {
            costomContent = "";
        }
        // 创建微博Web媒体对象
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.title = title;
        mediaObject.actionUrl = shareUrl;
        mediaObject.description = costomContent;
        // 创建微博文本对象
        TextObject textObject = new TextObject();
        textObject.text = content;
        // Falls back to the launcher icon when the cached picture is missing or recycled. If that
        // decode also fails, no thumbnail is set.
        Bitmap bitmap = ImageLoader.loadFromDiskCache(picUrl, null);
        if (bitmap == null || bitmap.isRecycled()) {
            try {
                bitmap = BitmapFactory.decodeResource(FMApplication.getInstance().getResources(),
                        R.mipmap.ic_cover_launcher);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            final int THUMB_SIZE = 150;
            // Scaled to a fixed 150 by 150 thumbnail whatever the source shape. The source is
            // recycled right after, unless it already had that size and is the thumbnail itself.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            if (thumbBmp != bitmap) {
                bitmap.recycle();
            }

            mediaObject.setThumbImage(thumbBmp);
        }
        mediaObject.identify = DeviceUtils.getDeviceId(act);
        WeiboMultiMessage mWeiboMessage = new WeiboMultiMessage();
        mWeiboMessage.mediaObject = mediaObject;
        mWeiboMessage.textObject = textObject;

        SendMultiMessageToWeiboRequest weiboRequest = new SendMultiMessageToWeiboRequest();
        weiboRequest.multiMessage = mWeiboMessage;
        // A false return shows a toast asking the user to update the Weibo client, and that false
        // is returned to the caller.
        boolean issuc = shareApi.sendRequest(act, weiboRequest);
        if (!issuc) {
            ToastUtil.showToast(FMApplication.getInstance(), "微博版本过低，请更新微博客户端！");
        }
        return issuc;
    }

    @Override
    public void logout() {
        // Clears the inherited result, then the token, then the stored session prefs.
        super.logout();
        token = null;
        SessionPrefs.clearAll();
    }

    @Override
    public void saveSession() {
        // Nothing is written until authorization sets a token. The values are stored under this
        // platform's id.
        if (token != null) {
            SessionPrefs.savePlatformSession(platformId,
                    token.getToken(),
                    token.getUid(),
                    token.getExpiresTime(),
                    token.getRefreshToken());
        }
    }

    @Override
    protected void restoreSession() {
        // Rebuilds the token from saved values. expires_in holds the expiry time in milliseconds
        // that saveSession stored.
        ContentValues values = SessionPrefs.getTokenValues();
        // When no token values are stored, the token field is left as it was.
        if (values != null) {
            token = new Oauth2AccessToken();
            token.setToken(values.getAsString("access_token"));
            token.setUid(values.getAsString("user_id"));
            token.setExpiresTime(values.getAsLong("expires_in"));
            token.setRefreshToken(values.getAsString("refresh_token"));
        }
        values = SessionPrefs.getUserInfoValues();
        if (values.size() > 0) {
            UserQQData userData = new UserQQData();
            userData.setName(values.getAsString("user_name"));
            userData.setAvatar(values.getAsString("user_avatar"));
        }
        if (token != null && token.getToken() != null) {
        }
    }

    /**
     * 当SSO授权成功、取消、失败时，该类的相应方法会被回调.
     */
    private class AuthListener implements WeiboAuthListener {
        private final String TAG = "AuthListener";
        private LoginListener listener;

        public AuthListener(LoginListener listener) {
            this.listener = listener;
        }

        private void handleAuthResult(Bundle values) {
            // The outer token is replaced even when the bundle holds no valid session, so a failed
            // authorization leaves whatever parseAccessToken returned.
            token = Oauth2AccessToken.parseAccessToken(values);
            if (token != null && token.isSessionValid()) {
                // The formatted expiry is used only for the log line below.
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                String date = format.format(new Date(token.getExpiresTime()));
                Log.e(TAG,
                        "认证成功: \r\n"
                                + "有效期：" + date + "\r\n uId：" + token.getUid());
                if (listener != null) {
                    // Code 0 is sent before the server sign-in starts, so with the same listener
                    // set the caller gets 0 and later 273 or 274 from bindQuickLogin.
                    listener.onResult(0, null);
                }

                if (!isBinding) {
                    bindQuickLogin(token.getUid(), token.getToken());
                } else {
                    bindAccount(token.getUid(), token.getToken());
                }
                // Runs after either branch with the same token and uid, whatever the bind
                // request's outcome.
                fetchUserInfo(token.getToken(), token.getUid());
            } else {
                // On failure the bundle's code entry is only logged, and the listener gets 1 with
                // no details.
                String code = values.getString("code");
                Log.e(TAG, "fail auth---->code:" + code);
                if (listener != null) {
                    listener.onResult(1, null);
                }
            }
        }

        private void fetchUserInfo(String token, String uid) {
            HashMap<String, Object> params = new HashMap<>();
            // WeiboUserRequests turns each value into a query parameter with String.valueOf.
            params.put("access_token", token);
            params.put("uid", uid);
            WeiboUserRequests.requestUserInfo(params, new JsonResponseHandler<UserWeiboData>(
                    FMApplication.getInstance()) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString,
                                      HttpResponseEntity<UserWeiboData> entity) {
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      String responseString, HttpResponseEntity<UserWeiboData> entity) {

                }
            });
        }


        @Override
        public void onCancel() {
            // Cancel reports 4, which is distinct from the 1 used for failures.
            if (listener != null) {
                listener.onResult(4, null);
            }
        }

        @Override
        public void onComplete(Bundle values) {
            handleAuthResult(values);
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // SDK errors report the same code 1 as an invalid token.
            LogUtil.logInfoWithTag(TAG, e.getMessage());
            if (listener != null) {
                listener.onResult(1, null);
            }
        }
    }

}
