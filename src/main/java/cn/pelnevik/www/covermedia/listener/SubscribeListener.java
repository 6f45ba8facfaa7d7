/*
 * Receives the tapped row's entity through its single method; it has no other members.
 */
package cn.pelnevik.www.covermedia.listener;

import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;

/**
 * Told when the subscribe button of a topic or cover row is tapped.
 */
public interface SubscribeListener {
    void onSubscribe(NewsListItemEntity entity);
}
