/*
 * Serializable ad item: type, linked news id, title and image URL, read as public fields or
 * through a getter.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.io.Serializable;

public class AdEntity implements Serializable {
    public int type;
    public long news_id;
    public String title;
    public String image_url;

    public String getImage_url() {
        return image_url;
    }
}
