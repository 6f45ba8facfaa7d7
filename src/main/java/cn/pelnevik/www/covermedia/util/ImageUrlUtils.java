/*
 * For example, "a;b;" gives {"a", "b"}, because String.split drops trailing empty parts.
 */
package cn.pelnevik.www.covermedia.util;

import android.text.TextUtils;

public class ImageUrlUtils {

    /**
     * img_url may hold several ";"-separated addresses. Null for an empty value.
     */
    public static String[] splitUrls(String urls) {
        return TextUtils.isEmpty(urls) ? null : urls.split(";");
    }
}
