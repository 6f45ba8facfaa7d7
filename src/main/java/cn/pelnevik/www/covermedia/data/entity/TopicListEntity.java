/*
 * Carries a topic's reply: two news lists, the subject id and an all-read flag, filled through
 * setters and read back as stored. Lists stay null until set.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.util.List;

/**
 * 获取专题信息返回
 */

public class TopicListEntity {
    /**
     * False by default until setAll_read is called.
     */
    private boolean all_read;
    private List<NewsListItemEntity> my_list;
    private List<NewsListItemEntity> sub_list;
    private long subject_id;

    public List<NewsListItemEntity> getMy_list() {
        return my_list;
    }

    public List<NewsListItemEntity> getSub_list() {
        return sub_list;
    }

    public long getSubject_id() {
        return subject_id;
    }

    public boolean isAll_read() {
        return all_read;
    }

    public void setAll_read(boolean all_read) {
        this.all_read = all_read;
    }

    public void setMy_list(List<NewsListItemEntity> my_list) {
        this.my_list = my_list;
    }

    public void setSub_list(List<NewsListItemEntity> sub_list) {
        this.sub_list = sub_list;
    }

    public void setSubject_id(long subject_id) {
        this.subject_id = subject_id;
    }
}
