/*
 * Base class for platform logins that turns a platform user id and access token into an app
 * session. After a subclass finishes authorization it calls bindQuickLogin, which signs in with
 * that identity, or bindAccount, which links it to the account LoginManager already holds;
 * WeiboLogin chooses between them with isBinding. Both calls send quick_id, token and type (the
 * platformId) and report back through the inherited listener or a toast.
 */
package cn.pelnevik.www.covermedia.login.thirdparty;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.login.api.LoginRequests;
import cn.pelnevik.www.covermedia.login.entity.LoginResult;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public abstract class ThirdPartyLogin extends LoginBase {

    /**
     * False by default, which makes a finished authorization sign in. Set it to true before
     * authorizing to link the platform to the current account instead.
     */
    protected boolean isBinding = false;

    public ThirdPartyLogin(int platformId) {
        super(platformId);
    }


    /**
     * 退出当前平台登录
     */
    @Override
    public void logout() {
        loginResult = null;
    }

    //快速登录 是否已绑定过账号
    public void bindQuickLogin(String id,String token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("quick_id",id);
        params.put("token",token);
        params.put("type",platformId);
        LoginRequests.quickLogin(params, new JsonResponseHandler<LoginResult>(FMApplication.getInstance()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity<LoginResult> entity) {
                String msg = "";
                if (entity != null) {
                    msg = entity.getMessage();
                    // The field is overwritten before the null check, so a success response
                    // without an object leaves loginResult null.
                    loginResult = entity.getObject();
                    if (loginResult != null) {
                        persistLogin();
                        if (listener != null) {
                            // The result is persisted before the listener hears 273. With no
                            // listener, control falls to the check below, which also sends
                            // nothing.
                            listener.onResult(273, loginResult);
                            return;
                        }
                    }
                }
                // This is reached when entity or its object is null. msg stays empty if there was
                // no entity at all.
                if (listener != null) {
                    listener.onResult(274, msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, HttpResponseEntity<LoginResult> entity) {
                String msg = "";
                if (entity != null) {
                    msg = entity.getMessage();
                }
                if (listener != null) {
                    listener.onResult(274, msg);
                }
            }
        });
    }

    public void bindAccount(String id,String token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("quick_id",id);
        params.put("token",token);
        params.put("type",platformId);
        LoginRequests.bindAccount(params, new JsonResponseHandler<LoginResult>(FMApplication.getInstance()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity<LoginResult> entity) {
                // Only status 0 counts as success. A null entity or any other status shows the
                // failure toast below.
                if (entity != null&&entity.getStatus() == 0) {
                    ToastUtil.showToast(FMApplication.getInstance(), "账号绑定成功！");
                    // This local shadows the field and is the account LoginManager holds, so the
                    // flag is set on the signed-in account, not on this platform's own result.
                    LoginResult loginResult = LoginManager.getInstance().getLoginResult();
                    if (loginResult != null) {
                        // Ids 1, 2 and 3 set the matching flag. Any other id sets none, but the
                        // result is still persisted.
                        switch (platformId) {
                            case 1:
                                loginResult.is_qq = true;
                                break;
                            case 2:
                                loginResult.is_weibo = true;
                                break;
                            case 3:
                                loginResult.is_wechat = true;
                                break;
                        }
                        LoginManager.getInstance().getPlatform().persistLogin();
                        return;
                    }
                }
                ToastUtil.showToast(FMApplication.getInstance(), "账号绑定失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, HttpResponseEntity<LoginResult> entity) {
                ToastUtil.showToast(FMApplication.getInstance(), "账号绑定失败");
            }
        });
    }


}
