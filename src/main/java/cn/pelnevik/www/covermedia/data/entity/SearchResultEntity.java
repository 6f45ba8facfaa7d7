package cn.pelnevik.www.covermedia.data.entity;

import cn.pelnevik.www.covermedia.util.ListUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果数据类
 */

public class SearchResultEntity implements Serializable {
    //频道列表
    private List<ChannelEntity> channels;
    //搜索项列表
    private List<NewsListItemEntity> list;
    //推荐列表
    private List<NewsListItemEntity> sub_list;

    public List<ChannelEntity> getChannels() {
        return channels;
    }

    public List<NewsListItemEntity> getList() {
        return list;
    }

    public List<NewsListItemEntity> getSub_list() {
        return sub_list;
    }

    /**
     * True only when ListUtils.isListEmpty holds for all three lists. A result with channels but
     * no news items still counts as non-empty.
     */
    public boolean isEmpty(){
        return ListUtils.isListEmpty(list)
                && ListUtils.isListEmpty(sub_list)
                && ListUtils.isListEmpty(channels);
    }

    public void setChannels(List<ChannelEntity> channels) {
        this.channels = channels;
    }

    public void setList(List<NewsListItemEntity> list) {
        this.list = list;
    }

    public void setSub_list(List<NewsListItemEntity> sub_list) {
        this.sub_list = sub_list;
    }
}
