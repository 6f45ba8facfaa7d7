/*
 * List of crowds plus a gender value that stays -1 unless the data sets it.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.util.List;

public class CrowdListEntity {
    public int gender = -1;
    public List<CrowdEntity> crowds;

    public int getGender() {
        return gender;
    }

    public List<CrowdEntity> getCrowds() {
        return crowds;
    }
}
