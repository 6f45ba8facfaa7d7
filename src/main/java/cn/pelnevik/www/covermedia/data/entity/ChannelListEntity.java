/*
 * Holds two lists of ChannelEntity, the main list and a suggested list, exposed only through
 * getters.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.util.List;

public class ChannelListEntity {
    private List<ChannelEntity> list;
    //推荐的频道列表
    private List<ChannelEntity> suggest;

    public List<ChannelEntity> getList() {
        return list;
    }

    public List<ChannelEntity> getSuggest() {
        return suggest;
    }
}
