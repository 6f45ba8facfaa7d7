/*
 * Starts a login through the WeChat SDK: the constructor creates and registers the API for the
 * helper, and login sends an authorization request with the user-info scope. Only a request that
 * fails to send is reported here, as code 1.
 */
package cn.pelnevik.www.covermedia.login.thirdparty;

import android.app.Activity;

import cn.pelnevik.www.covermedia.FMApplication;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat login through the WeChat open SDK. Platform id 3 matches the case 3 branch (is_wechat)
 * in bindAccount. The SDK answers in the WeChat app's own activity, not through this call.
 */
public class WechatLoginHelper extends ThirdPartyLogin {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static WechatLoginHelper instance;
    private IWXAPI api;

    public WechatLoginHelper() {
        super(3);
        platformName = "wechat";
        api = WXAPIFactory.createWXAPI(FMApplication.getInstance(), APP_ID, true);
        // Registration happens in the constructor, and getInstance builds only one helper.
        api.registerApp(APP_ID);
    }

    public static WechatLoginHelper getInstance() {
        if (instance == null) {
            instance = new WechatLoginHelper();
        }
        return instance;
    }

    public boolean isWeChatInstalled() {
        return api.isWXAppInstalled();
    }

    @Override
    public void login(Activity activity, String... args) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "covermedia_login";
        // A false result means the request was not sent; the report is skipped when no listener is
        // set.
        if (!api.sendReq(req) && listener != null) {
            listener.onResult(1, null);
        }
    }
}
