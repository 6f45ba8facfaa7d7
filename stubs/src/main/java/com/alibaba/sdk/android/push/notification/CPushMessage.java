// Stand-in for the unavailable Alibaba cloud push SDK: a pushed message.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    private String content;

    public CPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
