/*
 * Head entry of a daily report: a DailyItemEntity given type 0 at construction, carrying a share
 * URL, a description image and two customization flags. Strings start as empty strings and
 * booleans as false, so the getters return those defaults until the setters run.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.io.Serializable;

public class DailyHeadItemEntity extends DailyItemEntity implements Serializable{
    protected String share_url = "";
    protected boolean is_customizable = false;
    protected String desc_img = "";
    protected boolean is_customized = false;

    public String getDesc_img() {
        return desc_img;
    }

    public boolean getIs_customizable() {
        return is_customizable;
    }

    public boolean getIs_customized() {
        return is_customized;
    }

    /**
     * Overrides the inherited share URL accessors so they read and write the share_url field
     * declared in this class.
     */
    @Override
    public String getShare_url() {
        return share_url;
    }

    public void setDesc_img(String desc_img) {
        this.desc_img = desc_img;
    }

    public void setIs_customizable(boolean is_customizable) {
        this.is_customizable = is_customizable;
    }

    public void setIs_customized(boolean is_customized) {
        this.is_customized = is_customized;
    }

    @Override
    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public DailyHeadItemEntity() {
        setType(0);
    }

    @Override
    public String toString() {
        // Prints only the inherited img_url and share_url; the description image and both flags
        // are left out.
        return "img_url:"+img_url+", share_url:"+share_url;
    }
}
