package cn.pelnevik.www.covermedia.login.api;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.util.HttpManager;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class WeiboUserRequests {

    /**
     * Calls the Weibo users/show URL through HttpManager's async client, with params as its query.
     * The response goes to the handler.
     */
    public static void requestUserInfo(HashMap<String, Object> params, JsonResponseHandler handler) {
        RequestParams query = new RequestParams();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            query.put(param.getKey(), String.valueOf(param.getValue()));
        }
        HttpManager.getInstance().getAsyncClient().get(FMApplication.getInstance(),
                "https://api.weibo.com/2/users/show.json", query,
                handler);
    }
}
