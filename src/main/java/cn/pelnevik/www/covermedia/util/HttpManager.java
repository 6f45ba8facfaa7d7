/*
 * Sends the app's requests to the server through one shared AsyncHttpClient, held by a lazily
 * created singleton. postRequest and the file upload methods build form or multipart parameters
 * from a map through HttpRequestEntity. They append the endpoint to the server base URL with a
 * fixed version query and post only when the network is available, otherwise calling the handler's
 * onNoNetwork. getWithQuery takes a full URL and appends its own query string. Each method returns
 * the request handle, or null when the context is null or the network is down.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.Context;
import android.text.TextUtils;

import cn.pelnevik.www.covermedia.data.config.ServerConfig;
import cn.pelnevik.www.covermedia.data.entity.HttpRequestEntity;
import cn.pelnevik.www.covermedia.data.http.EntityResponseHandler;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 所有与服务器连接的操作都放在此
 *
 */

public class HttpManager {
    /**
     * These fields are public and created on first use by their getters. Going through
     * getAsyncClient or getSyncClient applies the 8000 ms timeout.
     */
    public AsyncHttpClient asyncClient;
    public SyncHttpClient syncClient;

    private HttpManager() {
    }

    /**
     * The holder class delays creating the single instance until getInstance first runs. Class
     * initialization makes that creation happen only once.
     */
    private static class HttpManagerHolder {
        private static final HttpManager instance = new HttpManager();
    }

    public final static HttpManager getInstance() {
        return HttpManagerHolder.instance;
    }

    /**
     * postFile and postFiles share this method. The varargs let a single file or an array take the
     * same path.
     */
    private RequestHandle sendMultipart(Context context, String url, Map map, JsonResponseHandler responseHandler, File... files) {
        RequestHandle handle = null;
        if (context == null) {
            LogUtil.logDebug("context为null");
        } else {

            if (NetworkUtil.isNetworkAvailable(context)) {
                LogUtil.logDebug("http url : " + url);
                // The params are built once for this log line and again for the request, so
                // HttpRequestEntity is constructed twice per call.
                LogUtil.logDebug(buildMultipartParams(context, map, files).toString());
                handle = getAsyncClient().post(context, buildUrl(url), buildMultipartParams(context, map, files), responseHandler);
            } else if (responseHandler != null) {
                responseHandler.onNoNetwork();
            }
        }
        return handle;
    }

    private RequestParams buildParams(Context context, Map map) {
        return new HttpRequestEntity(context, map).getParams();
    }

    private RequestParams buildMultipartParams(Context context, Map map, File... files) {
        return new HttpRequestEntity(context, map).getParams(files);
    }

    /**
     * 组装URL串，如果healthcheck参数为空，则使用空串
     *
     * @param healthcheck
     * @return
     */
    private String buildUrl(String healthcheck) {
        // A null or empty endpoint gives just the base URL plus the version query. For example,
        // "setPosition" becomes baseUrl + "setPosition?vno=2.3.0".
        if (TextUtils.isEmpty(healthcheck)) {
            healthcheck = "";
        }
        return ServerConfig.baseUrl
                + healthcheck
                + "?vno=2.3.0";
    }

    /**
     * 异步get请求，由自己写入查询参数
     *
     * @param context
     * @param url
     * @param params
     * @param responseHandler
     * @return
     */
    public RequestHandle getWithQuery(Context context, String url,
                                      HashMap<String, String> params,
                                      EntityResponseHandler responseHandler) {
        if (context == null) {
            LogUtil.logDebug("context为null");
            return null;
        }


        // The url is used as given, not passed through buildUrl. The first pair gets '?' and each
        // later pair '&'. Keys and values are appended as they are, in HashMap iteration order, so
        // {a=1,b=2} may give url?a=1&b=2 or url?b=2&a=1.
        StringBuffer s = new StringBuffer(url);
        int i = 0;
        if (params != null) {
            Set set = params.keySet();
            String key;
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                if (0 == i) {
                    s.append("?").append(key).append("=").append(params.get(key));
                } else {
                    s.append("&").append(key).append("=").append(params.get(key));
                }
                i++;
            }
        }

        if (NetworkUtil.isNetworkAvailable(context)) {
            return getAsyncClient().get(context, s.toString(), responseHandler);
        } else {
            if (responseHandler != null) {
                responseHandler.onNoNetwork();
            }
            return null;
        }
    }

    /**
     * 异步post请求
     *
     * @param context
     * @param url
     * @param map
     * @param responseHandler
     * @return 查看{@linkplain RequestHandle}能做什么
     */
    public RequestHandle postRequest(Context context, String url, Map map, JsonResponseHandler responseHandler) {
        RequestHandle handle = null;
        if (context == null) {
            LogUtil.logDebug("context为null");
        } else {

            if (NetworkUtil.isNetworkAvailable(context)) {
                LogUtil.logDebug("http url : " + url);
                LogUtil.logDebug(buildParams(context, map).toString());
                handle = getAsyncClient().post(context, buildUrl(url), buildParams(context, map), responseHandler);
            } else if (responseHandler != null) {
                responseHandler.onNoNetwork();
            }
        }
        return handle;
    }

    /**
     * 上传单个文件
     *
     * @param context
     * @param url
     * @param map
     * @param file
     * @param responseHandler
     * @return
     */
    public RequestHandle postFile(Context context, String url, Map map, File file, JsonResponseHandler responseHandler) {
        return sendMultipart(context, url, map, responseHandler, file);
    }

    /**
     * 上传多个文件
     *
     * @param context
     * @param url
     * @param map
     * @param files
     * @param responseHandler
     * @return
     */
    public RequestHandle postFiles(Context context, String url, Map map, File[] files, JsonResponseHandler responseHandler) {
        return sendMultipart(context, url, map, responseHandler, files);
    }

    /**
     * 取得异步client单例
     *
     * @return
     */
    public AsyncHttpClient getAsyncClient() {
        // false, 80 and 443 give the client its standard HTTP and HTTPS ports. setTimeout applies
        // 8000 ms to both connecting and waiting for a response.
        if (asyncClient == null) {
            asyncClient = new AsyncHttpClient(false, 80, 443);
            asyncClient.setTimeout(8000);
        }
        return asyncClient;
    }

    /**
     * 取得同步client单例
     *
     * @return
     */
    public SyncHttpClient getSyncClient() {
        // Uses the same settings as the async client. None of the request methods in this class
        // use this client.
        if (syncClient == null) {
            syncClient = new SyncHttpClient(false, 80, 443);
            syncClient.setTimeout(8000);
        }
        return syncClient;
    }

}
