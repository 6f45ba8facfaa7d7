/*
 * Static wrappers for the account endpoints. Each method hands its params map and handler to the
 * shared HttpManager as a POST to one named endpoint, with the application instance as context.
 * Nothing is checked or kept here, so callers build the full parameter map and get the outcome
 * only through the handler's callbacks.
 */
package cn.pelnevik.www.covermedia.login.api;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.util.HttpManager;

import java.util.HashMap;

public class LoginRequests {

    /**
     * Only the endpoint name string decides which server action runs, and it can differ from the
     * method name, as with registerByPhone sending regPhone.
     */
    public static void login(HashMap<String, Object> params, JsonResponseHandler handler) {
        HttpManager.getInstance().postRequest(FMApplication.getInstance(), "login", params, handler);
    }

    public static void quickLogin(HashMap<String, Object> params, JsonResponseHandler handler) {
        HttpManager.getInstance().postRequest(FMApplication.getInstance(), "quickLogin", params, handler);
    }

    public static void registerByPhone(HashMap<String, Object> params, JsonResponseHandler handler) {
        HttpManager.getInstance().postRequest(FMApplication.getInstance(), "regPhone", params, handler);
    }

    public static void forgetPassword(HashMap<String, Object> params, JsonResponseHandler handler) {
        HttpManager.getInstance().postRequest(FMApplication.getInstance(), "forgetPwd", params, handler);
    }

    public static void resetPassword(HashMap<String, Object> params, JsonResponseHandler handler) {
        HttpManager.getInstance().postRequest(FMApplication.getInstance(), "resetPwd", params, handler);
    }

    public static void bindMobile(HashMap<String, Object> params, JsonResponseHandler handler) {
        HttpManager.getInstance().postRequest(FMApplication.getInstance(), "bindingMobile", params, handler);
    }

    public static void sendVerifyCode(HashMap<String, Object> params, JsonResponseHandler handler) {
        HttpManager.getInstance().postRequest(FMApplication.getInstance(), "sendVcode", params, handler);
    }

    /**
     * ThirdPartyLogin uses this call to link a platform identity, with quick_id, token and type in
     * params.
     */
    public static void bindAccount(HashMap<String, Object> params, JsonResponseHandler handler) {
        HttpManager.getInstance().postRequest(FMApplication.getInstance(), "bindingAccount", params, handler);
    }
}
