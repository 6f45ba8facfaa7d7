// Stand-in for the unavailable Sina Weibo 3.x SDK: web page card of a share message.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
    public String title;
    public String actionUrl;
    public String description;
    public String identify;

    /**
     * The bitmap is dropped here; the Weibo SDK keeps it as the card thumbnail.
     */
    public void setThumbImage(Bitmap bitmap) {
    }
}
