// Stand-in for the unavailable Sina Weibo 3.x SDK: text part of a share message.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
