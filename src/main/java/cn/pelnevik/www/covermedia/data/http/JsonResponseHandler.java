/*
 * HTTP callback base that parses a JSON envelope of status, message and data, and shows toasts on
 * failure. parseResponse fills an HttpResponseEntity and parses data into the subclass's type
 * argument. The untyped onSuccess and onFailure forward to typed overloads that log and toast, and
 * subclasses overriding those overloads call super to keep the toasts. onNoNetwork replays the
 * start, failure and finish callbacks with no request made.
 */
package cn.pelnevik.www.covermedia.data.http;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.util.LogUtil;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import java.lang.reflect.ParameterizedType;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseHandler<T> extends BaseJsonHttpResponseHandler {

    private Class<T> entityClass = null;
    private Context context;

    public JsonResponseHandler(Context context) {
        super();
        this.context = context;
        try {
            // Resolves T only for a subclass with a concrete class argument. Any other case leaves
            // entityClass null.
            entityClass = (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        } catch (Exception e) {
            entityClass = null;
        }
    }

    /**
     * Runs the callbacks a failed request would get without sending anything. It calls onStart,
     * shows the no-connection toast, calls onFailure with the sentinel status and nulls, then
     * calls onFinish, so subclasses see the same order as a real failure.
     */
    public void onNoNetwork() {
        onStart();
        if (context != null) {
            ToastUtil.showToast(context, context.getString(R.string.http_no_connect), true);
        }
        onFailure(-111222333, null, null, null, null);
        onFinish();
    }


    public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity<T> responseBody) {
        LogUtil.logDebug(response);
        // A null body gets the server-failure toast. A non-null body is left for subclasses to
        // inspect.
        if (responseBody == null) {
            if (context != null) {
                String string = context.getString(R.string.http_server_fail);
                ToastUtil.showToast(context, string, true);
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response, Object responseBody) {
        onSuccess(statusCode, headers, response, (HttpResponseEntity) responseBody);
    }

    public void onFailure(int statusCode, Header[] headers, Throwable error, String response, HttpResponseEntity<T> responseBody) {
        LogUtil.logInfoWithTag("http fail", response);
        // Sentinel from onNoNetwork: that path already showed its own toast.
        if (statusCode != -111222333) {
            if (context != null) {
                String string = context.getString(R.string.http_connect_fail);
                ToastUtil.showToast(context, string, true);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String response, Object responseBody) {
        onFailure(statusCode, headers, error, response, (HttpResponseEntity) responseBody);
    }

    protected HttpResponseEntity<T> parseResponse(String respondStr, boolean isFailure) {

        HttpResponseEntity<T> responseEntity = new HttpResponseEntity<T>();

        try {
            try {
                JSONObject responseJO = new JSONObject(respondStr);
                // status and message are required and throw JSONException when missing, while data
                // is optional and becomes an empty string. A failure part-way leaves the fields
                // set before it, for example status without message.
                int status = responseJO.getInt("status");
                String message = responseJO.getString("message");
                String data = responseJO.optString("data", "");

                responseEntity.setStatus(status);
                responseEntity.setMessage(message);
                responseEntity.setData(data);

                responseEntity.parseData(entityClass);
            } catch (JSONException e) {
                LogUtil.logInfo("GsonHttpRespondHandler parseResponse json解析失败");
            } catch (Exception e) {
                LogUtil.logInfo("GsonHttpRespondHandler parseResponse:" + e.getMessage());
            }
        } catch (Throwable e) {
            // any other error leaves the entity as parsed so far
        }

        return responseEntity;
    }

    /**
     * Cancelled requests also get onFinish, so cleanup placed there runs after a cancel too.
     */
    @Override
    public void onCancel() {
        super.onCancel();
        onFinish();
    }
}
