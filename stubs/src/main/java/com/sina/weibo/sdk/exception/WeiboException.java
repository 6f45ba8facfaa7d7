// Stand-in for the unavailable Sina Weibo 3.x SDK: error reported to sign-in callbacks.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
