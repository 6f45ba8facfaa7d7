// Stand-in for the unavailable Sina Weibo 3.x SDK: app key, redirect URL and scope of a sign-in.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    /**
     * The arguments are not kept here; the Weibo SDK stores them for the sign-in.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
