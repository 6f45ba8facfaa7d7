/*
 * Stores the user's city name and coordinates in preferences through PreferenceUtil and sends the
 * position to the server. Latitude and longitude are saved as floats and read back with 0 as the
 * default when nothing is stored. The city falls back to a default string resource. uploadPosition
 * posts the city and coordinates to the setPosition endpoint.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.Context;
import android.text.TextUtils;

import cz.msebera.android.httpclient.Header;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;

import java.util.HashMap;

/**
 * 处理用户地址的工具类
 *
 */
public class LocationUtils {
    public static String getLocation(Context context) {
        return PreferenceUtil.getString(
                context,
                context.getString(R.string.preference_location),
                context.getString(R.string.default_city));
    }


    public static void saveLatLng(Context context, double lat, double lng) {
        // The cast to float keeps about seven significant digits, so a latitude near 40 is stored
        // to within a few millionths of a degree.
        PreferenceUtil.putFloat(
                context,
                context.getString(R.string.preference_latitude),
                (float) lat);
        PreferenceUtil.putFloat(
                context,
                context.getString(R.string.preference_longitude),
                (float) lng);
    }

    public static void saveLocation(Context context, String location) {
        // A null or empty city name is not saved, so the previous value or the default stays.
        if (!TextUtils.isEmpty(location)) {
            PreferenceUtil.putString(
                    context,
                    context.getString(R.string.preference_location),
                    location);
        }
    }

    /**
     * 上传用户位置
     *
     * @param context
     * @param cityname
     * @param lat
     * @param lon
     */
    public final static void uploadPosition(final Context context, String cityname, double lat, double lon) {
        // The map holds lat and lon as boxed Doubles. Any exception thrown while building or
        // sending is caught and discarded, and the response callbacks do nothing, so callers never
        // learn whether the upload succeeded.
        try {
            HashMap map = new HashMap();
            map.put("position", cityname);
            map.put("latitude", lat);
            map.put("longitude", lon);
            HttpManager.getInstance().postRequest(context, "setPosition", map, new JsonResponseHandler(context) {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity responseEntity) {

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString, HttpResponseEntity responseEntity) {

                }

            });
        } catch (Exception e) {

        }
    }


    /**
     * 取得上次保存的状态
     *
     * @param context
     * @return
     */
    public static float getLatitude(Context context) {
        // 0 is returned when nothing was saved, which looks the same as a stored 0.
        return PreferenceUtil.getFloat(
                context,
                context.getString(R.string.preference_latitude),
                0);
    }

    /**
     * 取得上次保存的状态
     *
     * @param context
     * @return
     */
    public static float getLongitude(Context context) {
        return PreferenceUtil.getFloat(
                context,
                context.getString(R.string.preference_longitude),
                0);
    }
}
