/*
 * Forwards channel and route settings to NewsListRecyclerAdapter unchanged; both setters return
 * whatever setChannel and setDetailRoute return.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import cn.pelnevik.www.covermedia.callback.ShareListener;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

/**
 * News list adapter of a sub channel; both setters return this so they can be chained.
 */
public class NewsQMAdapter extends NewsListRecyclerAdapter {

    public NewsQMAdapter(SuperRecyclerView superRecyclerView, ShareListener shareListener) {
        // shareListener goes straight to the parent.
        super(superRecyclerView, shareListener);
    }

    public NewsQMAdapter setChannelEntity(ChannelEntity channel) {
        return setChannel(channel);
    }

    /**
     * Route recorded when an article of this list is opened.
     */
    public NewsQMAdapter setRoute(RecordManager.NewsDetailRoute route) {
        return setDetailRoute(route);
    }
}
