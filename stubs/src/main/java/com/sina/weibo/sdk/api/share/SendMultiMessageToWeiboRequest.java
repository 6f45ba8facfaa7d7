// Stand-in for the unavailable Sina Weibo 3.x SDK: share request carrying one message.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    public WeiboMultiMessage multiMessage;
}
