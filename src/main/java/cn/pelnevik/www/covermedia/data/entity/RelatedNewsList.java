/*
 * Wraps a public list of news entries, and size treats a null list as empty, so it returns 0.
 */
package cn.pelnevik.www.covermedia.data.entity;

import java.util.List;

public class RelatedNewsList {
    public List<NewsListItemEntity> list;

    public int size() {
        return list == null ? 0 : list.size();
    }
}
