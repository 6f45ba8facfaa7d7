// Stand-in for the unavailable Sina Weibo 3.x SDK: message made of a media card and a text.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
    public TextObject textObject;
}
