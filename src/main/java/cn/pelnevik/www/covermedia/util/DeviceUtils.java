/*
 * Builds a device identifier string by packing hashes of the IMEI, the SIM serial and the Android
 * ID into a UUID. It logs the result under the tag "deviceId" and returns it.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一些硬件设备的操作类
 *
 */
public class DeviceUtils {

    private static final AtomicInteger idCounter = new AtomicInteger(1);

    /**
     * 获取设备唯一id
     *
     * @param paramContext
     * @return
     */
    public static String getDeviceId(Context paramContext) {
        TelephonyManager telephonyManager = (TelephonyManager) paramContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Concatenating with an empty string turns a null result into the text "null", so the
        // hashes below never see null and still get a fixed value.
        String imei = "" + telephonyManager.getDeviceId();
        String simSerial = "" + telephonyManager.getSimSerialNumber();
        // The Android ID hash is an int widened to long, so it fills the most significant half of
        // the UUID with its sign extended.
        long androidIdHash = ("" + Settings.Secure.getString(
                paramContext.getContentResolver(),
                Settings.Secure.ANDROID_ID)).hashCode();

        // 高32位为IMEI的hash，低位与SIM卡序列号的hash按位或
        UUID deviceUuid = new UUID(androidIdHash,
                ((long) imei.hashCode() << 32) | simSerial.hashCode());
        String deviceUniqueId = deviceUuid.toString();
        LogUtil.logDebugWithTag("deviceId", deviceUniqueId);
        return deviceUniqueId;
    }


}
