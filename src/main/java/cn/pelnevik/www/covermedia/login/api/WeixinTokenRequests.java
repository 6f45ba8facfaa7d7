package cn.pelnevik.www.covermedia.login.api;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.data.http.EntityResponseHandler;
import cn.pelnevik.www.covermedia.util.HttpManager;

import java.util.HashMap;

public class WeixinTokenRequests {

    /**
     * Sends params as a GET query directly to the WeChat OAuth2 access token URL rather than to a
     * named app endpoint.
     */
    public static void requestAccessToken(HashMap<String, String> params, EntityResponseHandler handler) {
        HttpManager.getInstance().getWithQuery(
                FMApplication.getInstance(),
                "https://api.weixin.qq.com/sns/oauth2/access_token",
                params,
                handler);
    }
}
