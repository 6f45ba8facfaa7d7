/*
 * Holds two news lists for the whole process in an instance created eagerly. getCachedNews and
 * setCachedNews serve the special list; getCachedNewsList and setCachedNewsList serve the flash
 * list. Lists are kept by reference, so later changes made by the caller show through, and no
 * locking is applied.
 */
package cn.pelnevik.www.covermedia.util;

import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;

import java.util.List;

/**
 * In-memory copy of the last first page of the selections (special) and flash lists, shown while
 * a screen reopens and refreshes.
 */
public class NewsCache {
    private static final NewsCache INSTANCE = new NewsCache();
    private List<NewsListItemEntity> specialNews;
    private List<NewsListItemEntity> flashNews;

    public static NewsCache getInstance() {
        return INSTANCE;
    }

    public List<NewsListItemEntity> getCachedNews() {
        return specialNews;
    }

    public void setCachedNews(List<NewsListItemEntity> news) {
        specialNews = news;
    }

    public List<NewsListItemEntity> getCachedNewsList() {
        return flashNews;
    }

    public void setCachedNewsList(List<NewsListItemEntity> news) {
        flashNews = news;
    }
}
