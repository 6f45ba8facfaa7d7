package cn.pelnevik.www.covermedia.callback;

import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.data.entity.SocialShareEntity;
import cn.pelnevik.www.covermedia.record.RecordManager;

/**
 * Callback that receives the share content, the news item and a RecordManager.ShareType when a
 * share happens.
 */
public interface ShareListener {
    void onShare(SocialShareEntity shareEntity, NewsListItemEntity newsEntity, RecordManager.ShareType shareType);
}
