package cn.pelnevik.www.covermedia.login.api;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.util.HttpManager;

import java.util.HashMap;

public class WeiboUserRequests {

    /**
     * Calls the Weibo users/show URL through HttpManager's async client. The response goes to the
     * handler.
     */
    public static void requestUserInfo(HashMap<String, Object> params, JsonResponseHandler handler) {
        HttpManager.getInstance().getAsyncClient().get(FMApplication.getInstance(),
                "https://api.weibo.com/2/users/show.json",
                handler);
    }
}
