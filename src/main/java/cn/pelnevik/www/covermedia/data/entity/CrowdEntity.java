/*
 * One selectable crowd: a long id, a display name and an int image_id, all set in the constructor
 * and read through getters.
 */
package cn.pelnevik.www.covermedia.data.entity;

public class CrowdEntity {
    public long id;
    public String crowd_name;
    public int image_id;

    public CrowdEntity(long id, String crowd_name, int image_id) {
        this.id = id;
        this.crowd_name = crowd_name;
        this.image_id = image_id;
    }

    public long getId() {
        return id;
    }

    public String getCrowd_name() {
        return crowd_name;
    }

    public int getImage_id() {
        return image_id;
    }
}
