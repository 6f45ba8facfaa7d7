/*
 * Bean for one daily issue: an id, a date, images, a share link, a title, a brief, customization
 * flags and a list of DailyItemEntity. Fields start at -1, empty strings or false, so the string
 * getters return empty rather than null until a setter stores null.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.util.List;

public class DailyListEntity {

    private int id = -1;
    private String date = "";
    private String img_url = "";
    private String share_url = "";
    private String title = "";
    private String brief = "";
    private boolean is_customizable = false;
    private String desc_img = "";
    private boolean is_customized = false;
    /**
     * Has no default, so getList returns null until setList is called.
     */
    private List<DailyItemEntity> list;


    public DailyListEntity() {

    }

    public int getId() {
        return id;
    }

    public String getBrief() {
        return brief;
    }

    public String getDate() {
        return date;
    }

    public String getDesc_img() {
        return desc_img;
    }

    public String getImg_url() {
        return img_url;
    }

    public List<DailyItemEntity> getList() {
        return list;
    }

    public boolean getIs_customizable() {
        return is_customizable;
    }

    public boolean getIs_customized() {
        return is_customized;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDesc_img(String desc_img) {
        this.desc_img = desc_img;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setList(List<DailyItemEntity> list) {
        this.list = list;
    }

    public void setIs_customizable(boolean is_customizable) {
        this.is_customizable = is_customizable;
    }

    public void setIs_customized(boolean is_customized) {
        this.is_customized = is_customized;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Joins the toString of each non-null item with no separator and appends it after id, date,
     * img_url and share_url. Title, brief, desc_img and the flags are left out. With id 7, empty
     * strings and no list, the result ends in ", list:" with nothing after it.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        if (list != null && list.size() > 0) {
            for (DailyItemEntity itemEntity : list) {
                if(itemEntity != null) {
                    sb.append(itemEntity.toString());
                }
            }
        }

        return "id:" + id + ", date:" + date + ", img_url:" + img_url + ", share_url:" + share_url + ", list:" + sb.toString();
    }
}
