/*
 * Sends single profile changes (age with birthday, gender, avatar and nickname) to the server's
 * "updateUserInfo" endpoint through submitUpdate. On a status 0 answer, each handler writes the
 * new value into the LoginManager's login result, saves the user info through the current platform
 * and posts a ProfileUpdateEvent so that screens can refresh. Other answers give a toast, except
 * in updateAvatar, which shows the server's message only when a response object exists. Age,
 * gender and nickname show the optional LoadingDialog when the request starts and hide it in
 * onFinish.
 */
package cn.pelnevik.www.covermedia.ui.action;

import android.content.Context;

import cz.msebera.android.httpclient.Header;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.LoadingDialog;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.ProfileUpdateEvent;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class ProfileUpdater {
    /**
     * Age and birthday are sent together and stored together on success, so the local record keeps
     * both in step.
     */
    public static void updateAge(final Context context, final LoadingDialog dialog,final int age,final long birthday) {
        HashMap<String, Object> queries = new HashMap<String, Object>();
        queries.put("age", age);
        queries.put("birthday",birthday);
        submitUpdate(context, queries, new JsonResponseHandler(context) {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog is optional here; it is shown at request start and hidden in onFinish().
                if(dialog != null) dialog.showDefaultProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity errorResponse) {
                super.onSuccess(statusCode, headers, response, errorResponse);
                // Status 0 means success, and the local login result is changed only after the
                // server has accepted the value.
                if (errorResponse.getStatus() == 0) {
                    LoginManager.getInstance().getLoginResult().setAge(age);
                    LoginManager.getInstance().getLoginResult().setBirthday(birthday);
                    // saveUserInfo is called after the setters, so it sees the values just set.
                    LoginManager.getInstance().getPlatform().saveUserInfo();
                    ToastUtil.showToast(context, R.string.toast_age_success);
                    EventBus.getDefault().post(new ProfileUpdateEvent());
                } else {
                    ToastUtil.showToast(context, R.string.toast_age_fail);
                }
            }

            // Age is the only update here that also shows its failure toast when the request
            // itself fails.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawResponse, HttpResponseEntity errorResponse) {
                super.onFailure(statusCode, headers, throwable, rawResponse, errorResponse);
                ToastUtil.showToast(context, R.string.toast_age_fail);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if(dialog != null) dialog.hideProgress();
            }
        });
    }

    /**
     * Gender is sent as the given string; with no onFailure override, a request failure shows no
     * gender toast, and the dialog is still hidden in onFinish.
     */
    public static void updateGender(final Context context, final LoadingDialog dialog, final String gender) {
        HashMap<String, Object> queries = new HashMap<String, Object>();
        queries.put("gender", gender);
        submitUpdate(context, queries, new JsonResponseHandler(context) {
            @Override
            public void onStart() {
                super.onStart();
                if(dialog != null) dialog.showDefaultProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity errorResponse) {
                super.onSuccess(statusCode, headers, response, errorResponse);
                if (errorResponse.getStatus() == 0) {
				/*update userinfo*/
                    LoginManager.getInstance().getLoginResult().setGender(gender);
                    LoginManager.getInstance().getPlatform().saveUserInfo();
                    ToastUtil.showToast(context, R.string.toast_gender_success);
                    EventBus.getDefault().post(new ProfileUpdateEvent());
                } else {
                    ToastUtil.showToast(context, R.string.toast_gender_fail);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if(dialog != null) dialog.hideProgress();
            }
        });
    }

    /**
     * Every update in this class goes through this method, so all of them use the same endpoint
     * and differ only in their query keys.
     */
    private static void submitUpdate(Context context, HashMap<String, Object> queries, JsonResponseHandler callback) {
        HttpManager.getInstance().postRequest(context, "updateUserInfo", queries, callback);
    }

    /**
     * This handler never shows the dialog and hides it only on a rejected answer or a failure, so
     * dialog must be non-null on those paths, and on success it is left as it was.
     */
    public static void updateAvatar(final Context context, final LoadingDialog dialog, final String avatar) {
        HashMap<String, Object> queries = new HashMap<String, Object>();
        queries.put("avatar", avatar);
        submitUpdate(context, queries, new JsonResponseHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity errorResponse) {
                super.onSuccess(statusCode, headers, response, errorResponse);
                if (errorResponse != null && errorResponse.getStatus() == 0) {
                    LoginManager.getInstance().getLoginResult().setAvatar(avatar);
                    LoginManager.getInstance().getPlatform().saveUserInfo();
                    // Success shows no toast; other screens learn of the new avatar only through
                    // the event.
                    EventBus.getDefault().post(new ProfileUpdateEvent());
                } else {
                    // The server's message is shown only when a response object exists;
                    // hideProgress runs either way.
                    if (errorResponse != null) {
                        ToastUtil.showToast(context, errorResponse.getMessage());
                    }
                    dialog.hideProgress();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawResponse, HttpResponseEntity errorResponse) {
                super.onFailure(statusCode, headers, throwable, rawResponse, errorResponse);
                dialog.hideProgress();
            }
        });
    }

    public static void updateNickname(final Context context,final LoadingDialog dialog, final String nickname) {
        HashMap<String, Object> queries = new HashMap<String, Object>();
        queries.put("nick_name", nickname);
        submitUpdate(context, queries, new JsonResponseHandler(context) {
            // A request failure shows no toast here, and the dialog is still hidden in onFinish.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawResponse, HttpResponseEntity errorResponse) {
                super.onFailure(statusCode, headers, throwable, rawResponse, errorResponse);

            }

            @Override
            public void onStart() {
                super.onStart();
                if(dialog != null) dialog.showDefaultProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity errorResponse) {
                super.onSuccess(statusCode, headers, response, errorResponse);
                if (errorResponse.getStatus() == 0) {
                    LoginManager.getInstance().getLoginResult().setNickname(nickname);
                    LoginManager.getInstance().getPlatform().saveUserInfo();
                    EventBus.getDefault().post(new ProfileUpdateEvent());
                    ToastUtil.showToast(context, R.string.toast_nickname_success);
                } else {
                    // A rejected nickname shows the server's own message instead of a fixed
                    // string, so the reason reaches the user.
                    ToastUtil.showToast(context, errorResponse.getMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if(dialog != null) dialog.hideProgress();
            }
        });
    }
}
