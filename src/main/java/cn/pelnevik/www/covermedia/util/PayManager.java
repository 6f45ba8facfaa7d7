/*
 * Starts payments requested through SafeWebView.PayParams once the user is logged in, passing type
 * 0 to the Alipay SDK and type 1 to the WeChat SDK. Alipay runs its blocking payV2 call on
 * BackgroundExecutor and then posts a PayResultEvent on the main thread, with the status mapped to
 * a JSON result code. WeChat returns at once with result -1 when WeChat is not found; otherwise it
 * sends a PayReq and packs hashCode and callback into extData as JSON. The PayTask, IWXAPI and
 * Gson instances are created lazily and then reused.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.pelnevik.www.covermedia.FMApplication;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.event.PayResultEvent;
import cn.pelnevik.www.covermedia.login.LoginCallback;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.ui.activity.BaseActivity;
import cn.pelnevik.www.covermedia.ui.widget.webview.SafeWebView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {
    private PayManager() {

    }

    /**
     * Built from the first activity passed to getPayTask and reused for later payments, even from
     * other activities.
     */
    private PayTask payTask;

    private IWXAPI wxApi;

    private Gson paramsEncoder;

    private static class PayManagerHolder {
        /**
         * Created once, when the holder class is first loaded.
         */
        private static final PayManager INSTANCE = new PayManager();
    }

    public static final PayManager getInstance() {
        return PayManagerHolder.INSTANCE;
    }

    public PayTask getPayTask(BaseActivity ba) {
        // Returns null when nothing is cached yet and ba is null.
        if (payTask == null && ba != null) {
            payTask = new PayTask(ba);
        }
        return payTask;
    }

    public String buildResultString(int result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("result", result);
        // Builds a one-key JSON object, e.g. a code of 2 gives {"result":2}.
        return getParamsEncoder().toJson(map);
    }

    public void pay(final BaseActivity ba, final int hashCode, final SafeWebView.PayParams payParams) {
        LoginManager lm = LoginManager.getInstance();
        // No payment starts until the login flow reports success through onLoggedIn.
        lm.launchLoginWithCallback(ba, new LoginCallback() {
            @Override
            public void onLoggedIn() {
                if (payParams == null) {
                    LogUtil.logInfoWithTag("", "");
                } else {
                    try {
                        int type = payParams.type;
                        String data = payParams.data;
                        if (TextUtils.isEmpty(data)) {
                            LogUtil.logInfoWithTag("", "");
                        } else {
                            // Any type other than 0 or 1 is ignored, and no result event is
                            // posted.
                            if (type == 0) {
                                payAlipay(hashCode, payParams.callback, data, ba);
                            } else if (type == 1) {
                                payWeChat(hashCode, payParams.callback, data, ba);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        LogUtil.logInfoWithTag("", "");
                    }
                }
            }
        });
    }

    private void payAlipay(final int hashCode, final String callback, final String data, final BaseActivity ba) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                final PayTask task = getPayTask(ba);
                // payV2 blocks until the payment finishes, which is why this runs on the
                // background executor.
                final Map<String, String> result = task.payV2(data, true);
                // Hops back to the main looper so that EventBus subscribers get the result on the
                // UI thread.
                Handler main = new Handler(Looper.getMainLooper());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stays 1 when payV2 returned null or a status other than the two checked
                        // below.
                        int code = 1;
                        if (result != null) {
                            String resultStatus = result.get("resultStatus");
                            // resultStatus 为“6001”记为 2，为“9000”记为 0，其余为 1
                            if ("6001".equals(resultStatus)) {
                                code = 2;
                            }
                            if ("9000".equals(resultStatus)) {
                                code = 0;
                            }
                        }
                        String resultString = buildResultString(code);
                        // Returns the caller's hashCode and callback unchanged, together with the
                        // JSON result.
                        PayResultEvent e = new PayResultEvent(hashCode, callback, resultString);
                        EventBus.getDefault().post(e);
                    }
                });
            }
        };
        // 在后台线程调用
        BackgroundExecutor.getInstance().execute(payRunnable);
    }

    private void payWeChat(int hashCode, String callback, String data, BaseActivity ba) {
        if (!isWeChatInstalled()) {
            // Posts the -1 result at once on the calling thread, without contacting the SDK.
            String resultString = buildResultString(-1);
            PayResultEvent e = new PayResultEvent(hashCode, callback, resultString);
            EventBus.getDefault().post(e);
        } else {
            try {
                // A key missing from the JSON throws JSONException, which is only printed, so in
                // that case no result event is posted.
                JSONObject dataJson = new JSONObject(data);
                PayReq req = new PayReq();
                req.appId = "";
                req.partnerId = dataJson.getString("partnerid");
                req.prepayId = dataJson.getString("prepayid");
                req.nonceStr = dataJson.getString("noncestr");
                req.timeStamp = dataJson.getString("timestamp");
                req.packageValue = dataJson.getString("package");
                req.sign = dataJson.getString("sign");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("hashcode", hashCode);
                map.put("callback", callback);
                // Gives e.g. {"hashcode":5,"callback":"cb"}, which keeps both values with the
                // request.
                req.extData = getParamsEncoder().toJson(map);
                getWxApi(ba).sendReq(req);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isWeChatInstalled() {
        PackageManager mPackageManager = FMApplication.getInstance().getPackageManager();

        // Returns true both when there is no PackageManager and when the package list is empty, so
        // the check fails only when a non-empty list lacks the package.
        if (mPackageManager == null) {
            return true;
        }

        List<PackageInfo> packageInfos = mPackageManager.getInstalledPackages(0);

        if (ListUtils.isListEmpty(packageInfos)) {
            return true;
        }

        for (PackageInfo info : packageInfos) {
            if (info != null && "com.tencent.mm".equals(info.packageName)) {
                return true;
            }
        }

        return false;
    }

    public IWXAPI getWxApi(BaseActivity ba) {
        if (wxApi == null) {
            // Created and registered once, with the first activity passed in.
            wxApi = WXAPIFactory.createWXAPI(ba, null);
            wxApi.registerApp("");
        }
        return wxApi;
    }

    public Gson getParamsEncoder() {
        if (paramsEncoder == null) {
            paramsEncoder = new Gson();
        }
        return paramsEncoder;
    }
}
